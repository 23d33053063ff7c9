/*
 * Holds one feedback entry: rating, title, customer contact, bill and outlet details, the form
 * name and the accounts it applies to.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDataModel {
    public String id = "";
    public String rating = "";
    public String email = "";
    public String feedback_title = "";
    public String user_id = "";
    public String date_time = "";
    public String form_name = "";
    /**
     * account starts as an empty list rather than null.
     */
    public List<String> account = new ArrayList<>();
    public String user_name = "";
    public String mobile = "";
    public String server_name = "";
    public String bill_number = "";
    public String bill_amount = "";
    public String outlet_id = "";
    public String outlet_name = "";
    public String respond = "";
    /**
     * respond and responded are separate fields, each empty by default; nothing in this class
     * links them.
     */
    public String responded = "";
    public String country_code = "";
    public String table_name = "";
}
