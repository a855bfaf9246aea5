package com.ex.huigou.module.share.model;

/**
 * 淘口令和二维码
 */
public class TbwdBean {
    public String tbwd;
    public String qrcode;
}
