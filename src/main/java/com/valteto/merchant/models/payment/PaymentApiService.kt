/*
 * Wraps PaymentApi in a Retrofit client that parses replies with Gson and returns RxJava2 Singles,
 * so callers pass payment values to getPaymentDetails, which forwards them in the same order.
 */
package com.valteto.merchant.models.payment

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PaymentApiService {

    /**
     * Built once per service instance; the base URL ends in a slash so the relative endpoint path
     * resolves beneath it.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://www.loyalty-api.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(PaymentApi::class.java)

    /**
     * Optional fields default to empty strings, which Retrofit still posts as empty form values
     * rather than omitting.
     */
    fun getPaymentDetails(
        paymentMode: String, paymentAmount: String,
        paymentCardNo: String = "", paymentMobileNumber: String = "",
        paymentWallletName: String = "", paymentOthers: String = "", comments: String = "",
        addPointsPermission: String, posBillingDump_id: String
    ): Single<PaymentModel> {
        return api.getPaymentResponse(
            paymentMode, paymentAmount, paymentCardNo, paymentMobileNumber,
            paymentWallletName, paymentOthers, comments, addPointsPermission, posBillingDump_id
        )
    }
}
