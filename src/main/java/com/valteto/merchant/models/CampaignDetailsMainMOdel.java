/*
 * Campaign detail response holding one result, a list of CamDetails, the campaign's settings, and
 * a schedule category with a campaign id.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CampaignDetailsMainMOdel {
    public boolean error=true;

    public String message="";

    public String msg="";

    public CamDetails result;

    public List<CamDetails> data=new ArrayList<>();

    public CampaingnNxtModel campaign_details;

    /**
     * Starts as OTHERS until a caller assigns UPCOMING, PAST or CANCELLED.
     */
    public ScheduleCampaignType scheduleCampaignType = ScheduleCampaignType.OTHERS;
    public String campaignId="";

    public enum ScheduleCampaignType{
        UPCOMING,
        PAST,
        CANCELLED,
        OTHERS
    }
}
