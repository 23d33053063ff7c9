/*
 * Declares the form-encoded POST that fetches a merchant's GMS bill list. The reply is decoded
 * into GmsBillLists.
 */
package com.valteto.merchant.models.gms_bill_list

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GmsBillListAPI {
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/billList")
    fun getBillListResponse(
        @Field("merchant_id") merchantID: String,
        @Field("login_id") loginId: String,
        @Field("user_id") userId: String,
        @Field("gms_id") gmsId:String
    ): Single<GmsBillLists>

}
