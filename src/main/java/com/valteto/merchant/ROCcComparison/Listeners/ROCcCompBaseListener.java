package com.valteto.merchant.ROCcComparison.Listeners;

/**
 * The comparison period a comparison screen works on, and whether each end of it is chosen.
 */
public interface ROCcCompBaseListener {
    String getStartDate();

    String getEndDate();

    /**
     * True once a start date is chosen; the SKU screen checks both ends before asking the server.
     */
    boolean isValidStartDate();

    boolean isValidEndDate();
}
