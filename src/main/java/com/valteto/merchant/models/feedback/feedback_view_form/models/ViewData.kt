/*
 * Holds one respondent's feedback form record: scores, identifiers, contact number, note and the
 * per-question answers in question_data.
 */
package com.valteto.merchant.models.feedback.feedback_view_form.models

data class ViewData(
    val average_rating: String,
    val customer_satisfaction_score: String,
    val form_id: String,
    val form_name: String,
    val login_id: String,
    val mobile: Long,
    val note: String,
    val question_data: ArrayList<QuestionData>,
    val responded: String,
    val user_id: String,
    val user_name: String
)
