/*
 * One user entry; only user_id is numeric, the other fields are strings.
 */
package com.valteto.merchant.activities.Insight.Models.multi_insight

data class Response(
    val login_id: String,
    val mobile: String,
    val name: String,
    val user_id: Int,
    val country_code:String
)
