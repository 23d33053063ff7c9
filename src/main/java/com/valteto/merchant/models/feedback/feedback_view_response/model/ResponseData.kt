/*
 * Holds one feedback response entry: coupon, credit and reward details, response text and time,
 * and the responder's contact fields, all kept as strings.
 */
package com.valteto.merchant.models.feedback.feedback_view_response.model

data class ResponseData(
    val coupon_id: String,
    val coupon_name: String,
    val credits: String,
    val credits_validity: String,
    val email: String,
    val is_text: String,
    val mobile: String,
    val number_of_uses: String,
    val response_time: String,
    val reward_type: String,
    val text: String,
    val user_name: String
)
