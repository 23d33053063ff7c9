/*
 * Holds an error value and a response, both as plain strings.
 */
package com.valteto.merchant.models.coupon

data class ListOfCouponModel (
    var error: String,
    var response: String
    )
