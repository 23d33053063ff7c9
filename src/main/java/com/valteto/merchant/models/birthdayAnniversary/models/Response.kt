/*
 * One user record in the list; every field, including user_id, is decoded as a string.
 */
package com.valteto.merchant.models.birthdayAnniversary.models

data class Response(
    val anniversary: String,
    val dob: String,
    val login_id: String,
    val mobile: String,
    val name: String,
    val user_id: String,
    val country_code: String
)
