/*
 * Consolidated coupon figures stored as strings. They cover unique participants, issued, active,
 * expired and redeemed counts, revenue earned, DND, visits, SMS and WhatsApp sends, and target
 * count. Callers parse them.
 */
package com.valteto.merchant.models;

public class ConoldaredCouponDetails {
    public String unique_participants="";

    public String total_issued="";

    public String total_active="";

    public String total_expired="";

    public String revenue_earned="";

    public String total_redeemed="";

    public String dnd="";

    public String total_issued_count="";

    public String visits="";

    public String sms_sent="";

    public String target_count="";

    public String whatsapp_messages_sent="";
}
