/*
 * Wraps a Retrofit client for the response-history endpoint, so callers get a Single without
 * building Retrofit themselves. Each instance builds its own client when constructed, and the one
 * method passes its four strings on unchanged as form fields.
 */
package com.valteto.merchant.models.feedback.feedback_response_history

import com.valteto.merchant.models.feedback.FeedBackResponseHistory

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FeedbackResponseHistoryApiService(){

    /**
     * Gson maps the JSON body, and the RxJava2 adapter returns a cold Single, so the request is
     * sent only when something subscribes.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl("https://www.loyaltyapp.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(FeedbackResponseHistoryApi::class.java)

    fun getFeedbackResponseHistoryDetails(
        merchant_id: String,
        login_id: String,
        login_type: String,
        user_id: String
    ): Single<FeedBackResponseHistory> {
        return retrofit.getFeedbackResponseHistoryApiResponse(merchant_id, login_id, login_type, user_id)
    }
}
