package com.valteto.merchant.activities.InstantCampaign;

/**
 * Lets an implementer report whether to skip the balance check.
 */
public interface BalanceCheckListener {
    public boolean shouldSkipBalanceCheck();
}
