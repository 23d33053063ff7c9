/*
 * Retrofit endpoint that posts four identifiers as a form body and emits the decoded credit result
 * once.
 */
package com.valteto.merchant.models.availablecredits

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AvailableCreditAPI {

    /**
     * Each argument becomes one form field under the key named in its Field annotation.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/openSettleScreen")
    fun getAvailableCreditResponse(
        @Field("merchant_id")
        merchantId: String,
        @Field("login_id")
        loginId: String,
        @Field("user_id")
        userId: String,
        @Field("gms_id")
        gmsId: String
    ): Single<AvailableCreditModel>
}
