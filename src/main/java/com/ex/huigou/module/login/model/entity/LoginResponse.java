/*
 * Holds the tokens and member profile parsed from login and refresh replies. LoginActivity passes
 * it to HGUser to save.
 */
package com.ex.huigou.module.login.model.entity;

/**
 * 个人用户登录返回实体
 */

public class LoginResponse {

    public String access_token;
    public String refresh_token;
    public MemberBean member;

    public static class MemberBean {

        public int id;
        public String username;
        public String nickname;
        public String realname;
        public String mobile_phone;
        public String head_portrait;
        public String user_money;
		public String alipay_binding="";
    }
}
