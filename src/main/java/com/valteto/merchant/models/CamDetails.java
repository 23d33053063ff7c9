/*
 * Per-campaign statistics kept entirely as strings. They cover SMS, push and WhatsApp status,
 * issued, redeemed, expired and active counts for coupons and credits, revenue, visits, unique
 * visitors and observation-period figures. Callers must parse any number they need, and every
 * field except push_trigger starts empty.
 */
package com.valteto.merchant.models;

public class CamDetails {
    public String name="";

    public String sms_sent="";

    public String coupons_visits="";

    public String total_issued="";

    public String total_redeemed="";

    public String total_expired="";

    public String total_active="";

    public String redeem_bill_amount="";

    public String type="";

    public String referrerRewardType="";

    public String dnd="";

    public String total_issued_count="";

    public String visits="";

    public String target_audience="";

    public String sms_triggered="";

    public String credits_issued="";

    public String credits_redeem="";

    public String credits_expired="";

    public String credits_active="";

    public String revenue="";

    public String coupons_revenue="";

    public String coupons_issued="";

    public String coupons_redeemed="";

    public String coupons_expired="";

    public String coupons_active="";

    public String sms_status="";

    public String push_status="";

    public String coupon_permission="";
    public String credit_permission="";

    public String classwa="";

    /**
     * Defaults to a single space, not an empty string. A test for equality with "" is therefore
     * false until another value is assigned.
     */
    public String push_trigger=" ";

    public String observation_revenue="";

    public String observation_transactions="";

    public String observation_unique_visitors="";

    public String credits_unique_visitor="";

    public String coupons_unique_visitor="";

    public String observation_visits="";

    public String unique_visitors="";

    public String total_visits="";

    public String billing="";



}
