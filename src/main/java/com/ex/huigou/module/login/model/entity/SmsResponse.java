/*
 * Carries the sms_key from a code request, which login must send back.
 */
package com.ex.huigou.module.login.model.entity;

/**
 * 验证码
 */

public class SmsResponse {

    public String sms_key;

}
