/*
 * Wraps a list of overview records with a message and an error flag that starts true.
 */
package com.valteto.merchant.overview

import java.util.ArrayList

class OverviewDataModel {

    var error: Boolean? = true
    var message: String = ""
    var response: ArrayList<OverviewDataMainModel> = ArrayList()

}
