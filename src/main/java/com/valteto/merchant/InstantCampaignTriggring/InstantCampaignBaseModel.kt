/*
 * Keeps the state of one campaign being built in a single shared instance held by the companion
 * object, and turns that state into the multipart form fields a campaign request needs. Callers
 * first get or install the shared instance with getInstance or setInstance(model). They then fill
 * it through setInstance(...), setCampaignValidationElements and setImage, and finally read it
 * back with getHashMap and getImage. Every instance method reads and writes the companion's
 * instance rather than the object it is called on, so all screens that use this class share one
 * mutable record. clearInstance resets most of that record between campaigns.
 */
package com.valteto.merchant.InstantCampaignTriggring

import android.util.Log
import com.valteto.merchant.InstantCampaignTriggring.CampaignMain.InstantCampaignEnum
import com.valteto.merchant.activities.CreateMessageItem
import com.valteto.merchant.utilities.App
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Most fields are strings that default to empty. getHashMap sends an empty string for any field
 * that was never set, so every unconditional key is present in the request whatever kind of
 * campaign is being built.
 */
class InstantCampaignBaseModel {
    /**
     * Sent under the key merchant_id. It is set only by direct assignment. clearInstance does not
     * reset it; it clears the separate private merchant_id field instead.
     */
    var merchantId = ""

    /**
     * Holds the image part returned by getImage. It is not placed in the map that getHashMap
     * builds, and clearInstance sets it back to null.
     */
    private var imageBody: MultipartBody.Part? = null
    /**
     * creditV is sent as credits_validity and creditZ as credits_value. Both are filled through
     * setCampaignValidationElements, not through setInstance(...).
     */
    var creditV: String = ""
    var creditZ: String = ""
    private var sms_text: String = ""
    /**
     * Sent under the key campaign_type. campaignType further down is a different field: it only
     * decides whether the schedule fields are added.
     */
    var cam_type: String = ""

    var start_time: String = ""
    var end_time: String = ""
    var day: String = ""
    var outlet_id: String = ""
    var channel_id: String = ""
    var section_id: String = ""
    var server_id: String = ""
    var services_id: String = ""
    /**
     * pax_condition and pax_value are sent unchanged under keys of the same names.
     */
    var pax_condition: String = ""
    var pax_value: String = ""
    /**
     * memberType is sent as member_type and visitorType as customer_visit_type. Both are reset by
     * clearInstance.
     */
    var memberType: String = ""
    var visitorType: String = ""

    private var insight_start_date: String = ""
    private var item_id: String = ""
    private var pos_registration_id: String = ""
    private var target_type: String = ""
    private var insight_parameter: String = ""
    private var sign: String = ""
    private var coupon_id: String = ""
    private var item_name: String = ""
    private var min_value: String = ""
    private var ces_month: String = ""
    private var ces_type: String = ""
    /**
     * Sent under the key params. clearInstance does not reset it, so it keeps its value until the
     * next setInstance(...) call, which requires it as an argument.
     */
    private var comboParam: String = ""
    /**
     * The two leaderboard fields are sent unchanged. They are not reset by clearInstance.
     */
    var leaderboard_type: String = ""
    var leaderboard_date: String = ""
    private var insight_end_date: String = ""

    private var type: String = ""
    var selected_item_id: String = ""
    var main_item_id: String = ""
    var selected_item_name: String = ""
    var main_item_name: String = ""
    var turn_up: String = ""
    var crc_class: String = ""
    var base_month: String = ""
    var next_month: String = ""

    private var start_date: String = ""
    private var end_date: String = ""
    private var ob_day: String = ""
    private var campaign_name: String = ""

    private var email_id: String = ""
    private var sms_text_body: String = ""
    private var coupon_text: String = ""

    private var merchant_id: String = ""
    private var select_communication: String = ""
    private var sms_text_heading: String = ""
    private var whatsapp_text_heading: String = ""
    private var enter_footer: String = ""
    private var template_message: Boolean = false

    private var target_count: String = ""

    private var credits_value: String = ""

    private var credits_validity: String = ""

    private var push_notification: String = ""

    private var number_of_uses: String = ""
    private var credits_text: String = ""

    var schedule_date: String = ""
    var schedule_time: String = ""
    var tag_id: String = ""
    /**
     * Starts as "Instant_campaign", which is also setInstance(...)'s default. clearInstance sets
     * it to "". Only the exact, case-sensitive value "Schedule_campaign" makes getHashMap add
     * schedule_date and schedule_time.
     */
    var campaignType: String = "Instant_campaign"

    /**
     * segment_name is sent only when segment_structure_id is non-empty. Otherwise
     * selectedSegmentName takes its place under the segment_name key.
     */
    var segment_name: String = ""
    var segment_structure_id: String = ""

    /**
     * Written only by setInstance(...) and sent as campaign_id. clearInstance leaves it unchanged.
     */
    private var campaign_id: String = ""


    /**
     * The fields from here to selectedEmail are written by setCampaignValidationElements.
     * clearInstance does not touch them, so they survive a clear until that method is called
     * again.
     */
    var totalSms: Int = 0
    var isFromInsight: Boolean = false
    var targetAudience: String = "0"
    var segmentVisibility: Int = 4
    var promoBalance: String = "0"
    var couponVal: String = ""
    var smsTxt: String = ""
    /**
     * getHashMap takes the first item of this list for the heading, the body and the WhatsApp text
     * fields. It takes the last item for target_count and whatsapp_permission.
     */
    var msgItemsList: List<CreateMessageItem> = ArrayList()
    /**
     * selectedCoupon is sent as coupon_id. couponval, with a lowercase v, is the field sent as
     * number_of_uses; couponVal is a separate field.
     */
    var selectedCoupon: String = ""
    var couponval: String = ""
    var notCommunicatioShow: Boolean = false
    var isshowDecliamer: Boolean = false
    /**
     * The isChecked values of couponCheck, creditsCheck and add_sms are sent as coupon_text,
     * credits_text and select_communication. add_sms also decides whether the message items are
     * read at all.
     */
    var couponCheck: InstantCampaignEnum.COUPONS = InstantCampaignEnum.COUPONS()
    var creditsCheck: InstantCampaignEnum.CREDITS = InstantCampaignEnum.CREDITS()
    var add_sms: InstantCampaignEnum.COMMUNICATION = InstantCampaignEnum.COMMUNICATION()
    var pushing: InstantCampaignEnum.PUSH = InstantCampaignEnum.PUSH()
    var selectedSegment: String = ""
    var targetType: String = ""
    var selectedSegmentName: String = ""
    /**
     * Sent as email_id. getHashMap first rewrites "Consolidated", "All Account" and "All Accounts"
     * to "All" on the shared instance.
     */
    var selectedEmail: String = ""

    var entity_id: String = ""
    var telemarketer_id: String = ""
    var dlt_template_id: String = ""
    var cost_per_sms: String = ""
    var absolute_cost: String = ""
    /**
     * getHashMap overwrites this with "1" or "0" whenever it walks the message items. When there
     * are no items, the value set by setInstance(...) or by an earlier call is kept.
     */
    var whatsapp_permission: String = ""

    /**
     * Its isChecked value is passed straight to the silent_campaign form field. clearInstance does
     * not reset it.
     */
    var silent_campaign: InstantCampaignEnum.SILENT = InstantCampaignEnum.SILENT()
    /**
     * Sent as its decimal text, so 1 becomes "1". clearInstance resets it to 0.
     */
    var bulk_check: Int = 0

    /**
     * Provides the value sent for campaign_name, because getHashMap puts this key last.
     */
    var campaignName: String = ""

    /**
     * Holds the one shared instance that every member method dereferences. It is internal, so code
     * in the same module can read or replace it directly.
     */
    companion object {
        internal var mInstantCampaignBaseModel: InstantCampaignBaseModel? =
            null

        /**
         * Returns the stored instance, or on the first call creates one, stores it and returns it.
         * This method or setInstance(model) must run before any other member method, because they
         * all use !!, which throws NullPointerException while the field is null.
         */
        fun getInstance(): InstantCampaignBaseModel {
            return mInstantCampaignBaseModel
                ?: InstantCampaignBaseModel().also {
                    mInstantCampaignBaseModel = it
                }
        }
    }

    /**
     * Copies every argument onto the shared instance, not onto this object. Omitted arguments take
     * their defaults, so a call overwrites each field in the list. For example, passing only the
     * four arguments without defaults (ces_type, ces_month, comboParam and silent_campaign) resets
     * item_id, tag_id and the others to "" and campaignType to "Instant_campaign". Fields not in
     * the list, such as merchantId, the image and the selection fields, are left as they are.
     */
    fun setInstance(
        insight_start_date: String = "",
        item_id: String = "",
        pos_registration_id: String = "",
        target_type: String = "",
        insight_parameter: String = "",
        sign: String = "",
        coupon_id: String = "",
        insight_end_date: String = "",
        item_name: String = "",
        min_value: String = "",
        ces_type: String,
        ces_month: String,
        comboParam: String,
        leaderboard_type: String = "",
        leaderboard_date: String = "",
        main_item_name: String = "",
        selected_item_name: String = "",
        main_item_id: String = "",
        selected_item_id: String = "",
        turn_up: String = "",
        crc_class: String = "",
        base_month: String = "",
        next_month: String = "",
        type: String = "",
        campaign_id: String = "",
        start_date: String = "",
        end_date: String = "",
        campaign_name: String = "",
        ob_day: String = "",
        schedule_date: String = "",
        schedule_time: String = "",
        tag_id: String = "",
        campaign_type: String = "Instant_campaign",
        start_time: String = "",
        end_time: String = "",
        day: String = "",
        cam_type: String = "",
        outlet_id: String = "",
        channel_id: String = "",
        section_id: String = "",
        server_id: String = "",
        services_id: String = "",
        pax_condition: String = "",
        pax_value: String = "",
        memberType: String = "",
        visitorType: String = "",
        segment_name: String = "",
        segment_structure_id: String = "",
        entity_id: String = "",
        telemarketer_id: String = "",
        dlt_template_id: String = "",
        cost_per_sms: String = "",
        absolute_cost: String = "",
        silent_campaign: InstantCampaignEnum.SILENT,
        whatsapp_permission: String = "",
        bulk_check: Int = 0
    ) {

        // Throws NullPointerException if no shared instance has been created yet.
        mInstantCampaignBaseModel!!.insight_start_date = insight_start_date
        mInstantCampaignBaseModel!!.item_id = item_id
        mInstantCampaignBaseModel!!.pos_registration_id = pos_registration_id
        mInstantCampaignBaseModel!!.target_type = target_type
        mInstantCampaignBaseModel!!.type = type
        mInstantCampaignBaseModel!!.campaign_id = campaign_id
        mInstantCampaignBaseModel!!.insight_parameter = insight_parameter
        mInstantCampaignBaseModel!!.sign = sign
        mInstantCampaignBaseModel!!.coupon_id = coupon_id
        mInstantCampaignBaseModel!!.insight_end_date = insight_end_date
        mInstantCampaignBaseModel!!.item_name = item_name
        mInstantCampaignBaseModel!!.min_value = min_value
        mInstantCampaignBaseModel!!.ces_type = ces_type
        mInstantCampaignBaseModel!!.ces_month = ces_month
        mInstantCampaignBaseModel!!.comboParam = comboParam
        mInstantCampaignBaseModel!!.leaderboard_date = leaderboard_date
        mInstantCampaignBaseModel!!.leaderboard_type = leaderboard_type
        mInstantCampaignBaseModel!!.selected_item_id = selected_item_id
        mInstantCampaignBaseModel!!.main_item_id = main_item_id
        mInstantCampaignBaseModel!!.selected_item_name = selected_item_name
        mInstantCampaignBaseModel!!.main_item_name = main_item_name
        mInstantCampaignBaseModel!!.crc_class = crc_class
        mInstantCampaignBaseModel!!.turn_up = turn_up
        mInstantCampaignBaseModel!!.base_month = base_month
        mInstantCampaignBaseModel!!.next_month = next_month
        mInstantCampaignBaseModel!!.end_date = end_date
        mInstantCampaignBaseModel!!.start_date = start_date
        mInstantCampaignBaseModel!!.campaign_name = campaign_name
        mInstantCampaignBaseModel!!.ob_day = ob_day
        mInstantCampaignBaseModel!!.schedule_date = schedule_date
        mInstantCampaignBaseModel!!.schedule_time = schedule_time
        mInstantCampaignBaseModel!!.tag_id = tag_id
        mInstantCampaignBaseModel!!.campaignType = campaign_type
        mInstantCampaignBaseModel!!.start_time = start_time
        mInstantCampaignBaseModel!!.end_time = end_time
        mInstantCampaignBaseModel!!.day = day
        mInstantCampaignBaseModel!!.cam_type = cam_type
        mInstantCampaignBaseModel!!.outlet_id = outlet_id
        mInstantCampaignBaseModel!!.memberType = memberType
        mInstantCampaignBaseModel!!.visitorType = visitorType
        mInstantCampaignBaseModel!!.channel_id = channel_id
        mInstantCampaignBaseModel!!.section_id = section_id
        mInstantCampaignBaseModel!!.server_id = server_id
        mInstantCampaignBaseModel!!.services_id = services_id
        mInstantCampaignBaseModel!!.pax_condition = pax_condition
        mInstantCampaignBaseModel!!.pax_value = pax_value
        mInstantCampaignBaseModel!!.segment_name = segment_name
        mInstantCampaignBaseModel!!.segment_structure_id = segment_structure_id
        mInstantCampaignBaseModel!!.entity_id = entity_id
        mInstantCampaignBaseModel!!.telemarketer_id = telemarketer_id
        mInstantCampaignBaseModel!!.dlt_template_id = dlt_template_id
        mInstantCampaignBaseModel!!.cost_per_sms = cost_per_sms
        mInstantCampaignBaseModel!!.absolute_cost = absolute_cost
        mInstantCampaignBaseModel!!.silent_campaign = silent_campaign
        mInstantCampaignBaseModel!!.whatsapp_permission = whatsapp_permission
        mInstantCampaignBaseModel!!.bulk_check = bulk_check

    }

    /**
     * Resets most campaign fields on the shared instance to "", bulk_check to 0, template_message
     * to false and the image to null. campaign_id, ces_month, comboParam, both leaderboard fields,
     * merchantId, silent_campaign and everything written by setCampaignValidationElements keep
     * their values.
     */
    fun clearInstance() {

        mInstantCampaignBaseModel!!.insight_start_date = ""
        mInstantCampaignBaseModel!!.sms_text = ""
        mInstantCampaignBaseModel!!.item_id = ""
        mInstantCampaignBaseModel!!.pos_registration_id = ""
        mInstantCampaignBaseModel!!.credits_value = ""

        mInstantCampaignBaseModel!!.target_type = ""
        mInstantCampaignBaseModel!!.credits_validity = ""

        mInstantCampaignBaseModel!!.insight_parameter = ""
        mInstantCampaignBaseModel!!.email_id = ""
        mInstantCampaignBaseModel!!.sms_text_body = ""
        mInstantCampaignBaseModel!!.sign = ""
        mInstantCampaignBaseModel!!.coupon_text = ""
        mInstantCampaignBaseModel!!.coupon_id = ""
        mInstantCampaignBaseModel!!.type = ""
        mInstantCampaignBaseModel!!.merchant_id = ""
        mInstantCampaignBaseModel!!.select_communication = ""


        mInstantCampaignBaseModel!!.sms_text_heading = ""
        mInstantCampaignBaseModel!!.whatsapp_text_heading = ""
        mInstantCampaignBaseModel!!.enter_footer = ""
        mInstantCampaignBaseModel!!.template_message = false

        mInstantCampaignBaseModel!!.target_count = ""
        mInstantCampaignBaseModel!!.insight_end_date = ""
        mInstantCampaignBaseModel!!.push_notification = ""
        mInstantCampaignBaseModel!!.item_name = ""
        mInstantCampaignBaseModel!!.number_of_uses = ""

        mInstantCampaignBaseModel!!.min_value = ""
        mInstantCampaignBaseModel!!.credits_text = ""
        mInstantCampaignBaseModel!!.ces_type = ""
        mInstantCampaignBaseModel!!.imageBody = null
        mInstantCampaignBaseModel!!.selected_item_id = ""
        mInstantCampaignBaseModel!!.main_item_id = ""
        mInstantCampaignBaseModel!!.selected_item_name = ""
        mInstantCampaignBaseModel!!.main_item_name = ""
        mInstantCampaignBaseModel!!.crc_class = ""
        mInstantCampaignBaseModel!!.turn_up = ""
        mInstantCampaignBaseModel!!.base_month = ""
        mInstantCampaignBaseModel!!.next_month = ""

        mInstantCampaignBaseModel!!.end_date = ""
        mInstantCampaignBaseModel!!.start_date = ""
        mInstantCampaignBaseModel!!.campaign_name = ""
        mInstantCampaignBaseModel!!.ob_day = ""
        mInstantCampaignBaseModel!!.schedule_date = ""
        mInstantCampaignBaseModel!!.schedule_time = ""
        mInstantCampaignBaseModel!!.tag_id = ""
        // Cleared to "" rather than to "Instant_campaign". Until campaignType is set again,
        // getHashMap adds no schedule fields, because "" does not equal "Schedule_campaign".
        mInstantCampaignBaseModel!!.campaignType = ""
        mInstantCampaignBaseModel!!.start_time = ""
        mInstantCampaignBaseModel!!.end_time = ""
        mInstantCampaignBaseModel!!.day = ""
        mInstantCampaignBaseModel!!.cam_type = ""
        mInstantCampaignBaseModel!!.outlet_id = ""
        mInstantCampaignBaseModel!!.channel_id = ""
        mInstantCampaignBaseModel!!.section_id = ""
        mInstantCampaignBaseModel!!.server_id = ""
        mInstantCampaignBaseModel!!.services_id = ""
        mInstantCampaignBaseModel!!.pax_condition = ""
        mInstantCampaignBaseModel!!.pax_value = ""
        mInstantCampaignBaseModel!!.memberType = ""
        mInstantCampaignBaseModel!!.visitorType = ""
        mInstantCampaignBaseModel!!.segment_structure_id = ""
        mInstantCampaignBaseModel!!.segment_name = ""
        mInstantCampaignBaseModel!!.entity_id = ""
        mInstantCampaignBaseModel!!.telemarketer_id = ""
        mInstantCampaignBaseModel!!.dlt_template_id = ""
        mInstantCampaignBaseModel!!.cost_per_sms = ""
        mInstantCampaignBaseModel!!.absolute_cost = ""
        mInstantCampaignBaseModel!!.whatsapp_permission = ""
        mInstantCampaignBaseModel!!.bulk_check = 0
    }


    /**
     * Replaces the shared instance with model. Every later call, including getInstance, then reads
     * and writes model, and the previous instance is no longer referenced by the companion.
     */
    fun setInstance(model: InstantCampaignBaseModel) {
        mInstantCampaignBaseModel = model
    }

    /**
     * The default of null means setImage() with no argument clears the stored image.
     */
    fun setImage(imageBody: MultipartBody.Part? = null) {
        mInstantCampaignBaseModel!!.imageBody = imageBody
    }

    /**
     * Returns the image stored on the shared instance. This is kept apart from the map that
     * getHashMap returns.
     */
    fun getImage(): MultipartBody.Part? {
        return mInstantCampaignBaseModel!!.imageBody
    }

    // Builds the multipart form fields for the campaign API from the shared instance.
    fun getHashMap(
    ): HashMap<String, RequestBody> {
        // getListOfTextHeaders and getListOfMessages gather one entry per message item. getString
        // holds a single count and is seeded with "0", so target_count is "0" when communication
        // is unchecked or the list is empty.
        val getListOfTextHeaders = ArrayList<String>()
        val getListOfMessages = ArrayList<String>()
        val getString = ArrayList<String>()
        getString.add("0")


        // The check and the loop bound use this object's add_sms and msgItemsList, while the items
        // themselves come from the shared instance's list. These agree when the method is called
        // on the shared instance.
        if (add_sms.isChecked) {
            if (msgItemsList != null) {
                for (change in 0 until msgItemsList.size) {
                    // Every underscore in the content becomes a space, so "Flat_20_off" is sent as
                    // "Flat 20 off". The headings are added unchanged.
                    getListOfMessages.add(mInstantCampaignBaseModel!!.msgItemsList[change].msgContent.replace(Regex("_"), " "))
                    getListOfTextHeaders.add(mInstantCampaignBaseModel!!.msgItemsList[change].msgHeading)
                    // The list is cleared before each add, so only the last item's count remains.
                    // For counts of 150 and then 90, target_count is sent as "90".
                    getString.clear()
                    getString.add(mInstantCampaignBaseModel!!.msgItemsList[change].msgCount.toString())
                    // This sets whatsapp_permission on this object on each pass, so the last
                    // item's flag wins. The value sent at the whatsapp_permission key is later
                    // read from the shared instance.
                    if(mInstantCampaignBaseModel!!.msgItemsList[change].whatsAppPermission){
                        whatsapp_permission = "1"
                    }else{
                        whatsapp_permission="0"
                    }

                }
            }
        }
        // The rewrite is stored on the shared instance, so selectedEmail stays "All" after this
        // call returns.
        if (mInstantCampaignBaseModel!!.selectedEmail == "Consolidated" || mInstantCampaignBaseModel!!.selectedEmail == "All Account" || mInstantCampaignBaseModel!!.selectedEmail=="All Accounts") {
            mInstantCampaignBaseModel!!.selectedEmail = "All";
        }

        // Parameter summary written to the log once the map is built
        var getMap = ""

        // Each value is wrapped as a RequestBody with media type multipart/form-data. Keys in a
        // HashMap are unique, so a later put on the same key replaces the earlier value, and
        // insertion order is not kept.
        val hashMap = HashMap<String, RequestBody>()
            .apply {
                put(
                    "email_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.selectedEmail
                    )
                )
                put(
                    "target_type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.targetType
                    )
                )
                put(
                    "segment_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.selectedSegment
                    )
                )
                put(
                    "merchant_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.merchantId
                    )
                )
                put(
                    "campaign_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.campaign_id
                    )
                )
                // This entry is replaced near the end by campaignName under the same key. The
                // value sent is therefore campaignName, not campaign_name.
                put(
                    "campaign_name", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.campaign_name
                    )
                )
                put(
                    "credits_text", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.creditsCheck.isChecked.toString()
                    )
                )
                put(
                    "coupon_text", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.couponCheck.isChecked.toString()
                    )
                )
                put(
                    "select_communication", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.add_sms.isChecked.toString()
                    )
                )
                put(
                    "credits_value", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.creditZ
                    )
                )
                put(
                    "credits_validity", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.creditV
                    )
                )
                put(
                    "coupon_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.selectedCoupon
                    )
                )
                put(
                    "number_of_uses", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.couponval
                    )
                )
                // push_notification and sms_text do not come from this model. They come from
                // App.getBooleanDeafultFalse with the keys "createMsgPush" and "createMsgSms",
                // turned into text.
                put(
                    "push_notification", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        App.getBooleanDeafultFalse("createMsgPush").toString()
                    )
                )
                put(
                    "sms_text", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        App.getBooleanDeafultFalse("createMsgSms").toString()
                    )
                )
                put(
                    "pos_registration_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.pos_registration_id
                    )
                )
                put(
                    "item_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.item_id
                    )
                )
                put(
                    "insight_start_date", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.insight_start_date
                    )
                )
                put(
                    "insight_end_date", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.insight_end_date
                    )
                )
                put(
                    "sign", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.sign
                    )
                )
                put(
                    "min_value", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.min_value
                    )
                )
                put(
                    "insight_parameter", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.insight_parameter
                    )
                )
                put(
                    "item_name", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.item_name
                    )
                )
                put(
                    "ces_type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.ces_type
                    )
                )
                put(
                    "type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.type
                    )
                )
                put(
                    "ces_month", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.ces_month
                    )
                )
                // comboParam goes out under the key params, not under its own name.
                put(
                    "params", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.comboParam
                    )
                )
                // A fixed value that is the same on every call.
                put(
                    "device_type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        "android"
                    )
                )
                // Only the first collected heading is sent. When there is none, the key is still
                // sent with an empty string, and sms_text_body below follows the same rule.
                if (getListOfTextHeaders.isNotEmpty()) {
                    put(
                        "sms_text_heading", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            getListOfTextHeaders[0]
                        )
                    )
                } else {
                    put(
                        "sms_text_heading", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            ""
                        )
                    )
                }
                if (getListOfMessages.isNotEmpty()) {
                    put(
                        "sms_text_body", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            getListOfMessages[0]

                        )
                    )
                } else {
                    put(
                        "sms_text_body", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            ""

                        )
                    )
                }
                // The three WhatsApp keys are added only when at least one message was collected,
                // and their values follow the first item's whatsAppPermission. With no messages,
                // the keys are left out entirely rather than sent as empty strings.
                if (getListOfMessages.isNotEmpty()) {
                    if (mInstantCampaignBaseModel!!.msgItemsList[0].whatsAppPermission) {
                        put(
                            "whatsapp_text_heading", RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                mInstantCampaignBaseModel!!.msgItemsList[0].whatsappHeading
                            )
                        )
                        put(
                            "enter_footer", RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                mInstantCampaignBaseModel!!.msgItemsList[0].enterFooter
                            )
                        )
                        // The first item's templateMessage is turned into text by string
                        // interpolation.
                        put(
                            "template_message", RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                ("${mInstantCampaignBaseModel!!.msgItemsList[0].templateMessage}")
                            )
                        )
                    } else {
                        put(
                            "whatsapp_text_heading", RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                ""
                            )
                        )
                        put(
                            "enter_footer", RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                ""
                            )
                        )
                        put(
                            "template_message", RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                ""

                            )
                        )
                    }
                }
                // This is either the seeded "0" or the count of the last message item read in the
                // loop above.
                put(
                    "target_count", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        getString[0]
                    )
                )
                put(
                    "leaderboard_type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.leaderboard_type
                    )
                )
                put(
                    "leaderboard_date", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.leaderboard_date
                    )
                )
                put(
                    "main_item_name", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.main_item_name
                    )
                )
                put(
                    "selected_item_name", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.selected_item_name
                    )
                )
                put(
                    "selected_item_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.selected_item_id

                    )
                )
                put(
                    "main_item_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.main_item_id

                    )
                )
                put(
                    "crc_class", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.crc_class
                    )
                )
                put(
                    "base_month", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.base_month
                    )
                )
                put(
                    "next_month", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.next_month

                    )
                )
                put(
                    "turn_up", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.turn_up

                    )
                )
                put(
                    "start_date", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.start_date
                    )
                )
                put(
                    "end_date", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.end_date
                    )
                )
                put(
                    "ob_day", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.ob_day
                    )
                )
                // The schedule keys are present only for scheduled campaigns. For any other
                // campaignType they are absent, not sent as empty strings.
                if (mInstantCampaignBaseModel!!.campaignType.equals("Schedule_campaign")) {
                    put(
                        "schedule_date", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            mInstantCampaignBaseModel!!.schedule_date
                        )
                    )
                    put(
                        "schedule_time", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            mInstantCampaignBaseModel!!.schedule_time
                        )
                    )

                }
                put(
                    "tag_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.tag_id
                    )
                )
                put(
                    "start_time", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.start_time
                    )
                )
                put(
                    "end_time", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.end_time
                    )
                )
                put(
                    "day", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.day
                    )
                )
                // cam_type, not campaignType, is what the request sends as campaign_type.
                put(
                    "campaign_type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.cam_type
                    )
                )
                put(
                    "outlet_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.outlet_id
                    )
                )
                put(
                    "channel_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.channel_id
                    )
                )
                put(
                    "section_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.section_id
                    )
                )
                put(
                    "server_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.server_id
                    )
                )
                put(
                    "services_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.services_id
                    )
                )
                put(
                    "pax_condition", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.pax_condition
                    )
                )
                put(
                    "pax_value", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.pax_value
                    )
                )
                // The Kotlin field names differ from the request keys: memberType is sent as
                // member_type and visitorType as customer_visit_type.
                put(
                    "member_type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.memberType
                    )
                )
                put(
                    "customer_visit_type", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.visitorType
                    )
                )
                // For example, if segment_structure_id is "" and selectedSegmentName is
                // "Regulars", segment_name is sent as "Regulars". If segment_structure_id is
                // non-empty, segment_name is used instead.
                if (mInstantCampaignBaseModel!!.segment_structure_id == "") {
                    put(
                        "segment_name", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            mInstantCampaignBaseModel!!.selectedSegmentName
                        )
                    )
                } else {
                    put(
                        "segment_name", RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            mInstantCampaignBaseModel!!.segment_name
                        )
                    )
                }
                // segment_structure_id is sent even when empty, so it is always present alongside
                // segment_name.
                put(
                    "segment_structure_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.segment_structure_id
                    )
                )
                // This builds the log text as "key:value&" for each entry put so far. The entries
                // added after this loop, from entity_id to the final campaign_name, are missing
                // from the log, and campaign_name still shows its first value.
                for (key in this.keys) {
                    getMap = getMap + key + ":" + this[key] + "&"
                }
                put(
                    "entity_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.entity_id
                    )
                )

                put(
                    "telemarketer_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.telemarketer_id
                    )
                )

                put(
                    "dlt_template_id", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.dlt_template_id
                    )
                )
                put(
                    "cost_per_sms", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.cost_per_sms
                    )
                )
                put(
                    "absolute_cost", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.absolute_cost
                    )
                )

                // The isChecked value is passed to RequestBody.create as is, with no conversion,
                // unlike the other check states.
                put(
                    "silent_campaign", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.silent_campaign.isChecked
                    )
                )
                // This reads the shared instance's whatsapp_permission. It reflects the message
                // loop above when getHashMap is called on that instance.
                put(
                    "whatsapp_permission", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.whatsapp_permission
                    )
                )
                // bulk_check is converted with toString, so 0 is sent as "0".
                put(
                    "bulk_check", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.bulk_check.toString()
                    )
                )
                // This second campaign_name put replaces the entry written earlier, so
                // campaignName is the value the request carries.
                put(
                    "campaign_name", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        mInstantCampaignBaseModel!!.campaignName.toString()
                    )
                )
            }

        // Writes the parameter summary at error level under the tag "Campaign Api Params".
        Log.e("Campaign Api Params", getMap)
        return hashMap
    }


    /**
     * Stores the screen's selections on the shared instance, and getHashMap reads many of them:
     * the message items, the credit and coupon values, the check states, the segment, the target
     * type, the email and the campaign name. Every parameter is required, so each call replaces
     * all of these fields. Call it before getHashMap so the request reflects the current
     * selections.
     */
    fun setCampaignValidationElements(
        totalSms: Int,
        isFromInsight: Boolean,
        targetAudience: String,
        segmentVisibility: Int,
        promoBalance: String,
        couponVal: String,
        smsTxt: String,
        msgItemsList: List<CreateMessageItem>,
        creditZ: String,
        creditV: String,
        selectedCoupon: String,
        couponval: String,
        notCommunicatioShow: Boolean,
        isshowDecliamer: Boolean,
        couponCheck: InstantCampaignEnum.COUPONS,
        creditsCheck: InstantCampaignEnum.CREDITS,
        add_sms: InstantCampaignEnum.COMMUNICATION,
        pushing: InstantCampaignEnum.PUSH,
        selectedSegment: String,
        targetType: String,
        selectedSegmentName: String,
        selectedEmail: String,
        campaignName: String,
    ) {

        mInstantCampaignBaseModel!!.totalSms = totalSms
        mInstantCampaignBaseModel!!.isFromInsight = isFromInsight
        mInstantCampaignBaseModel!!.targetAudience = targetAudience
        mInstantCampaignBaseModel!!.segmentVisibility = segmentVisibility
        mInstantCampaignBaseModel!!.promoBalance = promoBalance
        mInstantCampaignBaseModel!!.couponVal = couponVal
        mInstantCampaignBaseModel!!.smsTxt = smsTxt
        // getHashMap reads this list for the message heading, body, WhatsApp fields and target
        // count.
        mInstantCampaignBaseModel!!.msgItemsList = msgItemsList
        mInstantCampaignBaseModel!!.creditZ = creditZ
        mInstantCampaignBaseModel!!.creditV = creditV
        mInstantCampaignBaseModel!!.selectedCoupon = selectedCoupon
        mInstantCampaignBaseModel!!.couponval = couponval
        mInstantCampaignBaseModel!!.notCommunicatioShow = notCommunicatioShow
        mInstantCampaignBaseModel!!.isshowDecliamer = isshowDecliamer
        mInstantCampaignBaseModel!!.couponCheck = couponCheck
        mInstantCampaignBaseModel!!.creditsCheck = creditsCheck
        mInstantCampaignBaseModel!!.add_sms = add_sms
        mInstantCampaignBaseModel!!.pushing = pushing
        mInstantCampaignBaseModel!!.selectedSegment = selectedSegment
        mInstantCampaignBaseModel!!.targetType = targetType
        mInstantCampaignBaseModel!!.selectedSegmentName = selectedSegmentName
        // getHashMap may later rewrite this value to "All" on the shared instance.
        mInstantCampaignBaseModel!!.selectedEmail = selectedEmail
        mInstantCampaignBaseModel!!.campaignName = campaignName
    }

}
