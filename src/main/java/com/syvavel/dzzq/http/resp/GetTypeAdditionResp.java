/*
 * Response shape holding a status, a message, a User payload and an addition count.
 */
package com.syvavel.dzzq.http.resp;

import com.syvavel.dzzq.model.User;

public class GetTypeAdditionResp {
    public int status;
    public String msg;
    public User data;
    public int addition;
}
