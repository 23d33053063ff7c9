/*
 * Pairs a list of sku_bt_model Response records with page, count and target strings, an error flag
 * and a message.
 */
package com.valteto.merchant.models.sku_bt_model

data class SkuBtModel(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: List<Response>,
    val target_audience: String,
    val total_users: String
)
