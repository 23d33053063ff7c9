/*
 * Wraps the settlement reply: an error flag, a message and nested bill details.
 */
package com.valteto.merchant.models.otps

import com.google.gson.annotations.SerializedName

data class VerifyOtpsModel(

    @SerializedName("error")
    var error : Boolean,

    @SerializedName("msg")
    var msg : String,

    @SerializedName("response")
    var response : ResponseModelOtp
)
