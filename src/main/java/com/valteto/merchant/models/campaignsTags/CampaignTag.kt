/*
 * Holds one campaign tag, identified by a numeric id with a display name.
 */
package com.valteto.merchant.models.campaignsTags

data class CampaignTag(
    val id: Int,
    val name: String
)
