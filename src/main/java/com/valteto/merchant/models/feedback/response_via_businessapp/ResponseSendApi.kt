/*
 * Declares the Retrofit call that posts a bill-settlement confirmation as form fields and decodes
 * the reply into ResponseViaApi. Every field, the yes/no flags included, is sent as a string.
 */
package com.valteto.merchant.models.feedback.response_via_businessapp

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResponseSendApi {
    /**
     * The type argument goes out under the key type here, whereas SendRewardsApi sends it as
     * login_type.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/settleBillConfirm")
    fun getSendRewardsApiResponse(
        @Field("merchant_id") merchantId: String,
        @Field("login_id") login_id: String,
        @Field("type") type: String,
        @Field("sms_true") sms_true: String,
        @Field("reward_true") reward_true: String,
        @Field("reward_type") reward_type: String,
        @Field("sms_text") sms_text: String,
        @Field("coupon_id") coupon_id: String,
        @Field("credit_value") creditValue: String,
        @Field("credit_validity") credit_validity: String
    ):
            Single<ResponseViaApi>
}
