/*
 * Wraps the coupon-apply endpoint: the caller passes merchant, login, gms, user, code and bill
 * amount, and gets back a Single of the parsed reply.
 */
package com.valteto.merchant.models.coupon

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApplyCouponListAPIService {
    /**
     * Built once per service instance; Gson decodes the JSON body and the RxJava2 adapter lets the
     * interface return Single.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://www.loyalty-service.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApplyCouponListAPI::class.java)

    fun getAppltCouponResuslt(
        merchantID: String,
        loginId: String,
        gmsId: String,
        userId: String,
        code: String,
        bill_amount: String
    ): Single<ApplyCouponsModel> {
        // Arguments map by position onto the interface parameters, so their order must match.
        return api.getCouponListResponse(
            merchantID, loginId, gmsId, userId, code, bill_amount
        )
    }
}
