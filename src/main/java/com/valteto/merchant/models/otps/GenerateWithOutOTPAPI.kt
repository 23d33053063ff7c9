/*
 * Declares the form-encoded POST that settles a bill without OTP, which Retrofit implements at
 * runtime. It takes the same 25 form fields in the same order as GenerateOTPAPI, so one set of
 * values can feed either call; only the path and the reply type, GenerateWithOutOTPModel, differ.
 */
package com.valteto.merchant.models.otps

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GenerateWithOutOTPAPI {

    @FormUrlEncoded
    @POST("api/v1/merchant/gms/settleBillWithoutOtp")

    fun getGenerateWithOutOTPResponse(
        @Field("merchant_id") merchantId: String?,
        @Field("login_id") loginId: String?,
        @Field("user_id") userId: String?,
        @Field("gms_id") gmsId: String?,
        @Field("outlet_id") outletId: String?,
        @Field("server") server: String?,
        @Field("table") table: String?,
        @Field("service") service: String?,
        @Field("channel") channel: String?,
        @Field("otp_permission") otpPermission: String?,
        @Field("cover") cover: String?,
        @Field("name") name: String?,
        @Field("coupon_code") couponCode: String?,
        @Field("subtotal") subtotal: String?,
        @Field("credit_redeem_permission") creditRedeemPermission: String?,
        @Field("points_redeemed") pointsRedeemed: String?,
        @Field("mobile_no") mobileNo: String?,
        @Field("bill_number") billNumber: String?,
        @Field("coupon_value") couponValue: String?,
        @Field("net_bill") netBill: String?,
        @Field("net_bill_paid") netBillPaid: String?,
        @Field("auto_bill_permisssion") autoBillPermisssion: String?,
        @Field("section") section: String?,
        @Field("repeat") repeat: String?,
        @Field("temp_id") tempId: String?
    ): Single<GenerateWithOutOTPModel>
}
