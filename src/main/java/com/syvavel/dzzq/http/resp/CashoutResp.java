/*
 * Response shape for a cash-out: a status code, a message and a User payload.
 */
package com.syvavel.dzzq.http.resp;

import com.syvavel.dzzq.model.User;

public class CashoutResp {
    public int status;
    public String msg;
    public User data;
}
