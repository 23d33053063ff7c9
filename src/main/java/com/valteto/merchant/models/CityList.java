/*
 * General-purpose record reused for many payloads. It nests copies of itself through sectionlist,
 * tables, addons and list, so it can describe sections with tables, items with add-ons, or plain
 * lists. Its fields cover names, counts, services, table capacity and timers, values and coupons,
 * message template ids, country code, time and response status. Three constructors exist: empty,
 * id-name-selected, and name-only. Each leaves the other fields at their initializer values.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CityList {

    public CityList() {

    }

    /**
     * Field initializers run before this body even though they are declared below, so the passed
     * values replace the defaults.
     */
    public CityList(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
    /**
     * Sets only the name; for example, id stays 0 and selected stays false.
     */
    public CityList(String name) {
        this.name = name;
    }

    public int id = 0;
    public String name = "";

    public int charCount = 0;

    public boolean selected = false;

    public String monname = "";
    public String rendering_time = "";
    /**
     * Defaults to "0", not an empty string like its neighbours.
     */
    public String custom_services = "0";
    public String services_id = "";
    public int count = 0;

    public String login_id = "";

    public String section = "";
    public String startDate = "";
    public String endDate = "";
    public List<CityList> sectionlist = new ArrayList<>();

    public List<CityList> tables = new ArrayList<>();

    public String capacity = "";

    public String availability = "";

    public String inhouse_timer = "";

    public String value = "";
    public int is_net_bill = 0;

    public double weight = 0.0;

    public String valueTXt="";
    public String redeem_value = "";
    public String coupon_value = "";

    public int coupon_id = 0;

    /**
     * Starts as true, as in the other response models.
     */
    public boolean error = true;
    public String msg = "";
    public String status = "";

    public List<CityList> addons = new ArrayList<>();


    public List<CityList> list = new ArrayList<>();

    public String content = "";

    public String content_replace = "";

    public String amount = "";

    public String entity_id = "";
    public String telemarketer_id = "";
    public String dlt_template_id = "";

    public String country_code = "";

    public String current_time = "";

    public String message = "";
    public double term_id = 0;

    public String login = "";

    public int bulk_check = 0;


}
