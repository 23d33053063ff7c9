/*
 * Callback contract for being told that campaign data changed or was destroyed.
 */
package com.valteto.merchant.InstantCampaignTriggring.CampaignDataObserver;

public interface InstantCampaignDataListener {
    public abstract void onDataChanged();
    public abstract void onDataDestroyed();
}
