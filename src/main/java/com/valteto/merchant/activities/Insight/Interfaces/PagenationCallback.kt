/*
 * Callbacks for reporting a requested page and item counts.
 */
package com.valteto.merchant.activities.Insight.Interfaces

 interface PagenationCallback {

    fun onPagenateItems(currentPage: Int)
    fun countOfItems(currentItem: Int, totalItem: Int)
    fun countOfItems(currentItem: Int)
}
