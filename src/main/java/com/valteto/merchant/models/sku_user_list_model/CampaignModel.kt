/*
 * Holds one page of Response rows along with user counts, an error flag and a message.
 */
package com.valteto.merchant.models.sku_user_list_model

data class CampaignModel(
    val current_page: Int,
    val dnd_user_count: Int,
    val error: Boolean,
    val msg: String,
    val response: List<Response>,
    val target_audience: Int,
    val total_users: Int
)
