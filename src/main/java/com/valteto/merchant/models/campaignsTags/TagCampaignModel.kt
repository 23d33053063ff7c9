/*
 * Holds the campaign tag list together with the server's error flag, message and time string.
 */
package com.valteto.merchant.models.campaignsTags

data class TagCampaignModel(
    val campaign_tag_list: List<CampaignTag>,
    val current_time: String,
    val error: Boolean,
    val message: String
)
