/*
 * Gson-decoded page of user records; the list uses this package's Response, and the counts and
 * page arrive as strings.
 */
package com.valteto.merchant.models.birthdayAnniversary.models

data class BirthDayAniModel(
    val current_page: String,
    val dnd_user_count: String,
    val error: Boolean,
    val msg: String,
    val response: ArrayList<Response>,
    val target_audience: String,
    val total_users: String
)
