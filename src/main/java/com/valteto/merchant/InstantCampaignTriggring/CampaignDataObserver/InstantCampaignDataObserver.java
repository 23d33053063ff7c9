/*
 * Pairs one listener with a campaign model. postChange wraps three steps in a Runnable: copying a
 * model into the shared InstantCampaignBaseModel singleton, pointing the field at that singleton,
 * and then calling onDataChanged.
 */
package com.valteto.merchant.InstantCampaignTriggring.CampaignDataObserver;

import com.valteto.merchant.InstantCampaignTriggring.InstantCampaignBaseModel;

public class InstantCampaignDataObserver {

    InstantCampaignBaseModel model;
    InstantCampaignDataListener mInstantCampaignDataListener;

    /**
     * Stores the listener and model. It must be called before postChange, because the Runnable's
     * body dereferences the listener.
     */
    public void InstantCampaignDataListener(InstantCampaignDataListener mInstantCampaignDataListener, InstantCampaignBaseModel model) {
        this.mInstantCampaignDataListener = mInstantCampaignDataListener;
        this.model = model;
    }

    public void postChange(final InstantCampaignBaseModel baseModel) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The held model is swapped for the singleton before baseModel is copied into it,
                // so the listener is told only after the shared data is updated.
                model = InstantCampaignBaseModel.Companion.getInstance();
                model.setInstance(baseModel);
                mInstantCampaignDataListener.onDataChanged();

            }
        };

    }

}
