/*
 * Describes one bill record from the gms bill list. Every single value, including amounts,
 * discount, points, date and time, is held as a String. Channel, payment, section, server, service
 * and table details come as lists of their own types.
 */
package com.valteto.merchant.models.gms_bill_list

/**
 * As a data class, equals, hashCode and copy cover every property listed here.
 */
data class Response(
    val add_points_permission: String,
    val channel: List<Channel>,
    val cover: String,
    val credit_redemption_permission: String,
    val customer_mobile_number: String,
    val gms_id: String,
    val gross_amount: String,
    val discount: String,
    val code_name: String,
    val uname: String,
    val bill_number: String,
    val date: String,
    val time: String,
    val login_id: String,
    val merchant_id: String,
    val net_amount_after_tax: String,
    val net_amount_before_tax: String,
    val net_bill: String,
    val outlet_id: String,
    val payment_details: List<Payment>,
    val points: String,
    val points_redeemed: String,
    val pos_billing_dump_id: String,
    val section: List<Section>,
    val server: List<Server>,
    val service: List<Service>,
    val status: String,
    val table: List<Table>,
    val user_id: String
)
