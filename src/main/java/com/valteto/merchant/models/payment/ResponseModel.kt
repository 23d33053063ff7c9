/*
 * Holds one billing record decoded by Gson. Annotated properties read snake_case JSON keys, while
 * date, time and code_name match their own property names, so renaming those three changes the
 * keys they expect. Channel, server, service, section and table lists share the CommonResponseData
 * type.
 */
package com.valteto.merchant.models.payment

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection rather than through this constructor, so Kotlin's non-null types
 * are not enforced: a missing date or channel key leaves null in a non-null property, and a
 * missing cover leaves 0. Amounts such as subtotal and net_bill are strings and need parsing
 * before arithmetic.
 */
data class ResponseModel(

    @SerializedName("pos_billing__dump_id")
    var posBillingDumpId: Int?,

    @SerializedName("gms_id")
    var gmsId: Int?,

    @SerializedName("temp_pos_foreign_id")
    var tempPosForeignId: Int?,

    val date: String,

    val time: String,

    @SerializedName("merchant_id")
    var merchantId: Int?,

    @SerializedName("login_id")
    var loginId: String?,

    @SerializedName("user_id")
    var userId: Int?,

    @SerializedName("outlet_id")
    var outletId: Int?,

    val code_name: String,

    @SerializedName("bill_number")
    var billNo: String?,

    @SerializedName("uname")
    var userName: String?,

    @SerializedName("payment_id")
    var paymentId: ArrayList<Int>?,

    @SerializedName("points")
    var points: Int?,

    @SerializedName("customer_mobile_number")
    var customerMobileNumber: String?,

    @SerializedName("discount")
    var discount: String?,

    @SerializedName("subtotal")
    var subTotal: String?,

    @SerializedName("net_amount_before_tax")
    var netAmountBeforeTax: String?,

    @SerializedName("net_amount_after_tax")
    var netAmountAfterTax: String?,

    @SerializedName("net_bill")
    var netBill: String?,

    @SerializedName("points_redeemed")
    var pointsRedeemed: String?,

    @SerializedName("add_points_permission")
    var addPointsPermission: Int?,

    @SerializedName("credit_redemption_permission")
    var creditRedemptionPermission: Int?,

    @SerializedName("cover")
    var cover: Int,

    @SerializedName("channel")
    var channel: ArrayList<CommonResponseData>,

    @SerializedName("server")
    var server: ArrayList<CommonResponseData>,

    @SerializedName("service")
    var service: ArrayList<CommonResponseData>,

    @SerializedName("section")
    var section: ArrayList<CommonResponseData>,

    @SerializedName("table")
    var table: ArrayList<CommonResponseData>,

    @SerializedName("payment_details")
    var paymentDetails: ArrayList<PaymentDetails>

)
