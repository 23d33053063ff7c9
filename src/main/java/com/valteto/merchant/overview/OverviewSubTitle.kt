/*
 * Lists eleven overview headings. Their declaration order fixes each constant's ordinal and the
 * order that values() returns.
 */
package com.valteto.merchant.overview

enum class OverviewSubTitle {

    MEMBERS_ADDED,

    BILLING,

    TOTAL_BILL_RETURNS,

    CREDITS_REDEEMED,

    CREDITS_ISSUED,

    CHECK_INS,

    E_WALLET_ISSUED,

    BOOKLETS_ISSUED,

    COUPONS_REDEEMED,

    PROMOS_REDEEMED,

    REWARDS_REDEEMED
}
