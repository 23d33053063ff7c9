/*
 * Holds one reward with merchant contact, points and validity details, all stored as Strings, so
 * flag-like values such as is_expired are kept as text.
 */
package com.valteto.merchant.models.listcoupons

/**
 * As a data class, two Rewards are equal only when all twenty-one fields match.
 */
data class Reward(
    val business_name: String,
    val daystatus: String,
    val email: String,
    val id: String,
    val image_logo: String,
    val is_expired: String,
    val location: String,
    val merchant_id: String,
    val mobile: String,
    val name: String,
    val points: String,
    val redeem: String,
    val remains: String,
    val reward_id: String,
    val terms: String,
    val timestatus: String,
    val timing: String,
    val type: String,
    val valid_on: String,
    val valid_till: String,
    val validity: String
)
