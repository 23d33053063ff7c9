/*
 * Holds the details of an applied coupon, with snake_case JSON keys mapped onto camelCase
 * properties by @SerializedName.
 */
package com.valteto.merchant.models.coupon

import com.google.gson.annotations.SerializedName

data class ResponseModel(
    @SerializedName("merchant_id") var merchantID: String,
    @SerializedName("login_id") var loginId: String,
    @SerializedName("user_id") var userId: String,
    @SerializedName("name") var name: String,
    @SerializedName("coupon_value") var couponValue:String,
    @SerializedName("bill_amount") var billAmount:String
)
