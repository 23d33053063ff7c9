/*
 * Wraps SendRewardsApi in a Retrofit client so that callers get the reward-response request as an
 * RxJava Single. Each instance builds its own client once, when it is created. Each call simply
 * passes its twelve strings on, in the same order.
 */
package com.valteto.merchant.models.feedback.send_rewards

import com.valteto.merchant.models.feedback.response_via_businessapp.ResponseViaApi
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SendRewardsApiService {
    private val BASE_URL = "https://feedback.merchant-app.example/"

    /**
     * Gson turns the JSON reply into ResponseViaApi. The RxJava2 adapter returns a Single that
     * only sends the request when it is subscribed to.
     */
    private val api = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(SendRewardsApi::class.java)

    /**
     * The adapter is the synchronous one, so the request runs on the thread that subscribes.
     * Callers must use subscribeOn to keep it off the main thread.
     */
    fun getSendRewardsDetails(
        merchantId: String,
        login_id: String,
        type: String,
        consolidated_id: String,
        sms_true: String,
        reward_true: String,
        reward_type: String,
        sms_text: String,
        coupon_id: String,
        creditValue: String,
        credit_validity: String,
        numberOfUses: String,
    ):
            Single<ResponseViaApi> {
        return api.getSendRewardsApiResponse(
            merchantId,
            login_id,
            type,
            consolidated_id,
            sms_true,
            reward_true,
            reward_type,
            sms_text,
            coupon_id,
            creditValue,
            credit_validity,
            numberOfUses,
        )
    }
}
