package com.valteto.merchant.InstantCampaignTriggring.CampaignMain;

/**
 * Host callbacks for a validation result, a successful send, and showing the loading state.
 */
public interface InstantCampaignInterface {
    void onError(InstantCampaignEnum.ERROR_TYPE type);
    void onCampaignComplete();
    void showLoading();
}
