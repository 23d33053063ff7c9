/*
 * A start and end date string pair, both defaulting to empty.
 */
package com.valteto.merchant.activities.Insight.Models;

public class InsightDateModel {
    public String startDate = "";
    public String endDate = "";
}
