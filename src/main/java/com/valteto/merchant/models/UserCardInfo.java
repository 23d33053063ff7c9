/*
 * Card and member details for one user. Every value is text with an empty-string default, so
 * numbers such as current_points and total_points and flags such as is_active and is_blocked need
 * parsing before use.
 */
package com.valteto.merchant.models;

public class UserCardInfo {
    public String user_validity="";
    public String card_number="";
    public String is_active="";
    public String current_points="";
    public String member_id="";
    public String id="";
    public String loyatly_type="";


    public String is_blocked="";
    public String updated_at="";
    public String card_type="";
    public String card_info="";
    public String name="";
    public String temp_feedback="";
    public String created_at="";

    public String slug="";
    public String user_id="";
    public String merchant_id="";
    public String total_points="";


    public String city="";
    public String region="";
    public String address="";
    public String companyName="";
    public String companyAdddress="";



}
