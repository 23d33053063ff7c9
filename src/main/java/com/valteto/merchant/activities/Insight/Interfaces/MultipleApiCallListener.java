package com.valteto.merchant.activities.Insight.Interfaces;

/**
 * Reports that one of several parallel loads has finished; id tells which one.
 */
public interface MultipleApiCallListener {
    /**
     * status and errorMsg describe only the load named by id, not the whole batch.
     */
    void executionEnded(int id, boolean status, String errorMsg);
}
