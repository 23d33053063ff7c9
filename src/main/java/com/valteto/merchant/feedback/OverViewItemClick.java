package com.valteto.merchant.feedback;

/**
 * Tap on a row of a feedback overview list.
 */
public interface OverViewItemClick {
    /**
     * The item carries whichever naming fields that overview fills.
     */
    void onItemClick(FeedbackOverviewItem item);
}
