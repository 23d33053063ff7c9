/*
 * Builds a Retrofit client once per instance and exposes one call that fetches ordered-item
 * feedback details as an RxJava Single.
 */
package com.valteto.merchant.models.feedback.feedbackitemorder

import com.valteto.merchant.models.feedback.feedbackitemorder.model.ItemOrderModel

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ItemOrderdeApiServiceClass {

    private val BASE_CUP_URL ="https://feedback.loyalty-service.example/"

    private val api:ItemOrderedApi
    /**
     * Gson decodes the body into ItemOrderModel, and the RxJava2 adapter lets the interface return
     * Single instead of Call.
     */
    init {
        val retrofit = Retrofit.Builder().baseUrl(BASE_CUP_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        api  =retrofit.create(ItemOrderedApi::class.java)

    }
    /**
     * The request is sent only when the returned Single is subscribed.
     */
    fun getFeedbackResponseHistoryDetails(consolidated_id: String): Single<ItemOrderModel> {
        return api.getFeedbackViewFormApiResponse(consolidated_id)
    }
}
