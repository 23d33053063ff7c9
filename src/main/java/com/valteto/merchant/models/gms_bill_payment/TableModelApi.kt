/*
 * Declares the POST request that TableApiService calls, with each argument sent as one named form
 * field.
 */
package com.valteto.merchant.models.gms_bill_payment

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TableModelApi {
    /**
     * Retrofit requires FormUrlEncoded on any method that uses Field parameters.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/tableViewApi")
    fun getPaymentResponse(
        @Field("merchant_id") merchantId: String,
        @Field("outlet_id") outletId: String,
        @Field("section_id") sectionId: String,
        @Field("availability") availability: String
    ): Single<TableModel>
}
