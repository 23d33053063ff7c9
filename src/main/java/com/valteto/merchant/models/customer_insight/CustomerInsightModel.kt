/*
 * Groups a list of Response rows with string counts, page, msg and an error flag.
 */
package com.valteto.merchant.models.customer_insight

data class CustomerInsightModel(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: List<Response>,
    val target_audience: String,
    val total_users: String
)
