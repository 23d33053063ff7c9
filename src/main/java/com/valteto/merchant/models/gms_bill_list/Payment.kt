/*
 * Holds one payment entry as nine String fields, amount included, with no parsing or validation.
 */
package com.valteto.merchant.models.gms_bill_list

/**
 * Generated equals compares the raw strings, so amounts "10" and "10.00" make unequal payments.
 */
data class Payment(
    val payment_amount: String,
    val payment_card: String,
    val payment_class: String,
    val payment_comment: String,
    val payment_id: String,
    val payment_mobile: String,
    val payment_type: String,
    val payment_wallet: String,
    val payment_wallet_type: String
)
