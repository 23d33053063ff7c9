/*
 * One user entry that adds billing and score totals, both held as strings.
 */
package com.valteto.merchant.activities.Insight.Models.sku_ces_model

data class Response(
    val login_id: String,
    val mobile: String,
    val name: String,
    val total_billing: String,
    val total_score: String,
    val country_code:String,
    val user_id: Int
)
