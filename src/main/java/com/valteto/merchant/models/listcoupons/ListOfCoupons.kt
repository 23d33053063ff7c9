/*
 * Wraps one result as an error flag next to the Response carrying rewards and tokens.
 */
package com.valteto.merchant.models.listcoupons

data class ListOfCoupons(
    val error: Boolean,
    val response: Response
)
