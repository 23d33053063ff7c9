/*
 * One visit record from the user-info response, holding bill number and amount, points and
 * original_points, validity and feedback as strings that default to empty.
 */
package com.valteto.merchant.models.InHouse;

public class LastVisit {
    public String feedback = "";
    public String id = "";
    public String updated_at = "";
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
