/*
 * Holds one scheduled campaign entry with its ids and name.
 */
package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule

class CampaignScheduleDataSubModel {
    var campaign_id:Int=0
    var merchant_id:Int=0
    var login_id=""
    var campaign_name=""
    /**
     * Date and time are separate, unparsed strings.
     */
    var schedule_date=""
    var schedule_time=""
    var cancel_date=""
    var cancel_time=""
}
