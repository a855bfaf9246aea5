/*
 * Holds the coupon count shown on the share screen.
 */
package com.ex.huigou.module.main.model.entitiy;

/**
 * com.ex.huigou.module.main.model.entitiy
 * Description : 分享界面 领券数
 */

public class CouponResponse {
    public int coupon_number;

    public CouponResponse() {
    }

}
