/*
 * Wraps one String h, so two instances with equal h compare equal.
 */
package com.valteto.merchant.models.feedback

data class FeedbackViewForm(
    val h: String
)
