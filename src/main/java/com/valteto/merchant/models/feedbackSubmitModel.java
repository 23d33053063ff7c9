/*
 * Form record where each is_ field is an int flag, 0 unless the reply sets it.
 */
package com.valteto.merchant.models;

public class feedbackSubmitModel {
public String id="";
public String form_name="";

public int is_server=0;
public int is_table=0;
public int is_guest=0;

    public int is_bill_number=0;
public int is_bill_amount=0;
}
