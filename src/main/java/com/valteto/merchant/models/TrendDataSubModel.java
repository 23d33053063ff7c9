package com.valteto.merchant.models;

/**
 * One trend series of a trend report: its name, the six monthly values (oldest first, as text) and
 * the trend type and account it was asked for.
 */
public class TrendDataSubModel {
    public String trend_parameters = "";
    /**
     * Each holds the number as text, empty when missing, so parse before comparing.
     */
    public String one = "";
    public String two = "";
    public String three = "";
    public String four = "";
    public String five = "";
    public String six = "";
    public String trend_type = "";
    public String login_id = "";
}
