package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule;

/**
 * Reply of the balance enquiry as the schedule tab reads it: only the error flag and message.
 */
public class CampaignSeheduleMAinModel {
    /**
     * A reply without this field counts as an error.
     */
    public boolean error = true;
    public String message = "";
}
