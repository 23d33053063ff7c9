package com.valteto.merchant.ROCcComparison.Model;

/**
 * Response of the comparison report: the campaign's figures for the chosen comparison period.
 */
public class ROCcCompDataModel {
    /**
     * Starts true, so a body that omits the flag counts as an error.
     */
    public boolean error = true;
    public String message = "";
    public ROCcCompDataSubModel data = new ROCcCompDataSubModel();
}
