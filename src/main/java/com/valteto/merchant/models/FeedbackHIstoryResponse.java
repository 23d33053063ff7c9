/*
 * Wraps a list of FeedBackHistorydata entries with an error flag that starts true.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHIstoryResponse {
    public boolean error = true;
    public String message = "";
    public List<FeedBackHistorydata> view_data = new ArrayList<>();
}
