/*
 * Carries a username and password pair as two public strings.
 */
package com.ex.huigou.module.main.model.entitiy;

public class ImInfo {
    public String username;
    public String password;
}
