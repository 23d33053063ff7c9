/*
 * Holds one coupon token record as an immutable value, with every property kept as a String, so
 * any parsing or conversion is left to the code that reads it.
 */
package com.valteto.merchant.models.listcoupons

/**
 * As a data class, its generated equality, hashCode, toString and copy cover all 23 properties;
 * none is nullable, so every one must be given when it is constructed.
 */
data class Token(
    val actul_used: String,
    val business_image: String,
    val business_name: String,
    val comment: String,
    val created_at: String,
    val daystatus: String,
    val id: String,
    val is_active: String,
    val is_expired: String,
    val location: String,
    val merchant_id: String,
    val name: String,
    val remains: String,
    val terms: String,
    val timestatus: String,
    val timing: String,
    val token_code: String,
    val token_id: String,
    val token_valide: String,
    val use_limit: String,
    val valid_on: String,
    val valid_till: String,
    val validity: String
)
