/*
 * Payload of GenerateOTPModel, holding the settlement's identifiers and paid amount as strings.
 */
package com.valteto.merchant.models.otps

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively, so a missing key leaves a field null despite its non-null
 * type.
 */
data class ResponseModel (
    @SerializedName("merchant_id")
    var merchantId : String,
    @SerializedName("login_id")
    var loginId : String,
    @SerializedName("user_id")
    var userId : String,
    @SerializedName("gms_id")
    var gmsId : String,
    @SerializedName("net_bill_paid")
    var netBillPaid : String,
    @SerializedName("temp_id")
    var tempId : String

)
