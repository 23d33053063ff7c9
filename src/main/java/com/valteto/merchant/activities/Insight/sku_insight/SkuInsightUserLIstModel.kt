/*
 * Same shape as the sales wrapper, but its response list holds this package's slimmer Response
 * rows.
 */
package com.valteto.merchant.activities.Insight.sku_insight

data class SkuInsightUserLIstModel(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: List<Response>,
    val target_audience: String,
    val total_users: String
)
