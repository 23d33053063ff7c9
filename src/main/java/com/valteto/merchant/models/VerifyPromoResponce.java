/*
 * Pairs feedback text with a user and a promo, both of which stay null until set.
 */
package com.valteto.merchant.models;

import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode_user;

public class VerifyPromoResponce {
    public String feedback="";
    public VerifyCouponCode_user user;
    public PromoModel promo;

}
