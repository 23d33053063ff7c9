package com.valteto.merchant.ROCcComparison.Model;

/**
 * One row of the comparison table: base and comparison values, the change in percent, an icon
 * and the id reported when the row is tapped.
 */
public class ROCcComprModel {
    public String title = "";
    public String baseV = "";
    public String compV = "";
    public String percentageV = "";
    public int image = 0;
    public boolean hasIncreased = false;
    /**
     * The click listener receives this value, not the row's place in the list.
     */
    public int customId = 0;
}
