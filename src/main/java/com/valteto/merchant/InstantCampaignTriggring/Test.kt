/*
 * Holds mutable form state with default values: flags, counts, text fields, a message-item list
 * and four InstantCampaignEnum instances. All fields are internal, so only code in the same module
 * reads or sets them.
 */
package com.valteto.merchant.InstantCampaignTriggring

import android.view.View
import com.valteto.merchant.InstantCampaignTriggring.CampaignMain.InstantCampaignEnum
import com.valteto.merchant.activities.CreateMessageItem

class Test {
    internal var isFromInsight: Boolean = false
    internal var isshowDecliamer: Boolean = false

    internal var notCommunicatioShow: Boolean = false
    internal var totalSms: Int = 0
    internal var targetAudience: String = "0"
    /**
     * Stores an Android View visibility constant, starting as INVISIBLE.
     */
    internal var segmentVisibility: Int = View.INVISIBLE
    internal var promoBalance: String = "0"
    internal var couponVal: String = ""
    internal var smsTxt: String = ""
    /**
     * Starts as an empty ArrayList, exposed as a read-only List.
     */
    internal var msgItemsList: List<CreateMessageItem> = ArrayList<CreateMessageItem>()
    internal var creditZ: String = ""
    internal var creditV: String = ""
    internal var selectedCoupon: String = ""
    internal var couponval: String = ""
    internal var couponCheck = InstantCampaignEnum.COUPONS()
    internal var creditsCheck = InstantCampaignEnum.CREDITS()
    internal var add_sms = InstantCampaignEnum.COMMUNICATION()
    internal var pushing = InstantCampaignEnum.PUSH()

}
