/*
 * Wraps the cart endpoint: the caller passes merchant and user ids and gets back a Single of
 * ListOfCoupons.
 */
package com.valteto.merchant.models.coupon

import com.valteto.merchant.models.listcoupons.ListOfCoupons
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ListOfCouponsAPIService {
    /**
     * Set up the same way as the apply-coupon service, but bound to ListOfCouponAPI.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://www.loyalty-service.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ListOfCouponAPI::class.java)

    fun getAppltCouponResuslt(
        merchantID: String,
        userId: String
    ):  Single<ListOfCoupons> {
        // The request is sent only when the returned Single is subscribed.
        return api.getListOfCoupons(merchantID,userId)
    }
}
