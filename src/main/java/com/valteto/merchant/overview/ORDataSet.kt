package com.valteto.merchant.overview

class ORDataSet {

    /**
     * Builds one overview card per enabled menu, in a fixed order that is independent of the order
     * of overviewSettingsList2. A menu is enabled when its title string appears in that list. An
     * empty list yields an empty result.
     */
    fun createAndAddToList(
        overviewSettingsList2: List<String>,
        mainMenus: Array<String>,
        menuImage: IntArray,
        responseData: OverviewDataMainModel
    ): ArrayList<OverviewRevampViewDataModel> {
        val dataSet = ArrayList<OverviewRevampViewDataModel>()
        var model: OverviewRevampViewDataModel
        // Shared across branches; every branch assigns a new instance before use, so no sub-row
        // leaks from one card into the next.
        var set1: ORViewDataModelSet
        var set2: ORViewDataModelSet
        var set3: ORViewDataModelSet
        var set4: ORViewDataModelSet

        // Members Added
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.MEMBERS_ADDED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.MEMBERS_ADDED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.MEMBERS_ADDED.ordinal))
            model.setValue(responseData.getMembers_added())

            set1 = ORViewDataModelSet()
            set1.setTitle("Total Visits")
            set1.setValue(responseData.getVisits())

            // The safe call means that if getItemsInside() returns null, the sub-row is silently
            // dropped and the card shows only its headline value.
            model.getItemsInside()?.add(set1)

            dataSet.add(model)
        }
        //Billing
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.BILLING.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.BILLING.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.BILLING.ordinal))
            model.setValue(responseData.getBilling())

            set1 = ORViewDataModelSet()
            set1.setTitle("No. of Bills")
            set1.setValue(responseData.getNo_of_bills())

            set2 = ORViewDataModelSet()
            set2.setTitle("Avg Billing")
            set2.setValue(responseData.getAverage_billing())

            set3 = ORViewDataModelSet()
            set3.setTitle("No. of Returns")
            set3.setValue(responseData.getNo_of_returns_bill())

            set4 = ORViewDataModelSet()
            set4.setTitle("Return Amount")
            set4.setValue(responseData.getReturn_amount_bill())

            // Adding order sets the display order of the sub-rows: bills, average, returns, then
            // return amount.
            model.getItemsInside()?.add(set1)
            model.getItemsInside()?.add(set2)
            model.getItemsInside()?.add(set3)
            model.getItemsInside()?.add(set4)

            dataSet.add(model)
        }
        //Total Bill Return
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.TOTAL_BILL_RETURNS.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.TOTAL_BILL_RETURNS.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.TOTAL_BILL_RETURNS.ordinal))
            model.setValue(responseData.getTotal_returns())

            // "No. of Returns" here reads getNo_of_returns(), while the billing card's row with
            // the same title reads getNo_of_returns_bill(). The two figures may differ.
            set1 = ORViewDataModelSet()
            set1.setTitle("No. of Returns")
            set1.setValue(responseData.getNo_of_returns())

            model.getItemsInside()?.add(set1)

            dataSet.add(model)
        }

        //Credits Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.CREDITS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.CREDITS_REDEEMED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.CREDITS_REDEEMED.ordinal))
            model.setValue(responseData.getCredits_redeemed())

            set1 = ORViewDataModelSet()
            set1.setTitle("Redeemed Billing")
            set1.setValue(responseData.getRedeemed_billing())

            set2 = ORViewDataModelSet()
            set2.setTitle("Redeemed Transactions")
            set2.setValue(responseData.getRedeemed_transactions())

            model.getItemsInside()?.add(set1)
            model.getItemsInside()?.add(set2)
            dataSet.add(model)
        }

        // Credits Issued
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.CREDITS_ISSUED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.CREDITS_ISSUED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.CREDITS_ISSUED.ordinal))
            model.setValue(responseData.getCredits_issued())

            set1 = ORViewDataModelSet()
            set1.setTitle("Issued Transactions")
            set1.setValue(responseData.getIssued_transactions())

            set2 = ORViewDataModelSet()
            set2.setTitle("Credits Expired")
            set2.setValue(responseData.getCredits_expired())

            model.getItemsInside()?.add(set1)
            model.getItemsInside()?.add(set2)

            dataSet.add(model)
        }

        // Check ins
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.CHECK_INS.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.CHECK_INS.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.CHECK_INS.ordinal))
            model.setValue(responseData.getCheck_in())

            set1 = ORViewDataModelSet()
            set1.setTitle("Check-in Billing")
            set1.setValue(responseData.getCheck_in_billing())

            model.getItemsInside()?.add(set1)

            dataSet.add(model)
        }
        // E-Wallet Issued
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.E_WALLET_ISSUED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.E_WALLET_ISSUED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.E_WALLET_ISSUED.ordinal))
            model.setValue(responseData.getEWallet_issued())

            // Several cards reuse the title "Revenue Earned". Each reads its own revenue getter,
            // so the title alone does not identify the source field.
            set1 = ORViewDataModelSet()
            set1.setTitle("Revenue Earned")
            set1.setValue(responseData.getEWallet_revenue_earned())

            model.getItemsInside()?.add(set1)

            dataSet.add(model)
        }

        // Booklets Issued
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.BOOKLETS_ISSUED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.BOOKLETS_ISSUED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.BOOKLETS_ISSUED.ordinal))
            model.setValue(responseData.getBooklet_issued())

            set1 = ORViewDataModelSet()
            set1.setTitle("Revenue Earned")
            set1.setValue(responseData.getBooklets_revenue_earned())

            model.getItemsInside()?.add(set1)

            dataSet.add(model)
        }

        // Coupons Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.COUPONS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.COUPONS_REDEEMED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.COUPONS_REDEEMED.ordinal))
            model.setValue(responseData.getCoupons_redeemed())

            set1 = ORViewDataModelSet()
            set1.setTitle("Revenue Earned")
            set1.setValue(responseData.getCoupons_revenue_earned())

            model.getItemsInside()?.add(set1)

            dataSet.add(model)
        }
        // Promos Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.PROMOS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.PROMOS_REDEEMED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.PROMOS_REDEEMED.ordinal))
            model.setValue(responseData.getPromos_redeemed())

            set1 = ORViewDataModelSet()
            set1.setTitle("Revenue Earned")
            set1.setValue(responseData.getPromos_revenue_earned())

            model.getItemsInside()?.add(set1)

            dataSet.add(model)
        }

        //Rewards Redeemed
        if (overviewSettingsList2.contains(mainMenus.get(OverviewSubTitle.REWARDS_REDEEMED.ordinal))) {

            model = OverviewRevampViewDataModel()
            model.setTitle(mainMenus.get(OverviewSubTitle.REWARDS_REDEEMED.ordinal))
            model.setImageName(menuImage.get(OverviewSubTitle.REWARDS_REDEEMED.ordinal))
            model.setValue(responseData.getReward_redeemed())

            set1 = ORViewDataModelSet()
            set1.setTitle("Revenue Earned")
            set1.setValue(responseData.getRewards_revenue_earned())

            model.getItemsInside()?.add(set1)
            dataSet.add(model)
        }

        // Holds only the cards whose title matched; its size ranges from zero up to the number of
        // branches above.
        return dataSet
    }
}
