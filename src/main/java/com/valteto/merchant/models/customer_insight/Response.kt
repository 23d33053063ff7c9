/*
 * One Response row; only country_code is var, so it can be reassigned after construction.
 */
package com.valteto.merchant.models.customer_insight

data class Response(
    val login_id: String,
    val mobile: String,
    val name: String,
    val user_id: Int,
    val value: String,
    var country_code: String
)
