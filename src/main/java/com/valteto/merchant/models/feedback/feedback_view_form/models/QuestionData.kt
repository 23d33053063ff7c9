/*
 * One form question as Gson reads it; the is_ flags and rating values are typed as strings, so
 * they stay text, not booleans or numbers.
 */
package com.valteto.merchant.models.feedback.feedback_view_form.models

data class QuestionData(
    val custom_comment: String,
    val custom_rating: ArrayList<CustomRating>,
    val is_custom_comment: String,
    val is_predefined_comment: String,
    val is_rating: String,
    val is_yesno: String,
    val predefined_comments: ArrayList<String>,
    val question: String,
    val rating_type: String,
    val rating_value: String
)
