package com.ex.huigou.module.login.model.entity;

public class SysIndexResponse {

    /**
     * app_ios_version_open : y   // 苹果审核开关 y开 n关
     */

    public String app_ios_version_open;
}
