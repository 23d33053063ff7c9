/*
 * Holds one user's record as strings plus an Int user_id, with isClicked starting false and
 * country_code always passed in.
 */
package com.valteto.merchant.models.sku_analytics_sale

data class Response(
    val billing: String,
    val login_id: String,
    val mobile: String,
    val name: String,
    val quantity: String,
    val user_id: Int,
    var isClicked: Boolean = false,
    var country_code:String
)
