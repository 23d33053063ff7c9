/*
 * Holds the coupon-apply reply: error flag, message and nested response details.
 */
package com.valteto.merchant.models.coupon

import com.google.gson.annotations.SerializedName

data class ApplyCouponsModel(
    @SerializedName("error") var error:Boolean,
    @SerializedName("msg") var msg: String,
    @SerializedName("response") var response: ResponseModel
    )
