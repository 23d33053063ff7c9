/*
 * Bundles rocc details, campaign details and a campaign id.
 */
package com.valteto.merchant.models;

public class RoccModel
{
    public RoccDetailsModel rocc_details = new RoccDetailsModel();
    public CampaingnNxtModel campaign_details = new CampaingnNxtModel();
    public String campaignId = "";

    public RoccModel(){}

    public RoccModel(RoccModel  model) {
        // References are shared, not cloned, so edits to either detail object show in both models.
        rocc_details = model.rocc_details;
        campaign_details = model.campaign_details;
        this.campaignId = model.campaignId;
    }

}
