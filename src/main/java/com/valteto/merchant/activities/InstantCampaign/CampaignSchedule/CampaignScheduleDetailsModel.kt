/*
 * Pairs an error flag and message with one campaign's details object.
 */
package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule

import com.valteto.merchant.models.CampaingnNxtModel

class CampaignScheduleDetailsModel {
    var error: Boolean=true
    var message=""
    var campaign_details=CampaingnNxtModel()
}
