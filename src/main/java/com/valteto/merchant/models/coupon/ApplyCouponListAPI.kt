/*
 * Declares the coupon-apply request that Retrofit turns into a form-encoded POST.
 */
package com.valteto.merchant.models.coupon

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApplyCouponListAPI {
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/applyCouponApi")
    fun getCouponListResponse(
        @Field("merchant_id") merchant_id: String,
        @Field("login_id") login_id: String,
        @Field("gms_id") gms_id: String,
        @Field("user_id") user_id: String,
        @Field("code") code: String,
        @Field("bill_amount") bill_amount: String
    ): Single<ApplyCouponsModel>
}
