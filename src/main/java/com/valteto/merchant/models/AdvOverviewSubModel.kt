/*
 * Holds overview statistics for issued, redeemed and expired credits and coupons, plus visits,
 * transactions, billing and campaign figures; every field is a Double starting at 0.0, even the
 * counts.
 */
package com.valteto.merchant.models

class AdvOverviewSubModel {
    /**
     * Totals sit beside per-source breakdowns; nothing here derives or checks one from the other.
     */
    var total_members:Double=0.0
    var total_credits_issued:Double=0.0
    var total_coupons_issued:Double=0.0
    var total_credits_redeemed:Double=0.0
    var total_coupons_redeemed:Double=0.0
    var total_credits_expired:Double=0.0
    var total_coupons_expired:Double=0.0
    /**
     * Issued figures per source; more issued fields follow near the end.
     */
    var loyalty_credits_issued:Double=0.0
    var coupons_issued:Double=0.0
    var booklets_issued:Double=0.0
    var ebooklet_issued:Double=0.0
    var rewards_issued:Double=0.0
    var custom_ewallet_issued:Double=0.0
    /**
     * Redeemed figures per source.
     */
    var loyalty_credits_redeemed:Double=0.0
    var coupons_redeemed:Double=0.0
    var booklets_coupons_redeemed:Double=0.0
    var ebooklet_credits_redeemed:Double=0.0
    var rewards_redeemed:Double=0.0
    var custom_ewallet_credits_redeemed:Double=0.0
    /**
     * Expired figures per source; custom_ewallet_credits_expired appears further down.
     */
    var loyalty_credits_expired:Double=0.0
    var coupons_expired:Double=0.0
    var booklets_coupons_expired:Double=0.0
    var ebooklet_credits_expired:Double=0.0
    /**
     * Visit and transaction counts.
     */
    var total_visits:Double=0.0
    var check_in_transactions:Double=0.0
    var loyalty_credits_issued_transactions:Double=0.0
    var loyalty_credits_redeemed_transactions:Double=0.0
    /**
     * Billing amounts per activity type.
     */
    var total_billing:Double=0.0
    var check_in_billing:Double=0.0
    var loyalty_credits_issued_billing:Double=0.0
    var loyalty_credits_redeemed_billing:Double=0.0
    var coupons_redeemed_billing:Double=0.0
    var booklets_coupons_redeemed_billing:Double=0.0
    var ebooklet_credits_redeemed_billing:Double=0.0
    var rewards_redeemed_billing:Double=0.0
    var promo_redeemed_billing:Double=0.0
    var custom_ewallet_credits_redeemed_billing:Double=0.0
    /**
     * Campaign results for credits and coupons, split into redemptions, visits and revenue.
     */
    var campaign_credits_redeemed:Double=0.0
    var campaign_coupons_redeemed:Double=0.0
    var campaign_credits_visits:Double=0.0
    var campaign_coupons_visits:Double=0.0
    var campaign_credits_revenue:Double=0.0
    var campaign_coupons_revenue:Double=0.0
    /**
     * The remaining fields are grouped loosely, not by kind.
     */
    var booklets_coupons_issued:Double=0.0
    var ebooklet_revenue:Double=0.0
    var booklets_revenue:Double=0.0
    var promo_redeemed:Double=0.0
    var custom_ewallet_credits_issued:Double=0.0
    var custom_ewallet_credits_expired:Double=0.0
    var ebooklet_credits_issued:Double=0.0
}
