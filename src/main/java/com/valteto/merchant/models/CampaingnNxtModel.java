/*
 * Full settings of one campaign: schedule and trigger, audience, reward type and values, credit
 * validity, SMS, push and WhatsApp content and status, coupon details, cancellation time and tags.
 * Most values are strings, but trigureType, smsStatus and credit_permission are ints. Callers must
 * convert string fields before doing arithmetic.
 */
package com.valteto.merchant.models;

import com.valteto.merchant.models.campaignsTags.CampaignTag;

import java.util.ArrayList;
import java.util.List;

public class CampaingnNxtModel {
    public String name="";
    public String id="";
    public String stratDate="";
    public String endDate="";
    public String campaignType="";

    public String targetaudience="";

    public String trigureValue="";

    public String subAccount="";

    public String classwa="";

    public int trigureType=0;

    public String nextTrigureDay="";

    public String referrerRewardType="";

    public String referrerCouponName="";

    public String referrerCreditValue="";

    public String creditValidity="";

    /**
     * Two SMS status fields coexist: this int smsStatus and the string sms_status below. Nothing
     * here keeps them in step.
     */
    public int smsStatus=0;

    public String smsText="";

    public String noteText="";

    public String segment_name="";

    public String status="";

    public String valid_days="";

    public String heading_text="";

    public String push_status="";

    public String sms_status="";

    public String push_image="";

    public String body_text="";

    public String credit_type="";

    public String absolute_value="";

    public String percentage_value="";

    public String coupon_code="";

    public String coupon_uses="";

    public String credit_validity="";

    public String unique="";

    public String total="";

    public String schedule_date="";

    public String schedule_time="";

    public String cancel_date="";

    public String cancel_time="";

    /**
     * Starts as an empty list rather than null.
     */
    public List<CampaignTag> campaign_tags = new ArrayList<>();

    public String coupon_permission = "";

    /**
     * Held as an int here, while coupon_permission above is a string.
     */
    public int credit_permission=0;

    public String observation_day="";

    public String whatsapp_messages_sent="";

    public String whatsapp_status="";
}
