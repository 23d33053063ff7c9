/*
 * One campaign list entry: id, name, start, end and observation-day strings, an int pause status
 * and the last pause date.
 */
package com.valteto.merchant.models;

public class CampaignName {
    public int id=0;
    public String name="";

    public String stratDate="";

    public String endDate="";
    public String observation_day="";

    public int pause_status;

    public String last_pause_date="";
}
