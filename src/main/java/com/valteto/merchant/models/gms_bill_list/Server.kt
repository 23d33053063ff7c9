/*
 * One entry of Response.server, holding a string id and name.
 */
package com.valteto.merchant.models.gms_bill_list

data class Server(
    val id: String,
    val name: String
)
