/*
 * One passbook entry: date, time, credit, validity, bill amount and number, type, comment and
 * m_account, all strings.
 */
package com.valteto.merchant.models;

public class PassbookIntemModel {
    public String date = "";
    public String time = "";
    public String credit = "";
    public String validity = "";
    public String bill_amt = "";
    public String bill_num = "";
    public String type = "";
    public String comment = "";
    public String m_account = "";
}
