/*
 * One user's sales row: contact details, quantity, visits and billing as strings, with a numeric
 * user_id; only country_code can be reassigned.
 */
package com.valteto.merchant.activities.Insight.Models.skus_sales_model

data class Response(
    val billing: String,
    val login_id: String,
    val mobile: String,
    val name: String,
    val quantity: String,
    val total_visits: String,
    val total_billing: String,
    var country_code:String,
    val user_id: Int
)
