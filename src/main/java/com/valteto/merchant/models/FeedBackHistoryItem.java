/*
 * Holds one feedback response record: the responder's name and contact, the rating, bill and
 * outlet details, and the form and table it belongs to. Every field is a string that defaults to
 * empty.
 */
package com.valteto.merchant.models;

public class FeedBackHistoryItem {
    public String id = "";
    public String rating = "";
    public String email = "";
    public String login_id = "";
    public String user_id = "";
    public String form_name = "";
    public String user_name = "";
    public String mobile = "";
    public String date_time = "";
    public String server_name = "";
    public String bill_number = "";
    public String bill_amount = "";
    public String outlet_id = "";
    public String outlet_name = "";
    public String respond = "";
    public String country_code = "";
    public String table_name = "";
}
