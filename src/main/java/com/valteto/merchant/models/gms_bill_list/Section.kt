/*
 * One entry of Response.section, holding a string id and name.
 */
package com.valteto.merchant.models.gms_bill_list

data class Section(
    val id: String,
    val name: String
)
