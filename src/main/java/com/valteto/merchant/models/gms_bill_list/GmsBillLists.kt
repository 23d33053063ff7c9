/*
 * Holds the bill-list reply, with its error flag, message and Response entries.
 */
package com.valteto.merchant.models.gms_bill_list

data class GmsBillLists(
    val error: Boolean,
    val msg: String,
    val response: List<Response>
)
