/*
 * Holds a service's id and name as an immutable pair compared by both fields.
 */
package com.valteto.merchant.models.gms_bill_list

data class Service(val id: String, val name: String)
