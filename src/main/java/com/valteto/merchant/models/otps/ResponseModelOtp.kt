/*
 * Holds the bill details returned after an OTP settlement; Gson fills each field from the JSON key
 * named in its @SerializedName, and VerifyOtpsModel nests it under "response".
 */
package com.valteto.merchant.models.otps

import com.google.gson.annotations.SerializedName

data class ResponseModelOtp(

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
    var tempId : String,

    @SerializedName("pos_billing_dump_id")
    var posBillingDumpId : String
)
