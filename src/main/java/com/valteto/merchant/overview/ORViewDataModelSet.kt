package com.valteto.merchant.overview

/**
 * One sub-row of an overview card: a label and its figure.
 */
class ORViewDataModelSet {

    /**
     * Both start empty rather than null, so a row that is never filled shows blank text.
     */
    var title: String = ""
    var value: String = ""
}
