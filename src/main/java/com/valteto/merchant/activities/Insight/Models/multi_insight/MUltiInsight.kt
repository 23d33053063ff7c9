/*
 * Wraps a user list with an error flag, a message, and page and count fields held as strings.
 */
package com.valteto.merchant.activities.Insight.Models.multi_insight

import java.util.ArrayList

data class MUltiInsight(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: ArrayList<Response>,
    val target_audience: String,
    val total_users: String
)
