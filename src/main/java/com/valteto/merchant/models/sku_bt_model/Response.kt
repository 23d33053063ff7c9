/*
 * Stores the same fields as the other Response class, including isClicked starting false;
 * country_code has no default, so callers must pass it.
 */
package com.valteto.merchant.models.sku_bt_model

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
