/*
 * Delivery status for one mobile number: number, status and delivery date.
 */
package com.valteto.merchant.models;

public class SmsStatusModel {
    public String MobileNumber = "";
    public String MessageStatus = "";
    public String DeliveryDate = "";
}
