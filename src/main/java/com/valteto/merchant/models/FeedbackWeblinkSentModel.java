/*
 * Carries an error flag, a message and a web_url string, each with a non-null default.
 */
package com.valteto.merchant.models;

public class FeedbackWeblinkSentModel {
    public boolean error=true;
    public String message="";
    public String web_url="";
}
