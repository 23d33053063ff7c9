/*
 * One notification's title, message, day, date, time and id, and every field starts null.
 */
package com.valteto.merchant.models;

public class NotificationDataModel {
    public String title;
    public String message;
    public String day;
    public String date;
    public String time;
    public String id;

}
