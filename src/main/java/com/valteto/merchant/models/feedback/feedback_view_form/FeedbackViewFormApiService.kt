/*
 * Builds a Retrofit client for the view-form endpoint and forwards one consolidated id, returning
 * a Single that emits the ViewForm once or errors.
 */
package com.valteto.merchant.models.feedback.feedback_view_form

import com.valteto.merchant.models.feedback.feedback_view_form.models.ViewForm

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FeedbackViewFormApiService {

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://feedback.loyaltyapp.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(FeedbackViewFormApi::class.java)

    fun getFeedbackViewFormApiDetails(
        consolidated_id: String
    ): Single<ViewForm> {
        return retrofit.getFeedbackViewFormApiResponse(consolidated_id)
    }
}
