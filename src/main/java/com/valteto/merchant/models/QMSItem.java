/*
 * One QMS entry: ids, guest name and mobile, class, channel, table counter, server, services,
 * section, date, time and guest count.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

public class QMSItem
{
    public String id = "";
    public String merchant_id = "";
    public String login_id = "";
    public String name = "";
    public String mobile = "";
    /**
     * The JSON key class is a Java keyword, so Gson maps it onto classA.
     */
    @SerializedName("class")
    public String classA = "";
    public String channel = "";
    public String table_counter = "";
    public String server = "";
    public String services = "";
    public String section = "";
    public String date = "";
    public String time = "";
    public String  user_id = "";
    public int no_of_guests = 0;
    public int outlet_id ;

}
