/*
 * One row of visit, credit, coupon, reward, wallet and billing totals for a login. Every figure is
 * a string, so callers must parse it before summing or comparing.
 */
package com.valteto.merchant.models;

public class UserOverViewList {
    public int id=0;
    public String merchant_id="";
    public String login_id="";
    public String total_members="";
    public String credits_issued_visits="";
    public String credits_redeemed_visits="";
    public String coupon_redeemed_visits="";
    public String rewards_redeemed_visits="";
    public String checkin_visits="";
    public String total_visits="";
    public String credits_issued="";
    public String credits_redeemed="";
    public String credits_expired="";
    public String credits_usage="";
    public String coupons_issued="";
    public String coupons_redeemed="";
    public String coupons_expired="";
    public String coupons_usage="";
    public String rewards_issued="";
   public String rewards_expired="";
    public String rewards_redeemed="";
    public String actual_total_visits="";
    public String rewards_usage="";
    public String ewallet_quantity_sold="";
    public String ewallet_revenue="";
    public String booklets_quantity_sold="";
    public String booklets_revenue="";
    public String credits_issued_billing="";
    public String credits_redeemed_billing="";
    public String checkin_billing="";
    public String total_billing="";
    public String created_at="";
    public String updated_at="";
    public String promos_redeemed="";
    public String coupon_redeemed_billing="";
    public String promo_redeemed_billing="";
    public String reward_redeemed_billing="";

    /**
     * Gson uses this constructor, so the field initializers run. Without it, fields missing from
     * the JSON would be null instead of empty.
     */
    public UserOverViewList(){

    }
    /**
     * Sets only id and login_id. For example, (3, "12") yields id 3, login_id "12", and "" in
     * every other field.
     */
    public UserOverViewList(int id,String lid){
        this.id=id;
        this.login_id=lid;

    }
}
