/*
 * Gson-decoded credit response envelope: error flag, message and payload.
 */
package com.valteto.merchant.models.availablecredits

data class AvailableCreditModel(
    val error: Boolean,
    val msg: String,
    val response: Response
)
