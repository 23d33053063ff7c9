/*
 * Holds a bill's amount, number, date, item list and error flag with message.
 */
package com.valteto.merchant.models.feedback.feedbackitemorder.model

import java.util.ArrayList

data class ItemOrderModel(
    val bill_amount: String,
    val bill_number: String,
    val date: String,
    val error: Boolean,
    val items: ArrayList<Item>,
    val message: String
)
