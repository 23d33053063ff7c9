/*
 * Carries the submitted forms and a separate list of form names; error defaults to true until a
 * reply fills it.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSubmitResponse {
    public boolean error = true;
    public String message = "";
    public List<feedbackSubmitModel> feedback_forms = new ArrayList<>();
    public List<String> formNames = new ArrayList<>();

}
