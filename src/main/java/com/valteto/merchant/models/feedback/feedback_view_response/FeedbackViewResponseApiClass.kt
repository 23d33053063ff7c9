/*
 * Builds a Retrofit client per instance and forwards the five fields unchanged to the
 * view-responses endpoint, returning its Single.
 */
package com.valteto.merchant.models.feedback.feedback_view_response

import com.valteto.merchant.models.feedback.feedback_view_response.model.VIewResponseMainModel

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FeedbackViewResponseApiClass {
    /**
     * Gson parses the JSON body into VIewResponseMainModel; the RxJava2 adapter is what lets the
     * interface return Single.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://feedback.merchant-app.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(FeedbackViewResponseApi::class.java)

    /**
     * No request is sent until the returned Single is subscribed; network and parse errors arrive
     * through onError.
     */
    fun getFeedbackResponseHistoryDetails(
        consolidated_id: String,
        merchant_id: String,
        login_id: String,
        login_type: String,
        user_id: String
    ): Single<VIewResponseMainModel> =
        api.getFeedbackViewFormApiResponse(
            consolidated_id,
            merchant_id,
            login_id,
            login_type,
            user_id
        )
}
