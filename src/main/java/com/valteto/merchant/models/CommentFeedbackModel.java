/*
 * Feedback result with an error flag (default true) and a message.
 */
package com.valteto.merchant.models;

public class CommentFeedbackModel {

    public boolean error = true;
    public String message = "";


}
