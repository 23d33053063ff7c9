/*
 * Gson-mapped record of one occupancy entry, with identifiers, day, start and end dates and times,
 * occupancy time and a nested user_contain list.
 */
package com.valteto.merchant.models.gms_bill_payment

import com.valteto.merchant.models.CityList
import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null type with no default, so callers must supply each value, and dates and
 * times stay as raw strings.
 */
data class UserContainModel(
    @SerializedName("gms_id")
    var gmsId: String,
    @SerializedName("gms_class")
    var gmsClass: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("login_id")
    var loginId: String,
    @SerializedName("day")
    var day: String,
    @SerializedName("start_date")
    var startDate: String,
    @SerializedName("end_date")
    var endDate: String,
    @SerializedName("start_time")
    var startTime: String,
    @SerializedName("end_time")
    var endTime: String,
    @SerializedName("occupancy_time")
    var occupancyTime: String,
    @SerializedName("user_contain")
    var user_contain: List<CityList>
)
