/*
 * One custom_rating entry of QuestionData: a text and its value.
 */
package com.valteto.merchant.models.feedback.feedback_view_form.models

data class CustomRating(
    val text: String,
    val value: String
)
