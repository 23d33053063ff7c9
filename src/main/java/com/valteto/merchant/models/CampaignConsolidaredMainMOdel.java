/*
 * Error flag and message, with a result object and a coupon report object that are both null by
 * default.
 */
package com.valteto.merchant.models;

public class CampaignConsolidaredMainMOdel {
    public boolean error=true;

    public String message="";

    public ConoldaredDetails result;

    public ConoldaredCouponDetails coupon_report;
}
