/*
 * One customer row; user_id is an Int, and every other field is a String.
 */
package com.valteto.merchant.activities.Insight.Models.customer_insight

data class Response(
        val login_id: String,
        val mobile: String,
        val name: String,
        val user_id: Int,
        val value: String
)
