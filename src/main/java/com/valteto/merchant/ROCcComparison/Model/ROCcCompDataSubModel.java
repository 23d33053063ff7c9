package com.valteto.merchant.ROCcComparison.Model;

/**
 * Figures of the comparison period; every value is text, as the server sends it.
 */
public class ROCcCompDataSubModel {
    /**
     * Fields the server leaves out stay "" rather than null.
     */
    public String total_revenue = "";
    public String avg_revenue = "";
    public String total_visit = "";
    public String unique_visitors = "";
}
