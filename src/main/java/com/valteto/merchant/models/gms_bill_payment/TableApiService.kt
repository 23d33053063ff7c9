/*
 * Wraps a Retrofit client that posts the four table-view form fields and hands back the parsed
 * TableModel as an RxJava Single.
 */
package com.valteto.merchant.models.gms_bill_payment

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TableApiService {
    /**
     * Built once per instance: Gson parses the reply body, and the RxJava2 adapter lets
     * TableModelApi return Single.
     */
    private val api =
        Retrofit.Builder().baseUrl("https://www.merchantapp.example/").addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            .create(TableModelApi::class.java)

    fun getBillDetails(
        merchantId: String,
        outletId: String,
        sectionId: String,
        availability: String
    ): Single<TableModel> {
        // Passes the arguments straight through, and nothing is sent until the returned Single is
        // subscribed.
        return api.getPaymentResponse(merchantId, outletId, sectionId, availability)
    }
}
