/*
 * Returns feedback entries together with the available forms and emails, plus paging and audience
 * counts as strings. error starts true, so an instance that is never filled reads as a failure.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class FeedbackResponse {
    public boolean error = true;
    public String message = "";
    public List<FeedbackDataModel> feedback_data = new ArrayList<>();
    public List<FeedBackFormModel> feedback_forms = new ArrayList<>();
    public List<EmailModel> feedback_emails = new ArrayList<>();

    public String current_page = "";
    public String total_response_count = "";
    public String target_audience = "";
    public String dnd_user_count = "";
}
