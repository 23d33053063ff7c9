/*
 * Campaign performance figures, all strings: return and hit rate, revenue and cost breakdowns,
 * visitor and member counts, credit, coupon and promo results, channel sends, social media stats,
 * win-back counts and tags.
 */
package com.valteto.merchant.models;

import java.util.List;

public class RoccPerformanceModel {
    public String return_on_campaign = "";
    public String hit_rate = "";
    public String total_revenue = "";
    public String total_cost = "";
    public String campaign_cost = "";
    public String campaign_cost_credit = "";
    public String campaign_cost_coupon = "";
    public String absolute_cost = "";
    public String communication_cost = "";
    public String total_bill = "";
    public String unique_visitors = "";

    public String new_members = "";
    public String credit_redeem = "";
    public String credit_transaction = "";
    public String credit_revenue = "";
    public String coupon_redeem = "";
    public String coupon_revenue = "";
    public String promo_redeem = "";
    public String promo_revenue = "";
    /**
     * Channel counts follow: SMS, push, WhatsApp and email, then Facebook and Instagram display,
     * impressions, spend and clicks.
     */
    public String sms_triggered = "";
    public String push_trigger = "";
    public String sms_sent = "";
    public String whatsapp_sent = "";
    public String email_sent = "";
    public String facebook_display = "";
    public String facebook_impression = "";
    public String facebook_spend = "";
    public String facebook_clicks = "";
    public String instagram_display = "";
    public String instagram_impression = "";
    public String instagram_spend = "";
    public String instagram_clicks = "";
    public String target_audience = "";
    /**
     * Win-back counts are kept separately for 100 and 200 days.
     */
    public String win_back_100_days = "";
    public String win_back_200_days = "";
    public String campaign_tag_count = "";
    /**
     * campaign_tags has no initializer, so it stays null unless assigned; check it before
     * iterating.
     */
    public List<CampaignTagList> campaign_tags;

}
