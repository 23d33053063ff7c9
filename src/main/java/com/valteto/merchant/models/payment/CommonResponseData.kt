/*
 * Pairs an id with a name, filled by Gson from matching JSON keys.
 */
package com.valteto.merchant.models.payment

import com.google.gson.annotations.SerializedName

data class CommonResponseData(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String
) {
}
