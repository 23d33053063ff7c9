/*
 * Groups the Reward and Token lists; the message argument may be omitted when constructing.
 */
package com.valteto.merchant.models.listcoupons

data class Response(
    val rewards: List<Reward>,
    val tokens: List<Token>,
    val message: String = ""
)
