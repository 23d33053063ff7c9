/*
 * Body of a coupon-code verification, with user, coupon, coupon type, card and feedback read
 * through getters, and a public VerifyToken in user_token that has no getter. None of these fields
 * has an initializer, so a key missing from the JSON makes its getter return null.
 */
package com.valteto.merchant.models.VerifyCouponCode;

import com.valteto.merchant.models.VerifyToken;

public class VerifyCodeResponse {
    VerifyCouponCode_user user;
    VerifyCopounCode_coupon coupon;
    VerifyCouponCode_coupontype coupontype;
    VerifyCouponCode_card card;
    String feedback;
    public VerifyToken user_token;

    public String getFeedback() {
        return feedback;
    }

    public VerifyCopounCode_coupon getCoupon() {
        return coupon;
    }

    public VerifyCouponCode_user getUser() {
        return user;
    }

    public VerifyCouponCode_coupontype getCoupontype() {
        return coupontype;
    }

    public VerifyCouponCode_card getCard() {
        return card;
    }
}
