package com.valteto.merchant.feedback;

/**
 * One row of the feedback overview (per account, per form or per customer): response count,
 * average rating and the count of responses in each rating range, all as text. Which of the naming
 * fields are filled depends on the overview.
 */
public class FeedbackOverviewItem {
    public String id = "";
    public String name = "";
    public String account_name = "";
    public String user_id = "";
    public String country_code = "";
    public String mobile = "";
    /**
     * Counts default to "0" and names to empty; Gson keeps these when a key is missing, since the
     * class has a no-argument constructor.
     */
    public String total_responce = "0";
    public String avg_rating = "0";
    public String range_0_1 = "0";
    public String range_1_2 = "0";
    public String range_2_3 = "0";
    public String range_3_4 = "0";
    public String range_4_5 = "0";
    public String range_not_rated = "0";
}
