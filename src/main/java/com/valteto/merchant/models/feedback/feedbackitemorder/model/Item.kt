/*
 * Holds one item's name, filled from the JSON field item_name.
 */
package com.valteto.merchant.models.feedback.feedbackitemorder.model

data class Item(
    val item_name: String
)
