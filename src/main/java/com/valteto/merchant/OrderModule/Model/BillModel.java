/*
 * Summary of one bill in a listing; amounts, date-time and status are all kept as text.
 */
package com.valteto.merchant.OrderModule.Model;

public class BillModel {
    public String id = "";
    public String bill_number = "";
    public String order_date_time = "";
    public String gross_amount = "";
    public String payment_status = "";
    public String user_mobile = "";
}
