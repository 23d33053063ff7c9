/*
 * The save-note reply: an error flag and the server's message.
 */
package com.valteto.merchant.models.feedback.feedback_save_note.models

data class FeedbackSaveNote(
    val error: Boolean,
    val message: String
)
