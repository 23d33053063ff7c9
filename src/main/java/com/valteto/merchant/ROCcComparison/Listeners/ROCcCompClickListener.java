package com.valteto.merchant.ROCcComparison.Listeners;

/**
 * Receives the customId of the comparison row the user tapped.
 */
public interface ROCcCompClickListener {
    /**
     * Despite its name, position carries the tapped row's customId.
     */
    void optionChosen(int position);
}
