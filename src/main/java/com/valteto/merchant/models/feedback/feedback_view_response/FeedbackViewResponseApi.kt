/*
 * Declares the Retrofit endpoint that posts five form-encoded identifiers and emits the parsed
 * view-responses result as an RxJava Single.
 */
package com.valteto.merchant.models.feedback.feedback_view_response

import com.valteto.merchant.models.feedback.feedback_view_response.model.VIewResponseMainModel

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedbackViewResponseApi {
    /**
     * Retrofit requires FormUrlEncoded for Field parameters; each value goes under its
     * annotation's key.
     */
    @FormUrlEncoded
    @POST("api/viewResponses")
    fun getFeedbackViewFormApiResponse(
        @Field("consolidated_id") consolidated_id: String,
        @Field("merchant_id") merchant_id: String,
        @Field("login_id") login_id: String,
        @Field("login_type") login_type: String,
        @Field("user_id") user_id: String
    ): Single<VIewResponseMainModel>
}
