/*
 * Retrofit endpoint that posts a form to fetch one page of user records, selected by type and day.
 */
package com.valteto.merchant.models.birthdayAnniversary

import com.valteto.merchant.models.birthdayAnniversary.models.BirthDayAniModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BirthDayAnniversaryApi {

    /**
     * All five values go out as strings, including the page number, each under the key in its
     * Field annotation.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getUpcomingEventsUserList")
    fun getBirthDayAnniversaryResponse(
        @Field("merchant_id")
        merchantID: String,
        @Field("type")
        type: String,
        @Field("day")
        day: String,
        @Field("login_id")
        login_id: String,
        @Field("current_page")
        current_page: String
    ): Single<BirthDayAniModel>
}
