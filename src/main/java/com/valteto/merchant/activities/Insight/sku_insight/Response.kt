/*
 * A slimmer per-user row with contact and quantity only, and no billing or visit fields.
 */
package com.valteto.merchant.activities.Insight.sku_insight

data class Response(
    val login_id: String,
    val mobile: String,
    val name: String,
    val quantity: String,
    val user_id: Int,
    var country_code:String,
)
