/*
 * Groups a list of Response records with a page marker, count strings, an error flag and a
 * message.
 */
package com.valteto.merchant.models.sku_analytics_sale

data class SkuAnalyticsSale(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: List<Response>,
    val target_audience: String,
    val total_users: String
)
