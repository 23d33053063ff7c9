/*
 * Callback through which a coupon is applied against a given schID.
 */
package com.valteto.merchant.contracts;

public interface ApplyCouponContract
{
    void applyCoupon(String couponID, String schID);
}
