/*
 * Single-field data class over String h, compared by value through the generated equals.
 */
package com.valteto.merchant.models.feedback

data class FeedbackSaveNote(
    val h: String
)
