/*
 * Holds one channel's id and display name.
 */
package com.valteto.merchant.models.gms_bill_list

data class Channel(
    val id: String,
    val name: String
)
