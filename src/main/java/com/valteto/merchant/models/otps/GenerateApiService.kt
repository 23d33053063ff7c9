/*
 * Wraps a Retrofit client for the OTP bill-settlement call declared in GenerateOTPAPI, parsing
 * JSON replies with Gson and returning them as RxJava 2 Singles. No request is sent until a caller
 * subscribes to the Single that getPaymentDetails returns.
 */
package com.valteto.merchant.models.otps

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class GenerateApiService {

    /**
     * Built once in init, so each instance holds its own Retrofit client.
     */
    private val api: GenerateOTPAPI

    init {

        api = Retrofit.Builder()
            .baseUrl("https://api.merchant-service.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GenerateOTPAPI::class.java)
    }

    /**
     * Arguments are passed on by position, so their order must match GenerateOTPAPI exactly;
     * swapping two would post each value under the other's field name.
     */
    fun getPaymentDetails(
        merchantId:String,
        loginId:String,
        userId:String,
        gmsId:String,
        outletId:String,
        server:String,
        table:String,
         services:String,
         channel:String,
        otpPermission:String,
         cover:String,
         name:String,
         couponCode:String,
         subtotal:String,
         creditRedeemPermission:String,
         pointsRedeemed:String,
         mobileNo:String,
         billNumber:String,
         couponValue:String,
         netBill:String,
         netBillPaid:String,
         autoBillPermisssion:String,
         section:String,
         repeat:String,
         tempId:String
    ) : Single<GenerateOTPModel> =
        api.getGenerateOTPResponse(merchantId,loginId,userId,gmsId,outletId,server,table,services,channel
            ,otpPermission,cover,name,couponCode,subtotal,creditRedeemPermission,pointsRedeemed
            ,mobileNo,billNumber,couponValue,netBill,netBillPaid,autoBillPermisssion,section,repeat
            ,tempId)
}
