/*
 * One customer's segment metrics: ids, who added them, referrals, first and last visit, visit and
 * transaction counts, billing, credit, coupon, reward and promo counts, booklet and ewallet sales,
 * averages, dates, name and mobile.
 */
package com.valteto.merchant.models;

public class SegmentDataSubModel
{
    /**
     * id and merchant_id are integers, while every other field is a string that starts empty.
     */
    public int id = 0;
    public int merchant_id = 0;
    public String login_id = "";
    public String user_id = "";
    public String added_by = "";
    public String total_referrals = "";
    public String first_visit = "";
    public String last_visit = "";
    public String actual_total_visits = "";
    /**
     * Transactions and billing are each split into credits issued, credits redeemed and check-in,
     * alongside the overall totals.
     */
    public String total_transactions = "";
    public String credits_issued_transactions = "";
    public String credits_redeemed_transactions = "";
    public String checkin_transactions = "";
    public String credits_issued_billing = "";
    public String credits_redeemed_billing = "";
    public String checkin_billing = "";
    public String total_billing = "";
    public String credits_issued = "";
    public String credits_redeemed = "";
    public String credits_expired = "";
    public String coupons_issued = "";
    public String coupons_redeemed = "";
    public String rewards_issued = "";
    public String rewards_redeemed = "";
    public String promos_redeemed = "";
    public String booklets_quantity_sold = "";
    public String booklets_revenue = "";
    public String ewallet_quantity_sold = "";
    public String ewallet_revenue = "";
    public String average_spend_per_visit = "";
    public String average_visit_cycle = "";
    public String days_since_last_visit = "";
    public String total_members = "";
    public String next_visit_date = "";
    public String created_at = "";
    public String updated_at = "";
    public String name = "";
    public String mobile = "";
    /**
     * Per-customer and per-visit averages are stored as given, and nothing in this class computes
     * them.
     */
    public String avgVisitPerCustomer = "";
    public String avgBillingPerCustomer = "";
    public String avgBillingPerVisit = "";
    public String today = "";
    /**
     * Billing tied to coupon, promo and reward redemptions.
     */
    public String coupon_redeemed_billing = "";
    public String promo_redeemed_billing = "";
    public String reward_redeemed_billing = "";

}
