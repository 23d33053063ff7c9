/*
 * Groups schedule entries into upcoming, past and cancelled lists, alongside an error flag and
 * message.
 */
package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule

class CampaignScheduleModel {
    var error: Boolean=true
    var message=""
    /**
     * Each list starts empty, not null.
     */
    var upcoming_campaigns:List<CampaignScheduleDataSubModel> = ArrayList<CampaignScheduleDataSubModel>()
    var past_campaigns:List<CampaignScheduleDataSubModel> = ArrayList<CampaignScheduleDataSubModel>()
    var cancelled_campaigns:List<CampaignScheduleDataSubModel> = ArrayList<CampaignScheduleDataSubModel>()
}
