/*
 * Holds one overview record for a merchant as mutable properties. Apart from merchant_id, every
 * figure is a String that starts empty, so a reader has to parse it before doing any arithmetic
 * and must decide what an empty value means.
 */
package com.valteto.merchant.overview

class OverviewDataMainModel {

    /**
     * The only numeric and nullable property. It starts at 0 rather than null, so it is null only
     * if something assigns null to it.
     */
    var merchant_id: Int? = 0
    var login_id: String = ""
    var visits: String = ""
    var no_of_bills: String = ""
    var average_billing: String = ""
    var redeemed_billing: String = ""
    var redeemed_transactions: String = ""
    var credits_issued: String = ""
    var issued_billing: String = ""
    var issued_transactions: String = ""
    var credits_expired: String = ""
    var check_in_billing: String = ""
    var eWallet_revenue_earned: String = ""
    var booklets_revenue_earned: String = ""
    var coupons_revenue_earned: String = ""
    var promos_revenue_earned: String = ""
    var rewards_revenue_earned: String = ""
    var members_added: String = ""
    var billing: String = ""
    var credits_redeemed: String = ""
    var check_in: String = ""
    var eWallet_issued: String = ""
    var booklet_issued: String = ""
    var coupons_redeemed: String = ""
    var promos_redeemed: String = ""
    var reward_redeemed: String = ""
    var no_of_returns_bill: String = ""
    var return_amount_bill: String = ""
    var total_returns: String = ""
    var no_of_returns: String = ""

}
