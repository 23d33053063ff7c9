/*
 * Declares the Retrofit endpoint that posts a temp id and OTP code as form fields and yields one
 * parsed VerifyOtpsModel.
 */
package com.valteto.merchant.models.otps

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VerifyOTPAPI {

    @FormUrlEncoded
    @POST("api/v1/merchant/gms/settleBillWithOtp")
    fun getVerifyOtpResponse(
        @Field ("temp_id") tempId: String,
        @Field("otp_code") otpCode: String
    ) : Single<VerifyOtpsModel>
}
