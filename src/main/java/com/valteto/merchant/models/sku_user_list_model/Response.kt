/*
 * One entry of CampaignModel.response; total is held as a String, not a number.
 */
package com.valteto.merchant.models.sku_user_list_model

data class Response(
    val mobile: String,
    val name: String,
    val total: String,
    val user_id: Int,
    val country_code: String
)
