/*
 * One coupon within a booklet: its name and uses, both as strings.
 */
package com.valteto.merchant.models;

public class CouponInBooklet  {

    public String coupon_name="";

    public String uses="";

}
