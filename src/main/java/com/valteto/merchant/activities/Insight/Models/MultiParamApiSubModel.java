/*
 * Flat record of one request entry: date range, parameter, comparator sign, threshold, time window
 * and day fields, each defaulting to an empty string.
 */
package com.valteto.merchant.activities.Insight.Models;

public class MultiParamApiSubModel {
    public String start_date="";
    public String end_date="";
    public String parameter="";
    public String item_name="";
    public String min_value="";
    public String sign="";
    public String type="";
    public String pos_registration_foreign_id="";
    public String day="";
    public String start_time="";
    public String end_time="";
    public String days_since="";
    public String days_since_value="";
}
