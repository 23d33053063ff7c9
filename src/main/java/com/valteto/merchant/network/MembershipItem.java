/*
 * Holds one membership plan as the server sends it: an int id, and every other field is a String
 * that defaults to empty, including the prices, limits, days and permission fields. Any arithmetic
 * or comparison on these values therefore needs parsing first and must handle the empty string.
 */
package com.valteto.merchant.network;

public class MembershipItem {
    public int id = 0;
    public String name = "";
    public String marked_price = "";
    public String validity_type = "";
    public String days = "";
    public String total_issue_limit_type = "";
    public String total_issue_limit = "";
    public String individual_issue_limit_type = "";
    public String individual_issue_limit = "";
    public String edit_permission = "";
    public String limit_edit_permission = "";
    public String selling_uppper_price = "";
    public String selling_lower_price = "";
    public String segment_name = "";
    public String ceiling_value = "";
    public String floor_value_type = "";
    public String floor_value = "";
    public String ceiling_value_type = "";
    public String total_issue_remaining = "";
    public String day_zero_permission = "";
    public String temp_issue_limit = "";
    public String serverwise_service = "";
    public String total_marked_price = "";
    public String floor_limit_permission = "";
    public String ceiling_limit_permission = "";
}
