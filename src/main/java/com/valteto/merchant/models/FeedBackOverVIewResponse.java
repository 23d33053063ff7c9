/*
 * Carries a feedback overview reply with an error flag, message, response count and average
 * rating. It also holds the per-item overview data, most-used comments held as CityList entries,
 * and per-account listings as EmailWisefeedbackModel entries.
 */
package com.valteto.merchant.models;

import com.valteto.merchant.feedback.FeedbackOverviewItem;

import java.util.ArrayList;
import java.util.List;

public class FeedBackOverVIewResponse {
    public boolean error = false;
    public String message = "";
    public String no_of_responses = "";
    public String average_rating = "";
    public List<FeedbackOverviewItem> overview_data = new ArrayList<>();
    public List<CityList> most_used_comments = new ArrayList<>();
    public List<EmailWisefeedbackModel> account_listing = new ArrayList<>();

    /**
     * Paging, total-count, audience and dnd figures arrive as strings, so they must be parsed
     * before any arithmetic.
     */
    public String current_page = "";
    public String total_response_count = "";
    public String target_audience = "";
    public String dnd_user_count = "";
}
