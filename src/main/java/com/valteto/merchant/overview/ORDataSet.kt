/*
 * Turns one OverviewDataMainModel into the list of overview cards that the user has switched on.
 * There are eleven metrics, checked in a fixed order. For each one, the metric's title is looked
 * up in mainMenus at its OverviewSubTitle ordinal. Only if overviewSettingsList2 contains that
 * exact string is an OverviewRevampViewDataModel built. The card gets that title, the icon from
 * menuImage at the same ordinal, a headline value from responseData, and one to four titled
 * sub-rows. mainMenus and menuImage must therefore be laid out in OverviewSubTitle order.
 */
package com.valteto.merchant.overview

/**
 * Keeps no fields, so each call is independent and returns a new list.
 */
class ORDataSet {

    /**
     * mainMenus is indexed for all eleven metrics on every call, even unselected ones, so it must
     * reach the highest ordinal used or get throws. menuImage is read only for selected cards. An
     * empty settings list returns an empty list. Duplicate entries in it add no extra cards,
     * because each metric is checked once.
     */
    fun createAndAddToList(
        overviewSettingsList2: List<String>,
        mainMenus: Array<String>,
        menuImage: IntArray,
        responseData: OverviewDataMainModel
    ): ArrayList<OverviewRevampViewDataModel> {
        // Card order follows the order of the blocks below, not of overviewSettingsList2. If
        // Billing's title comes before Members Added's title in the settings, Members Added is
        // still first.
        val dataSet = ArrayList<OverviewRevampViewDataModel>()
        // These holders are reassigned to fresh objects in every block, so no model or sub-row
        // instance is shared between two cards.
        var model: OverviewRevampViewDataModel
        var set1: ORViewDataModelSet
        var set2: ORViewDataModelSet
        var set3: ORViewDataModelSet
        var set4: ORViewDataModelSet

        // Members Added
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.MEMBERS_ADDED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.MEMBERS_ADDED.ordinal)
            // imageName takes an Int from menuImage at the same ordinal as the title, so the two
            // arrays must stay aligned.
            model.imageName = menuImage.get(OverviewSubTitle.MEMBERS_ADDED.ordinal)
            model.value = responseData.members_added

            set1 = ORViewDataModelSet()
            // Sub-row titles are fixed literals, unlike card titles, which come from mainMenus.
            set1.title = "Total Visits"
            set1.value = responseData.visits

            // The safe call means that if itemsInside is null, the sub-row is silently
            // dropped and the card shows only its headline value.
            model.itemsInside?.add(set1)

            // The card is appended only after its sub-rows are attached.
            dataSet.add(model)
        }
        //Billing
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.BILLING.ordinal))) {

            // Billing card: headline billing, plus bill count, average billing, return count and
            // return amount.
            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.BILLING.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.BILLING.ordinal)
            model.value = responseData.billing

            set1 = ORViewDataModelSet()
            set1.title = "No. of Bills"
            set1.value = responseData.no_of_bills

            set2 = ORViewDataModelSet()
            set2.title = "Avg Billing"
            set2.value = responseData.average_billing

            set3 = ORViewDataModelSet()
            set3.title = "No. of Returns"
            set3.value = responseData.no_of_returns_bill

            // Billing is the only card with four sub-rows; every other card has one or two.
            set4 = ORViewDataModelSet()
            set4.title = "Return Amount"
            set4.value = responseData.return_amount_bill

            model.itemsInside?.add(set1)
            model.itemsInside?.add(set2)
            model.itemsInside?.add(set3)
            model.itemsInside?.add(set4)

            dataSet.add(model)
        }
        //Total Bill Return
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.TOTAL_BILL_RETURNS.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.TOTAL_BILL_RETURNS.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.TOTAL_BILL_RETURNS.ordinal)
            // The headline is total_returns, while the single row below shows the count from
            // no_of_returns.
            model.value = responseData.total_returns

            // "No. of Returns" here reads no_of_returns, while the billing card's row with
            // the same title reads no_of_returns_bill. The two figures may differ.
            set1 = ORViewDataModelSet()
            set1.title = "No. of Returns"
            set1.value = responseData.no_of_returns

            model.itemsInside?.add(set1)

            dataSet.add(model)
        }

        //Credits Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.CREDITS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.CREDITS_REDEEMED.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.CREDITS_REDEEMED.ordinal)
            model.value = responseData.credits_redeemed

            set1 = ORViewDataModelSet()
            set1.title = "Redeemed Billing"
            set1.value = responseData.redeemed_billing

            set2 = ORViewDataModelSet()
            set2.title = "Redeemed Transactions"
            set2.value = responseData.redeemed_transactions

            model.itemsInside?.add(set1)
            model.itemsInside?.add(set2)
            dataSet.add(model)
        }

        // Credits Issued
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.CREDITS_ISSUED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.CREDITS_ISSUED.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.CREDITS_ISSUED.ordinal)
            model.value = responseData.credits_issued

            set1 = ORViewDataModelSet()
            set1.title = "Issued Transactions"
            set1.value = responseData.issued_transactions

            set2 = ORViewDataModelSet()
            // Credits Expired sits under the Credits Issued card, not under Credits Redeemed.
            set2.title = "Credits Expired"
            set2.value = responseData.credits_expired

            model.itemsInside?.add(set1)
            model.itemsInside?.add(set2)

            dataSet.add(model)
        }

        // Check ins
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.CHECK_INS.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.CHECK_INS.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.CHECK_INS.ordinal)
            model.value = responseData.check_in

            set1 = ORViewDataModelSet()
            set1.title = "Check-in Billing"
            set1.value = responseData.check_in_billing

            model.itemsInside?.add(set1)

            dataSet.add(model)
        }
        // E-Wallet Issued
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.E_WALLET_ISSUED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.E_WALLET_ISSUED.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.E_WALLET_ISSUED.ordinal)
            // The E-Wallet fields are spelled eWallet_issued and eWallet_revenue_earned, unlike
            // the all-lowercase names used for the other metrics.
            model.value = responseData.eWallet_issued

            set1 = ORViewDataModelSet()
            // Five cards use the title Revenue Earned, and each reads its own field: eWallet_,
            // booklets_, coupons_, promos_ or rewards_revenue_earned. Copying a block therefore
            // means changing that field too.
            set1.title = "Revenue Earned"
            set1.value = responseData.eWallet_revenue_earned

            model.itemsInside?.add(set1)

            dataSet.add(model)
        }

        // Booklets Issued
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.BOOKLETS_ISSUED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.BOOKLETS_ISSUED.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.BOOKLETS_ISSUED.ordinal)
            // The headline reads booklet_issued while the row reads booklets_revenue_earned; the
            // spellings differ.
            model.value = responseData.booklet_issued

            set1 = ORViewDataModelSet()
            set1.title = "Revenue Earned"
            set1.value = responseData.booklets_revenue_earned

            model.itemsInside?.add(set1)

            dataSet.add(model)
        }

        // Coupons Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.COUPONS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.COUPONS_REDEEMED.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.COUPONS_REDEEMED.ordinal)
            model.value = responseData.coupons_redeemed

            set1 = ORViewDataModelSet()
            set1.title = "Revenue Earned"
            set1.value = responseData.coupons_revenue_earned

            model.itemsInside?.add(set1)

            dataSet.add(model)
        }
        // Promos Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.PROMOS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.PROMOS_REDEEMED.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.PROMOS_REDEEMED.ordinal)
            model.value = responseData.promos_redeemed

            set1 = ORViewDataModelSet()
            set1.title = "Revenue Earned"
            set1.value = responseData.promos_revenue_earned

            model.itemsInside?.add(set1)

            dataSet.add(model)
        }

        //Rewards Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.REWARDS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.title = mainMenus.get(OverviewSubTitle.REWARDS_REDEEMED.ordinal)
            model.imageName = menuImage.get(OverviewSubTitle.REWARDS_REDEEMED.ordinal)
            // Likewise, reward_redeemed is singular and rewards_revenue_earned is plural.
            model.value = responseData.reward_redeemed

            set1 = ORViewDataModelSet()
            set1.title = "Revenue Earned"
            set1.value = responseData.rewards_revenue_earned

            model.itemsInside?.add(set1)
            dataSet.add(model)
        }

        // Never null; empty when no metric title is found in overviewSettingsList2.
        return dataSet
    }
}
