/*
 * Builds a Retrofit client per instance, using Gson for parsing and RxJava2 for Single results,
 * and forwards OTP verification to it.
 */
package com.valteto.merchant.models.otps

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class VerifyOTPApiService {

    /**
     * Endpoint paths resolve against this, so it must keep its trailing slash.
     */
    private val BASE_URL = "https://www.merchant-rewards.example/"

    private val api: VerifyOTPAPI = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(VerifyOTPAPI::class.java)

    /**
     * The Single is cold; the request is sent only when subscribed.
     */
    fun getOtpVerifiedDetails(tempId: String, otpCode: String) : Single<VerifyOtpsModel> = api.getVerifyOtpResponse(tempId, otpCode)
}
