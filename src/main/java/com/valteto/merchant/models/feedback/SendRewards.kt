/*
 * Wraps one String h as a value type with generated equality and hashing.
 */
package com.valteto.merchant.models.feedback

data class SendRewards(
    val h: String
)
