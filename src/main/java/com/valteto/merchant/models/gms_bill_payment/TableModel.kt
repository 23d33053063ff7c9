/*
 * Gson-mapped reply of the table-view request, holding an error flag, a message and the list under
 * the response key.
 */
package com.valteto.merchant.models.gms_bill_payment

import com.valteto.merchant.models.CityList
import com.google.gson.annotations.SerializedName

/**
 * Defaults plus JvmOverloads give Java callers shorter constructors, and outlet has no
 * SerializedName, so Gson matches it by field name.
 */
data class TableModel @JvmOverloads constructor(
    @SerializedName("error")
    var error: Boolean? = null,
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("response")
    var responses: ArrayList<TableResponseModel> = ArrayList(),
    var outlet: List<CityList> = ArrayList()
)
