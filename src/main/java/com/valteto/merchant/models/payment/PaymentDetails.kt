/*
 * Describes one recorded payment as Gson reads it from JSON; every field is a nullable String, so
 * a missing key leaves null, and the amount is kept as text rather than a number.
 */
package com.valteto.merchant.models.payment

import com.google.gson.annotations.SerializedName

data class PaymentDetails(
    @SerializedName("payment_id")
    var paymentId: String?,
    @SerializedName("payment_class")
    var paymentClass: String?,
    @SerializedName("payment_amount")
    var paymentAmount: String?,
    @SerializedName("payment_mobile")
    var paymentMobile: String?,
    @SerializedName("payment_wallet")
    var paymentWallet: String?,
    @SerializedName("payment_type")
    var paymentType: String?,
    @SerializedName("payment_wallet_type")
    var paymentWalletType: String?,
    @SerializedName("payment_card")
    var paymentCard: String?,
    @SerializedName("payment_comment")
    var paymentComment: String?,
) {
}
