/*
 * Wraps a Retrofit client for the user-list endpoint; getBirthDayAnniversaryApi passes its
 * arguments through in the same order and returns the Single, which sends the request when
 * subscribed.
 */
package com.valteto.merchant.models.birthdayAnniversary

import com.valteto.merchant.models.birthdayAnniversary.models.BirthDayAniModel
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BirthDayAnniversaryApiService {

    /**
     * Uses the same base URL, Gson converter and RxJava2 adapter as the credit service, but builds
     * its own client for each instance.
     */
    private val api: BirthDayAnniversaryApi = Retrofit.Builder()
        .baseUrl("https://www.merchant-api.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(BirthDayAnniversaryApi::class.java)

    fun getBirthDayAnniversaryApi(
        merchantID: String,
        type: String,
        day: String,
        login_id: String,
        current_page: String
    ): Single<BirthDayAniModel> {
        return api.getBirthDayAnniversaryResponse(merchantID, type, day, login_id, current_page)
    }
}
