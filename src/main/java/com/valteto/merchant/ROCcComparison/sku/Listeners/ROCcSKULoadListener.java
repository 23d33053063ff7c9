/*
 * Declares one no-argument callback, loadMore, for implementers to supply.
 */
package com.valteto.merchant.ROCcComparison.sku.Listeners;

public interface ROCcSKULoadListener {
    void loadMore();
}
