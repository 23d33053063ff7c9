/*
 * Records one visit as strings: bill number and amount, points and original_points, valid_till,
 * feedback, the mobile number and ids, and created_at and updated_at stamps.
 */
package com.valteto.merchant.models;

public class Last_visit {
    public String feedback = "";
    public String id = "";
    public String updated_at = "";
    public String M_account = "";
    public String original_points = "";
    public String created_at = "";
    public String user_id = "";
    public String points = "";
    public String bill_amount = "";
    public String bill_no = "";
    public String merchant_id = "";
    public String valid_till = "";
    public String mobile_no = "";
}
