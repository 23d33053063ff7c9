/*
 * Rocc figures for one campaign as strings: revenue, costs, credits redeemed, discounts, gross and
 * net returns, observation counts, discount percentage and audience.
 */
package com.valteto.merchant.models;

public class RoccDetailsModel {
    public String total_revenue = "";

    public String absolute_cost = "";
    /**
     * RoccModel keeps its own campaignId alongside this one.
     */
    public String campaignId = "";

    public String credits_redeemed = "";
    public String coupon_discount = "";
    public String campaign_cost = "";
    public String communication_cost = "";
    public String net_revenue = "";
    public String gross_return_on_campaign = "";

    public String net_return_on_campaign = "";
    public String observation_visits = "";

    public String observation_transactions = "";
    public String observation_unique_visitors = "";
    public String gross_revenue = "";
    public String campaign_discount_percentage = "";
    public String target_audience = "";

}
