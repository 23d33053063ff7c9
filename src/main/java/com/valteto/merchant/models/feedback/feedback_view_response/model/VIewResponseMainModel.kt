/*
 * Pairs an error flag and message with the list of ResponseData entries.
 */
package com.valteto.merchant.models.feedback.feedback_view_response.model

import java.util.ArrayList

data class VIewResponseMainModel(
    val error: Boolean,
    val message: String,
    val response_data: ArrayList<ResponseData>
)
