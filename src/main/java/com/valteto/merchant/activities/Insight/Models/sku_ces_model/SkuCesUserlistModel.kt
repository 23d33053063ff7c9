/*
 * Same fields as MUltiInsight, but response is a read-only List of entries carrying totals.
 */
package com.valteto.merchant.activities.Insight.Models.sku_ces_model

data class SkuCesUserlistModel(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: List<Response>,
    val target_audience: String,
    val total_users: String
)
