/*
 * One report row: id, mobile, bill number and amount, original points, M_account, date, time and
 * name.
 */
package com.valteto.merchant.models;

public class ReportList
{
    public int id = 0;
    public String mobile_no = "";
    public String bill_no = "";
    public String bill_amount = "";
    public String original_points  = "";
    public String M_account = "";
    public String date = "";
    public String time = "";
    public String name = "";

}
