/*
 * Gson target for the OTP settlement reply: an error flag, a message and the ResponseModel
 * payload.
 */
package com.valteto.merchant.models.otps

import com.google.gson.annotations.SerializedName

data class GenerateOTPModel (
    @SerializedName("error")
    var error : Boolean,
    @SerializedName("msg")
    var msg : String,
    @SerializedName("response")
    var response : ResponseModel

)
