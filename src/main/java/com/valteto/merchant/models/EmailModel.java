/*
 * Email with a selection flag and three int settings, all zero by default. The two-argument
 * constructor sets only isSelected and email.
 */
package com.valteto.merchant.models;

public class EmailModel {
    public EmailModel() {
    }

    public EmailModel(boolean isSelected, String email) {
        this.isSelected = isSelected;
        this.email = email;
    }

    public boolean isSelected=false;
    public String email="";
    public int dlt_check=0;
    public int balance_check=0;
    public int facebook_linking=0;
}
