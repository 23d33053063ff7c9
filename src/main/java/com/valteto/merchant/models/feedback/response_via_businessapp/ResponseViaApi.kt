/*
 * Holds the server's error flag and message for the feedback posts.
 */
package com.valteto.merchant.models.feedback.response_via_businessapp

data class ResponseViaApi(
    val error: Boolean,
    val message: String
)
