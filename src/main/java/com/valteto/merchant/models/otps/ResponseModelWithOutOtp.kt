/*
 * Mirrors ResponseModelOtp field for field, mapping the same seven snake_case JSON keys through
 * @SerializedName, so a Gson payload with those keys fills either class identically.
 */
package com.valteto.merchant.models.otps

import com.google.gson.annotations.SerializedName

data class ResponseModelWithOutOtp(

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
