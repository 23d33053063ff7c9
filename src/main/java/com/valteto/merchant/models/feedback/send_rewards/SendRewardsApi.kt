/*
 * Declares the Retrofit call that sends a business-app response for one consolidated feedback
 * entry. The call posts SMS and reward choices as form-encoded strings and returns the decoded
 * ResponseViaApi.
 */
package com.valteto.merchant.models.feedback.send_rewards

import com.valteto.merchant.models.feedback.response_via_businessapp.ResponseViaApi
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SendRewardsApi {

    /**
     * The parameter named type is sent under the key login_type, and numberOfUses is the last
     * field.
     */
    @FormUrlEncoded
    @POST("api/respondViaBusinessApp")
    fun getSendRewardsApiResponse(
        @Field("merchant_id") merchantId: String,
        @Field("login_id") login_id: String,
        @Field("login_type") type: String,
        @Field("consolidated_id") consolidated_id: String,
        @Field("sms_true") sms_true: String,
        @Field("reward_true") reward_true: String,
        @Field("reward_type") reward_type: String,
        @Field("sms_text") sms_text: String,
        @Field("coupon_id") coupon_id: String,
        @Field("credit_value") creditValue: String,
        @Field("credit_validity") credit_validity: String,
        @Field("number_of_uses") numberOfUses: String,
    ):
            Single<ResponseViaApi>
}
