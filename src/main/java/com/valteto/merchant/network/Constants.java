/*
 * Holds constants shared across the app: base addresses of remote hosts, string keys, numeric
 * codes and value lists, plus a few non-final static fields that act as mutable app-wide state.
 */
package com.valteto.merchant.network;

import java.util.Arrays;
import java.util.List;

public final  class Constants {

	/**
	 * This and the other non-final statics here (isFst, isCOUPONsend, myerror, FULL_FIGURE,
	 * notifyID) each exist as one shared copy; any class can reassign them, and every reader then
	 * sees the new value until the process ends.
	 */
	public static Boolean HOME_CONST = false;
	public static String isFst = "is1st";
	public static boolean isCOUPONsend =false;
	public static String myerror = "Something went wrong.";
	public static String FULL_FIGURE = "is_full_figure";
	public static final int STAMPS = 1;

	/**
	 * BASE_URL_WL holds the same address, so both names point to one host.
	 */
	public  final static String BASE_URL = "https://www.loyalty-platform.example/";
	public  final static String BASE_URL_SMS = "https://www.smsgatewayhub.com/";
	public  final static String BASE_URL_FEEDBACK_TEST ="https://feedback.loyalty-platform.example/";
	public  final static String BASE_URL_WL = "https://www.loyalty-platform.example/";
	public  final static String BASE_URL_LOC = "https://www.whizapi.com/";

	public  final static String USER_DATA ="user_data_valteto";
	public  final static String MERCHANT_ID ="merchant_id";
	public final  static String PROFILE_IMAGE ="profile_image.jpg";
	/**
	 * Same value as USER_DATA, so both names resolve to one key.
	 */
	public static final String USER_DATA_TEMP="user_data_valteto";
	public static final String IS_LOGGED_IN="is_user_logged_in";
	public static final String LOGIN_API_WORKING="is_login_api_active";
	public  static final String MULTI_USER_LIST = "multi_user_list";
	public  static final String USER_PWD = "pwd";
	public  static final String SEGMENT_SETTINGS3 = "settingseg";
	public  static final String OVERVIEW_SETTINGS4 = "settingListRenewdD";
	public  static final String USERNAME = "internal_username";
	public  static final String PASSWORD = "saved_pass_login";
	public  static final String PASSWORD_INTERNAL = "internal_password";
	public  static final String BUSINESS_NAME = "businessName";
	public  static final String CITY_LIST = "cityList";
	public  static final String TRANSSMSLIMIT =  "transSmsLimit";
	public  static final String PROMOSMSLIMIT =  "promoSmsLimit";
	public  static final String CALLSMSLIMIT =  "callSmsLimit";
	public static final int FORCED_PUSHED_REDEMPTION = 1234;
	public static final String CREATE_MSG = "createMsg";
	public static final String CREATE_MSG_SMS = "createMsgSms";
	public static final String CREATE_MSG_PUSH = "createMsgPush";
	public static final String CREATE_MSG_WHATSAPP = "createMsgSmsWhatsapp";
	public static final String BULK_CHECK = "bulkCheck";
	public static final String CREDITS_CHECK = "creditsCheck";
	public static final String COUPON_CHECK = "couponCheck";

	public static final String SOCIAL_LINKS = "SOCIAL_LINKS";
	public static final String USEDTAGSLIST = "usedTagsList";

	public static final int CI_MI_MAX_DATE_RANGE = 3;
	/**
	 * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
	 * while set still works, because final only fixes the reference.
	 */
	public static final List<String> CI_MI_PARAMETER_VALUE = Arrays.asList("18","19","20","21","23","24","25","26");
    /**
     * Every entry here also appears in CI_MI_PARAMETER_VALUE.
     */
    public static final List<String> CI_MI_PARAMETER_VALUE_EX = Arrays.asList("23","24","25");
    public static final String INSTANT_CAMPAIGN = "Instant_campaign";
    public static final String SCHEDULE_CAMPAIGN = "Schedule_campaign";
    public static int notifyID = 0;
	public static final String SELECTED_CAMPAIGN_EMAIL = "SELECTED_CAMPAIGN_EMAIL";
	public static final String BAGDE_COUNT = "BAGDE_COUNT";
	public static final String BAGDE_COUNT_NEW = "BAGDE_COUNT_NEW";

}
