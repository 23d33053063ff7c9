/*
 * Payload of the credit response; property names match the JSON keys Gson reads.
 */
package com.valteto.merchant.models.availablecredits

data class Response(
    val current_points: String,
    val gms_id: Int,
    val login_id: String,
    val merchant_id: Int,
    val user_id: Int
)
