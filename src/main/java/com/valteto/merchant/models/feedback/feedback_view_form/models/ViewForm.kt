/*
 * Wraps a result's error flag, message and ViewData records.
 */
package com.valteto.merchant.models.feedback.feedback_view_form.models

data class ViewForm(
    val error: Boolean,
    val message: String,
    val view_data: ArrayList<ViewData>
)
