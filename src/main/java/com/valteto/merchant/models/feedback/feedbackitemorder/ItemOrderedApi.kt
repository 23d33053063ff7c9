/*
 * Declares one Retrofit POST endpoint that returns ItemOrderModel for a consolidated_id.
 */
package com.valteto.merchant.models.feedback.feedbackitemorder

import com.valteto.merchant.models.feedback.feedbackitemorder.model.ItemOrderModel

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ItemOrderedApi {

    /**
     * Retrofit requires FormUrlEncoded for Field parameters, so the id is sent form-encoded in the
     * request body.
     */
    @FormUrlEncoded
    @POST("api/feedbackOrderedDetails")
    fun getFeedbackViewFormApiResponse(
        @Field("consolidated_id") consolidated_id: String
    ): Single<ItemOrderModel>


}
