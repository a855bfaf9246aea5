/*
 * Holds one message row: its title, body text and time string.
 */
package com.ex.huigou.module.main.message.model.entity;

public class OrderMsgBean {
    public String title;
    public String content;
    public String add_time;
}
