/*
 * Holds campaign outcome figures as strings: target audience, SMS triggered and sent, credits and
 * coupons issued, redeemed, expired and active, revenue and visits for each, and redeem bill
 * amount. Parse them before doing arithmetic.
 */
package com.valteto.merchant.models;

public class IGResultModel {
    public String target_audience = "";
    public String sms_triggered = "";
    public String sms_sent = "";
    public String name = "";
    public String credits_issued = "";
    public String credits_redeem = "";
    public String credits_expired = "";
    public String credits_active = "";
    public String revenue = "";
    public String visits = "";
    public String coupons_issued = "";
    public String coupons_redeemed = "";
    public String coupons_expired = "";
    public String coupons_active = "";
    public String redeem_bill_amount = "";
    public String coupons_revenue = "";
    public String coupons_visits = "";
}
