/*
 * Gson target for the settle-without-OTP reply: an error flag, a message and a
 * ResponseModelWithOutOtp payload.
 */
package com.valteto.merchant.models.otps

import com.google.gson.annotations.SerializedName

data class GenerateWithOutOTPModel (
    @SerializedName("error")
    var error : Boolean,
    @SerializedName("msg")
    var msg : String,
    @SerializedName("response")
    var response : ResponseModelWithOutOtp

)
