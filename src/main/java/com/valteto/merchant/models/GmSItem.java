/*
 * Describes one entry with a name, mobile, country code and ids, and start, end, grace-end and
 * occupancy times as strings. It also holds the outlet, cover, comments and activity history.
 * Channel, server, table, service and section are each held as a list of CityList entries, all
 * starting empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class GmSItem {
    public String gms_class = "";
    /**
     * gms_id is the only int field here and defaults to 0; every other identifier is a string.
     */
    public int gms_id = 0;
    public String name = "";
    public String mobile = "";
    public String login_id = "";
    public String user_id = "";
    public String start_time = "";
    public String start_date = "";
    public String end_time = "";
    public String end_date = "";
    public String occupancy_time = "";
    public String comments = "";
    public String outletname = "";
    public List<CityList> channel = new ArrayList<>();
    public List<CityList> server = new ArrayList<>();
    public List<CityList> table = new ArrayList<>();
    public List<CityList> service = new ArrayList<>();
    public List<CityList> section = new ArrayList<>();
    public String cover = "";
    public String outletId = "";
    public String grace_end_time = "";
    public List<ActivityModelItem> activity = new ArrayList<>();
    public String country_code = "";
}
