/*
 * Declares a single Retrofit endpoint that posts a bill settlement confirmation and emits the
 * parsed PaymentModel once through an RxJava Single.
 */
package com.valteto.merchant.models.payment

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PaymentApi {
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/settleBillConfirm")
    fun getPaymentResponse(
        @Field("payment_mode") paymentMode: String,
        @Field("payment_amount") paymentAmount: String,
        @Field("payment_card_no") paymentCardNo: String,
        @Field("payment_mobile_number") paymentMobileNumber: String,
        @Field("payment_walllet_name") paymentWallletName: String,
        @Field("payment_others") paymentOthers: String,
        @Field("comments") comments: String,
        @Field("add_points_permission") addPointsPermission: String,
        @Field("pos_billing__dump_id") posBillingDump_id: String,
    ): Single<PaymentModel>
}
