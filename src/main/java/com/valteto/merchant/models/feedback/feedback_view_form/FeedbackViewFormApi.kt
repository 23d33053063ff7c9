/*
 * Declares the form-encoded POST that fetches a feedback form by consolidated id.
 */
package com.valteto.merchant.models.feedback.feedback_view_form

import com.valteto.merchant.models.feedback.feedback_view_form.models.ViewForm

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedbackViewFormApi {

    /**
     * The only field sent is consolidated_id; the JSON reply is read as a ViewForm.
     */
    @FormUrlEncoded
    @POST("api/viewForm")
    fun getFeedbackViewFormApiResponse(
        @Field("consolidated_id") consolidated_id: String
    ): Single<ViewForm>
}
