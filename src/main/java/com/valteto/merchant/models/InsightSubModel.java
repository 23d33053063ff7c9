/*
 * Holds one row of insight figures for a login or user. These cover visits, transactions and
 * billing, credit, coupon, reward and promo redemptions, booklet and e-wallet sales and revenue,
 * referrals, and check-in figures, mostly as strings that need parsing for arithmetic.
 */
package com.valteto.merchant.models;

public class InsightSubModel {
    /**
     * id, merchant_id and user_id are ints defaulting to 0, while login_id is a string.
     */
    public int id = 0;
    public int merchant_id = 0;
    public String login_id = "";
    public int user_id = 0;
    public String name = "";
    public String mobile = "";
    public String actual_total_visits = "";
    public String total_transactions = "";
    public String total_billing = "";
    public String credits_issued = "";
    public String credits_redeemed = "";
    public String coupons_redeemed = "";
    public String rewards_redeemed = "";
    public String promos_redeemed = "";
    public String booklets_quantity_sold = "";
    public String ewallet_quantity_sold = "";
    public String total_referrals = "";
    public String credits_issued_billing = "";
    public String credits_redeemed_billing = "";
    public String checkin_billing = "";
    public String credits_issued_transactions = "";
    public String credits_redeemed_transactions = "";
    public String checkin_transactions = "";
    public String credits_expired = "";
    public String coupons_issued = "";
    public String booklets_revenue = "";
    public String ewallet_revenue = "";
    /**
     * isExpanded is a local boolean held beside the figures; it starts false.
     */
    public boolean isExpanded = false;
    /**
     * total, totalTransaction and totalItem are separate from the per-category figures above and
     * start empty.
     */
    public String total = "";
    public String totalTransaction = "";
    public String totalItem = "";
    public String country_code = "";
}
