/*
 * Builds a Retrofit client for the credit endpoint and forwards calls to it, so callers get a
 * Single without handling the Retrofit setup.
 */
package com.valteto.merchant.models.availablecredits

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AvailableCreditAPIService {

    /**
     * Gson decodes the JSON body, and the RxJava2 adapter lets the interface return Single; the
     * client is built once for each service instance.
     */
    private val api: AvailableCreditAPI = Retrofit.Builder()
        .baseUrl("https://www.merchant-api.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AvailableCreditAPI::class.java)

    fun getAvailableCreditDetails(
        merchantId: String,
        loginId: String,
        userId: String,
        gmsId: String
    ): Single<AvailableCreditModel> {
        return api.getAvailableCreditResponse(merchantId, loginId, userId, gmsId)
    }
}
