/*
 * A greenDAO entity for the user. UserDao maps id, user_id, balance and total_amount to the USER
 * columns in that order.
 */
package com.syvavel.dzzq.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

@Entity
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until insert, when UserDao.updateKeyAfterInsert sets it.
     */
    @Id(autoincrement = true)
    public Long id;
    public String user_id;
    public int balance;
    public int total_amount;

    public User() {
    }

    public int getBalance() { return balance; }
}
