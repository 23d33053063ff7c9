/*
 * An error flag that starts true and a response object holding a message.
 */
package com.valteto.merchant.models;

public class QmsGratificationModel {
    public boolean error = true;
    public QmsGratificationResponse response  = new QmsGratificationResponse();
}
