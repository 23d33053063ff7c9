/*
 * Server reply with an error flag that stays true unless the JSON clears it.
 */
package com.valteto.merchant.models;

public class TokenSendFeedbackModel {

    public boolean error = true;
    public String message = "";
}
