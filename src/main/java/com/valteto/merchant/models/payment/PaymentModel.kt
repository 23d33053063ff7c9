/*
 * Top-level settlement reply, holding an error flag, a message and a nested response, all
 * nullable.
 */
package com.valteto.merchant.models.payment

import com.google.gson.annotations.SerializedName

data class PaymentModel(
    @SerializedName("error")
    var error: Boolean?,
    @SerializedName("msg")
    var msg: String?,
    @SerializedName("response")
    var response: ResponseModel?
) {
}
