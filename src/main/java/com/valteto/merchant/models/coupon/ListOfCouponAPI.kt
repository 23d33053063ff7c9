/*
 * Declares the form-encoded POST that fetches a customer's cart by merchant and user id, parsed
 * into ListOfCoupons.
 */
package com.valteto.merchant.models.coupon

import com.valteto.merchant.models.listcoupons.ListOfCoupons
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ListOfCouponAPI {
    @FormUrlEncoded
    @POST("api/v1/merchant/get_customer_cart")
    fun getListOfCoupons(
        @Field("merchant_id") merchant_id: String,
        @Field("user_id") user_id: String
    ): Single<ListOfCoupons>
}
