/*
 * Wraps a page of sales rows with error flag, message and user counts; response resolves to this
 * package's Response.
 */
package com.valteto.merchant.activities.Insight.Models.skus_sales_model

data class SkuSalesMainModel(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: List<Response>,
    val target_audience: String,
    val total_users: String
)
