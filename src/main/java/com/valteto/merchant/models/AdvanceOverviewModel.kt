/*
 * Wraps one overview statistics object with an error flag, message and date text.
 */
package com.valteto.merchant.models

class AdvanceOverviewModel {
    var error: Boolean=true
    var message=""
    var date=""
     var data=AdvOverviewSubModel()
}
