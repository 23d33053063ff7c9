/*
 * Holds a titled value with an Int imageName, nested ORViewDataModelSet entries and a showItems
 * flag that starts false.
 */
package com.valteto.merchant.overview

import java.util.ArrayList

class OverviewRevampViewDataModel {

    var title: String = ""
    var value: String = ""
    var imageName: Int? = 0
    var itemsInside: ArrayList<ORViewDataModelSet> = ArrayList()
    var showItems: Boolean? = false
}
