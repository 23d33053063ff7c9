/*
 * Describes one extra profile linked by cards_id: name, mobile and country code, gender, birthday,
 * marital status, anniversary, notes, picture, status and relation. All fields are strings
 * defaulting to empty.
 */
package com.valteto.merchant.models;

public class MultipleProfileItem {
    public String id="";
    public String merchant_id="";
    public String added_by="";
    public String cards_id="";
    public String mobile="";
    public String name="";
    public String gender="";
    public String birthday="";
    public String marital_status="";
    public String anniversary="";
    public String notes="";
    public String profile_picture="";
    public String status="";
    public String relation="";
    public String country_code="";
}
