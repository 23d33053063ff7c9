/*
 * Gives callers the GMS bill-list request as an RxJava Single. Each instance builds its own
 * Retrofit client with Gson and the RxJava2 adapter, and the request runs only when the Single is
 * subscribed to.
 */
package com.valteto.merchant.models.gms_bill_list

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class GmsBillListAPIService {
    private val BASE_URL = "https://www.merchant-app.example/"
    private val api = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(GmsBillListAPI::class.java)

    /**
     * This method takes gmsId before userId, but the API takes userId first, so the call below
     * swaps their positions.
     */
    fun getBillListAPI(merchantID: String, loginId: String,gmsId:String,userId:String): Single<GmsBillLists> {
        return api.getBillListResponse(merchantID,loginId,userId,gmsId)
    }
}
