/*
 * Bundles summary figures for feedback history, all kept as strings, with the list of individual
 * FeedBackHistoryItem records. total_response and total_response_count are separate fields.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class FeedBackHistorydata {
    public String customer_satisfaction_score = "";
    public String sentiment = "";
    public String total_response = "";
    public String positive_responses = "";
    public List<FeedBackHistoryItem> user_data = new ArrayList<>();
    public String total_response_count = "";
}
