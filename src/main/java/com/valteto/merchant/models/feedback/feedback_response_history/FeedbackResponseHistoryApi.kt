package com.valteto.merchant.models.feedback.feedback_response_history

import com.valteto.merchant.models.feedback.FeedBackResponseHistory

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Posts form-encoded fields to the customer's feedback response history and maps the JSON body
 * to FeedBackResponseHistory. The Single emits once or errors.
 */
interface FeedbackResponseHistoryApi {

    @FormUrlEncoded
    @POST("api/responseHistoryInBusinessApp_new")
    fun getFeedbackResponseHistoryApiResponse(
        @Field("merchant_id") merchant_id: String,
        @Field("login_id") login_id: String,
        @Field("login_type") login_type: String,
        @Field("user_id") user_id: String
    ): Single<FeedBackResponseHistory>
}
