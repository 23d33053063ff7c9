/*
 * Declares the Retrofit contract the merchant app uses to reach its backend: each abstract method
 * maps to one HTTP endpoint. Retrofit builds a proxy that turns a method's arguments into a
 * request and hands the response body to the converter registered on the Retrofit instance, which
 * produces the declared model type. Nearly every method POSTs a form-encoded body whose keys are
 * the @Field names, a few upload multipart bodies, and a few issue GET requests with query
 * parameters. The interface holds no state and no call depends on another at this level, so any
 * order between endpoints is decided by the callers. Relative paths resolve against the configured
 * base URL, while paths that begin with a slash resolve from the host root instead.
 */
package com.valteto.merchant.network;

import com.valteto.merchant.OrderModule.BillItemModel;
import com.valteto.merchant.OrderModule.Model.BillListModel;
import com.valteto.merchant.OrderModule.Model.MenuADDonResponceModel;
import com.valteto.merchant.OrderModule.Model.MenuResponceModel;
import com.valteto.merchant.OrderModule.Model.MenuVArientResponceModel;
import com.valteto.merchant.OrderModule.Model.OrderConfirmModel;
import com.valteto.merchant.ROCcComparison.Model.ROCcCompDataModel;
import com.valteto.merchant.ROCcComparison.sku.Models.ROCcCompSKUDataModel;
import com.valteto.merchant.activities.Insight.Models.multi_insight.MUltiInsight;
import com.valteto.merchant.activities.Insight.Models.sku_ces_model.SkuCesUserlistModel;
import com.valteto.merchant.activities.Insight.Models.skus_sales_model.SkuSalesMainModel;
import com.valteto.merchant.activities.Insight.sku_insight.SkuInsightUserLIstModel;
import com.valteto.merchant.activities.InstantCampaign.CampaignSchedule.CampaignScheduleDetailsModel;
import com.valteto.merchant.activities.InstantCampaign.CampaignSchedule.CampaignScheduleModel;
import com.valteto.merchant.activities.InstantCampaign.CampaignSchedule.CampaignSeheduleMAinModel;
import com.valteto.merchant.activities.MainBdayModel;
import com.valteto.merchant.models.AccountModelG;
import com.valteto.merchant.models.ActivePromoRes;
import com.valteto.merchant.models.ActivityModel;
import com.valteto.merchant.models.AddPoint;
import com.valteto.merchant.models.AdvanceOverviewModel;
import com.valteto.merchant.models.BaseModel;
import com.valteto.merchant.models.BookletModelResponse;
import com.valteto.merchant.models.BookletSENDResponse;
import com.valteto.merchant.models.BookletWalletModelResponse;
import com.valteto.merchant.models.CESModel;
import com.valteto.merchant.models.CampaignConsolidaredMainMOdel;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.CampaignMainMOdel;
import com.valteto.merchant.models.CartList;
import com.valteto.merchant.models.ChangePassword;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.ComboResponseModel;
import com.valteto.merchant.models.CommentFeedbackModel;
import com.valteto.merchant.models.CustomerTagModel;
import com.valteto.merchant.models.EditProfileModel;
import com.valteto.merchant.models.EditProfileOtpModel;
import com.valteto.merchant.models.EwalletModel;
import com.valteto.merchant.models.ExpireyMAinModel;
import com.valteto.merchant.models.FPResponseModel;
import com.valteto.merchant.models.FeedBackOverVIewResponse;
import com.valteto.merchant.models.FeedbackHIstoryResponse;
import com.valteto.merchant.models.FeedbackResponse;
import com.valteto.merchant.models.FeedbackSubmitResponse;
import com.valteto.merchant.models.FeedbackWeblinkSentModel;
import com.valteto.merchant.models.GetVersionmodel;
import com.valteto.merchant.models.GmsMAinModel;
import com.valteto.merchant.models.HeatMapMainMaodel;
import com.valteto.merchant.models.InHouse.UserInfoInHouseRoot;
import com.valteto.merchant.models.InHouse.UserInfoRoot;
import com.valteto.merchant.models.InsightMainModel;
import com.valteto.merchant.models.InstantCampResponse;
import com.valteto.merchant.models.LoyaltyRoot;
import com.valteto.merchant.models.MainCitymodel;
import com.valteto.merchant.models.MerchantMapRoot;
import com.valteto.merchant.models.MultiToken;
import com.valteto.merchant.models.MultipleProfileMOdel;
import com.valteto.merchant.models.MyBaseModel;
import com.valteto.merchant.models.NotiRoot;
import com.valteto.merchant.models.NotificationResponse;
import com.valteto.merchant.models.OTPModel;
import com.valteto.merchant.models.OTPVerifyModel;
import com.valteto.merchant.models.PassBookMainMOdel;
import com.valteto.merchant.models.QMSListMAinModel;
import com.valteto.merchant.models.QmsGratificationModel;
import com.valteto.merchant.models.ROccCampaignDetailsMainMOdel;
import com.valteto.merchant.models.ReawrdsListModel;
import com.valteto.merchant.models.RedemptionModel;
import com.valteto.merchant.models.ReportModelMain;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.RetentationMainModel;
import com.valteto.merchant.models.RewardBuyModel;
import com.valteto.merchant.models.RoccModel;
import com.valteto.merchant.models.SKUITemWiseLIstMain;
import com.valteto.merchant.models.SKUListMAinModel;
import com.valteto.merchant.models.SKUuserListMAinModel;
import com.valteto.merchant.models.SKuSALEsMainMOdel;
import com.valteto.merchant.models.SMSCountModel;
import com.valteto.merchant.models.SMSCouponModel;
import com.valteto.merchant.models.ScanResponseModel;
import com.valteto.merchant.models.SegmentDataModel;
import com.valteto.merchant.models.SegmentMainModel;
import com.valteto.merchant.models.SmsCampBalModel;
import com.valteto.merchant.models.SmsModel;
import com.valteto.merchant.models.SmsStatusModel;
import com.valteto.merchant.models.StatsData;
import com.valteto.merchant.models.TagModel;
import com.valteto.merchant.models.TokenSendFeedbackModel;
import com.valteto.merchant.models.TrendDataModel;
import com.valteto.merchant.models.TrendParameterModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.UserMapRoot;
import com.valteto.merchant.models.UserOverView;
import com.valteto.merchant.models.UserOverViewWeek;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCodeConfirm;
import com.valteto.merchant.models.VerifyCouponCode.VerifyTokenConfirmModel;
import com.valteto.merchant.models.availablecredits.AvailableCreditModel;
import com.valteto.merchant.models.campaignsTags.TagCampaignModel;
import com.valteto.merchant.models.coupon.ApplyCouponsModel;
import com.valteto.merchant.models.customer_insight.CustomerInsightModel;
import com.valteto.merchant.models.customer_insight.MySavedSegmentMainModel;
import com.valteto.merchant.models.gms_bill_payment.TableModel;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.models.otps.GenerateWithOutOTPModel;
import com.valteto.merchant.models.otps.VerifyOtpsModel;
import com.valteto.merchant.models.pinCode.PincodeResponseModel;
import com.valteto.merchant.models.register.RegisterResponseModel;
import com.valteto.merchant.models.register.RewardAwardedModel;
import com.valteto.merchant.models.sku_analytics_sale.SkuAnalyticsSale;
import com.valteto.merchant.models.sku_bt_model.SkuBtModel;
import com.valteto.merchant.models.sku_user_list_model.CampaignModel;
import com.valteto.merchant.overview.OverviewDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit.create supplies the implementation at runtime; each method returns a new Call that can
 * be executed or enqueued once, so a retry needs call.clone() rather than reusing the same object.
 */
public interface ApiService {
    /**
     * Multipart upload: every map entry becomes a part named by its key, and the file part carries
     * its own form name and filename, so the server sees text fields and the image in one body.
     */
    @Multipart
    @POST("api/v1/merchant/multiprofile")
    Call<EditProfileModel> AddMultipleUser(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * Sends merchant_id as the only form field; the reply uses the same UserOverView model as the
     * yesterday and lifetime overviews, so one screen binding can render all three.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/overview_daily")
    Call<UserOverView> MerchantOverViewForDaily(@Field("merchant_id") String merchantId);

    /**
     * Same single-field request as the daily overview, but the reply is parsed into
     * UserOverViewWeek, so its fields are not interchangeable with UserOverView.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/overview_weekly_new")
    Call<UserOverViewWeek> MerchantOverViewForWeek(@Field("merchant_id") String merchantId);

    /**
     * Only merchant_id goes in the form body; the second argument is appended to the URL query
     * string under the key "/", and Retrofit drops it entirely when it is null.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/overview_yesterday")
    Call<UserOverView> MerchantOverViewForYesterday(@Field("merchant_id") String merchantId, @Query("/") String query);

    /**
     * promoCodeId is an int that Retrofit turns into decimal text, so 42 is sent as "42"; the
     * guest count travels under the key no_of_guiest, as in codeConfirm and tokenConfirm.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/redeemPromoCode")
    Call<VerifyTokenConfirmModel> PromoReddem(@Field("merchant_id") String merchantId, @Field("promo_code_id") int promoCodeId, @Field("class") String classType, @Field("user_id") String userId, @Field("user_email") String userEmail, @Field("feedback") String feedback, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("activity") String activity, @Field("no_of_guiest") String noOfGuest, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("outlet_id") String outletId, @Field("services") String services, @Field("section") String section);

    /**
     * Check-in date and time go as two separate strings, so callers format each one themselves;
     * the reply is the same UserInfoRoot returned by the user-details lookup.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/checkin")
    Call<UserInfoRoot> UserCheckin(@Field("merchant_id") String merchantId, @Field("check_in_date") String checkInDate, @Field("check_in_time") String checkInTime, @Field("bill_number") String billNumber, @Field("bill_amount") String billAmount, @Field("number_of_guests") String numberOfGuests, @Field("activity") String activity, @Field("login_type") String loginType, @Field("merchant_email") String merchantEmail, @Field("mobile_no") String mobileNo, @Field("feedback") String feedback, @Field("tag") String tag, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("outlet_id") String outletId, @Field("section") String section, @Field("services") String services, @Field("country_code") String countryCode);

    /**
     * One action value applies to every pending request for the given user email at once, unlike
     * respondToLoyaltyRequest, which also sends a single request id.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/loyaltyrequestBunchResponsenew")
    Call<ResponseModel> acceptOrRejectBunch(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("action") String action);

    /**
     * Credits a wallet by points and a validity period in days, both as text; unlike the
     * point-adding calls it sends no bill_amount field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/ewallet")
    Call<EwalletModel> addBYeWallet(@Field("mobile_no") String mobileNo, @Field("bill_no") String billNo, @Field("points") String points, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("feedback") String feedback, @Field("server") String server, @Field("valid_days") String validDays, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Shares its exact field list with addInWaiting; only the path decides whether the guest lands
     * in the in-house or the waiting queue.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/qmsinhous")
    Call<EditProfileModel> addInHouse(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("channel") String channel, @Field("table_counter") String tableCounter, @Field("server") String server, @Field("product_service") String productService, @Field("no_of_guests") String noOfGuests, @Field("class") String classType);

    /**
     * Same nine fields as addInHouse, posted to the waiting endpoint; both return
     * EditProfileModel, the same type cancelQms returns.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/qmswaiting")
    Call<EditProfileModel> addInWaiting(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("channel") String channel, @Field("table_counter") String tableCounter, @Field("server") String server, @Field("product_service") String productService, @Field("no_of_guests") String noOfGuests, @Field("class") String classType);

    /**
     * The guest is identified by user_id; the int id and the type string go with it, and the same
     * parameter list is reused by addToWaitingApiGms.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/addInhouseApi")
    Call<ResponseModel> addInhouseApiGms(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("condition") String condition, @Field("device") String device, @Field("outlet_id") String outletId, @Field("start_date") String startDate, @Field("comments") String comments, @Field("cover") String cover, @Field("services") String services, @Field("channel") String channel, @Field("server") String server, @Field("section") String section, @Field("occupancy_time") String occupancyTime, @Field("table") String table, @Field("id") int id, @Field("type") String type, @Field("activity_id") String activityId);

    /**
     * Table-view variant of the in-house call: identifies the guest by user_mobile plus
     * country_code instead of user_id, and also sends login_type.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/addInhouseApiThroughTableview")
    Call<ResponseModel> addInhouseApiGmsFromtable(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_mobile") String userMobile, @Field("condition") String condition, @Field("device") String device, @Field("outlet_id") String outletId, @Field("start_date") String startDate, @Field("comments") String comments, @Field("cover") String cover, @Field("services") String services, @Field("channel") String channel, @Field("server") String server, @Field("section") String section, @Field("occupancy_time") String occupancyTime, @Field("table") String table, @Field("id") int id, @Field("type") String type, @Field("login_type") String loginType, @Field("activity_id") String activityId, @Field("country_code") String countryCode);

    /**
     * Same fourteen fields as addStamp, posted to the advance-loyalty credit endpoint; no points
     * field is sent, unlike addPointsNew.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/advance_loyalty_add_credit")
    Call<AddPoint> addPoint_AdvLoy(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("mobile_no") String mobileNo, @Field("user_type") String userType, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("feedback") String feedback, @Field("tag") String tag, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Sends an explicit points value alongside bill_no and bill_amount, so the amount credited is
     * supplied by the caller rather than derived from the bill on this side.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/MPAddPoint")
    Call<AddPoint> addPointsNew(@Field("mobile_no") String mobileNo, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("points") String points, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("feedback") String feedback, @Field("tag") String tag, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * card and M_number are passed through unchanged; the same M_number key appears in
     * addUserToLoyalty and updateUserValidity.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/sendUserrewards")
    Call<RewardAwardedModel> addRewardsToUser(@Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("card") String card, @Field("M_number") String mNumber);

    /**
     * Field list matches addPoint_AdvLoy one for one, so callers can switch endpoints without
     * reshaping arguments.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/v2/addpointnew")
    Call<AddPoint> addStamp(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("mobile_no") String mobileNo, @Field("user_type") String userType, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("feedback") String feedback, @Field("tag") String tag, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Booking differs from the in-house and waiting calls: it adds start_time and sends no id or
     * type field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/addBookingApi")
    Call<ResponseModel> addToBookingGms(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("condition") String condition, @Field("device") String device, @Field("outlet_id") String outletId, @Field("start_date") String startDate, @Field("comments") String comments, @Field("cover") String cover, @Field("services") String services, @Field("channel") String channel, @Field("server") String server, @Field("section") String section, @Field("occupancy_time") String occupancyTime, @Field("table") String table, @Field("start_time") String startTime, @Field("activity_id") String activityId);

    /**
     * Posts to the same path with the same fields as getUserDetails, and both return UserInfoRoot,
     * so either method produces an identical request.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/checkuserdetails")
    Call<UserInfoRoot> addToInHouseList(@Field("merchant_id") String merchantId, @Field("type") String type, @Field("mobile_no") String mobileNo, @Field("feedback") String feedback, @Field("country_code") String countryCode);

    /**
     * Parameter list is identical to addInhouseApiGms; only the path differs.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/addWaitingApi")
    Call<ResponseModel> addToWaitingApiGms(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("condition") String condition, @Field("device") String device, @Field("outlet_id") String outletId, @Field("start_date") String startDate, @Field("comments") String comments, @Field("cover") String cover, @Field("services") String services, @Field("channel") String channel, @Field("server") String server, @Field("section") String section, @Field("occupancy_time") String occupancyTime, @Field("table") String table, @Field("id") int id, @Field("type") String type, @Field("activity_id") String activityId);

    /**
     * Reply is parsed as CheckUserRes, the same type as checkUserForAddingToLoyalty; a referrer is
     * described by referral_code together with referrer_country_code.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/v2URegistration")
    Call<CheckUserRes> addUserToLoyalty(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("user_id") String userId, @Field("added_by_id") String addedById, @Field("cardvalidity") String cardValidity, @Field("M_number") String mNumber, @Field("referral_code") String referralCode, @Field("tag") String tag, @Field("name") String name, @Field("referrer_country_code") String referrerCountryCode);

    /**
     * Identifies the new member by user_name and user_mobile; addtoCardViaListing sends gms_id in
     * place of user_name with otherwise matching fields.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/addtoCardUniversalApi")
    Call<ResponseModel> addtoCardUniversal(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("device") String device, @Field("tag") String tag, @Field("referral_code") String referralCode, @Field("outlet_id") String outletId, @Field("user_name") String userName, @Field("user_mobile") String userMobile, @Field("country_code") String countryCode, @Field("referrer_country_code") String referrerCountryCode);

    /**
     * Same fields as addtoCardUniversal except gms_id replaces user_name, tying the card to an
     * existing listing entry.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/addtoCardViaListing")
    Call<ResponseModel> addtoCardViaListing(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("device") String device, @Field("tag") String tag, @Field("referral_code") String referralCode, @Field("outlet_id") String outletId, @Field("gms_id") String gmsId, @Field("user_mobile") String userMobile, @Field("country_code") String countryCode, @Field("referrer_country_code") String referrerCountryCode);

    /**
     * Unlike most calls here no merchant_id is sent; the reward id, the user id and the visit
     * context fields make up the whole body.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/m_loyaltyredeem")
    Call<RewardBuyModel> buyReward(@Field("id") String id, @Field("user_id") String userId, @Field("class") String classType, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * The leading slash makes this path resolve from the host root, ignoring any path segment in
     * the base URL; current_page is sent as text.
     */
    @FormUrlEncoded
    @POST("/api/v1/merchant/obUserlist")
    Call<CampaignModel> campaign_userList_with_pegination(@Field("merchant_id") String merchantId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("campaign_id") String campaignId, @Field("login_id") String loginId, @Field("type") String type, @Field("ob_day") String obDay, @Field("order_by") String orderBy, @Field("merchant_type") String merchantType, @Field("current_page") String currentPage);

    /**
     * qms_id selects the queue entry, and class is passed through as given; the reply type matches
     * the QMS add calls.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/qmsexitcancel")
    Call<EditProfileModel> cancelQms(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("class") String classType, @Field("qms_id") String qmsId);

    /**
     * Takes the same three fields as getScheduledCampaignsDetails and returns the same model, so
     * the screen can refresh from the cancel reply.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/engagementScheduleCancelApi")
    Call<CampaignScheduleDetailsModel> cancelScheduleCampaign(@Field("id") String id, @Field("merchant_id") String merchantId, @Field("login_id") String loginId);

    @FormUrlEncoded
    @POST("api/v1/merchant/changepassword")
    Call<ChangePassword> changePwd(@Field(encoded = true, value = "email") String email, @Field("old_password") String oldPassword, @Field("new_password") String newPassword, @Field("user_type") String userType);

    /**
     * merchant_id is an int here, but Retrofit writes it as decimal text, so the body looks the
     * same as calls that pass it as a String.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/listingApiUserWise")
    Call<GmsMAinModel> checkInhouseWaiting(@Field("login_id") String loginId, @Field("merchant_id") int merchantId, @Field("user_id") String userId, @Field("outlet_id") String outletId);

    /**
     * Looks up a customer by mobile number and country code within one outlet before enrolment;
     * the reply type is shared with addUserToLoyalty.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/user_check_new")
    Call<CheckUserRes> checkUserForAddingToLoyalty(@Field("merchant_id") String merchantId, @Field("mobile_no") String mobileNo, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * The sixteen fields here are repeated unchanged by codeConfirmCastomerCart, which posts to
     * the customer-cart endpoint instead.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/confirmfeedbacknew")
    Call<VerifyCouponCodeConfirm> codeConfirm(@Field("coupon_id") String couponId, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("user_id") String userId, @Field("class") String classType, @Field("feedback") String feedback, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("activity") String activity, @Field("no_of_guiest") String noOfGuest, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * Same parameter list as codeConfirm, sent to the customer-cart variant of the endpoint.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/confirmfeedbacknew_customer_cart")
    Call<VerifyCouponCodeConfirm> codeConfirmCastomerCart(@Field("coupon_id") String couponId, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("user_id") String userId, @Field("class") String classType, @Field("feedback") String feedback, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("activity") String activity, @Field("no_of_guiest") String noOfGuest, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * Shares all ten fields with comboAddPoints_AdvLoy; the reply is parsed as OTPVerifyModel, the
     * same type the OTP verification calls use.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/comboaddpoint_only")
    Call<OTPVerifyModel> comboAddPoints(@Field("id") String id, @Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * Advance-loyalty version of comboAddPoints; only the path differs.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/post_combo_add_point_only_advance_loyalty")
    Call<OTPVerifyModel> comboAddPoints_AdvLoy(@Field("id") String id, @Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * Carries both addcredits and redeemcredits together with gross and net bill amounts; the
     * three variants that follow take the identical seventeen parameters.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/tempCombo")
    Call<ComboResponseModel> comboCredits(@Field("mobile_no") String mobileNo, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("netbill_amount") String netbillAmount, @Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("addcredits") String addCredits, @Field("redeemcredits") String redeemCredits, @Field("user_email") String userEmail, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Identical signature to comboCredits, posted to the OTP-skip endpoint.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/tempCombo_otp_skip")
    Call<ComboResponseModel> comboCreditsSkip(@Field("mobile_no") String mobileNo, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("netbill_amount") String netbillAmount, @Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("addcredits") String addCredits, @Field("redeemcredits") String redeemCredits, @Field("user_email") String userEmail, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Identical signature to comboCredits, posted to the advance-loyalty OTP-skip endpoint.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/advance_loyalty_otp_skip")
    Call<ComboResponseModel> comboCreditsSkip_AdvLoy(@Field("mobile_no") String mobileNo, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("netbill_amount") String netbillAmount, @Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("addcredits") String addCredits, @Field("redeemcredits") String redeemCredits, @Field("user_email") String userEmail, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Identical signature to comboCredits, posted to the advance-loyalty OTP-generate endpoint.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/advance_loyalty_otp_generate")
    Call<ComboResponseModel> comboCredits_AdvLoy(@Field("mobile_no") String mobileNo, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("netbill_amount") String netbillAmount, @Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("addcredits") String addCredits, @Field("redeemcredits") String redeemCredits, @Field("user_email") String userEmail, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Bill totals, tax and item lines all travel as caller-built strings such as item_details and
     * bill_tax_details; kot_permission and gms are ints written as decimal text, and the key
     * Source is capitalised.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/createOrderFromMenu")
    Call<OrderConfirmModel> completeOrderFromMenu(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("gms_id") String gmsId, @Field("outlet_id") String outletId, @Field("server") String server, @Field("table") String table, @Field("services") String services, @Field("channel") String channel, @Field("cover") String cover, @Field("section") String section, @Field("bill_number") String billNumber, @Field("class") String classType, @Field("credit_redeem_permission") String creditRedeemPermission, @Field("auto_bill_permission") String autoBillPermission, @Field("coupon_redeem_permission") String couponRedeemPermission, @Field("points_redeemed") String pointsRedeemed, @Field("coupon_name") String couponName, @Field("coupon_code") String couponCode, @Field("coupon_redeemed") String couponRedeemed, @Field("customer_name") String customerName, @Field("customer_mobile") String customerMobile, @Field("order_type") String orderType, @Field("order_date_time") String orderDateTime, @Field("gross_amount") String grossAmount, @Field("tax") String tax, @Field("other_charges") String otherCharges, @Field("discount") String discount, @Field("item_details") String itemDetails, @Field("bill_tax_details") String billTaxDetails, @Field("bill_other_charge_details") String billOtherChargeDetails, @Field("gms_flow") String gmsFlow, @Field("rounded_off") String roundedOff, @Field("net_amount_before_tax") String netAmountBeforeTax, @Field("net_amount_after_tax") String netAmountAfterTax, @Field("kot_permission") int kotPermission, @Field("Source") String source, @Field("kot_id") String kotId, @Field("redeamble_bill") String redeemableBill, @Field("gms") int gms, @Field("merchant_type") String merchantType, @Field("country_code") String countryCode);

    /**
     * Differs from completeOrderFromMenu by adding otp, entered_otp, temp_id and resend and by
     * omitting kot_permission, so the two signatures cannot be swapped positionally.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/createOrderAfterVarifyOtp")
    Call<OrderConfirmModel> completeOrderFromMenuWithOtp(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("gms_id") String gmsId, @Field("outlet_id") String outletId, @Field("server") String server, @Field("table") String table, @Field("services") String services, @Field("channel") String channel, @Field("cover") String cover, @Field("section") String section, @Field("bill_number") String billNumber, @Field("class") String classType, @Field("credit_redeem_permission") String creditRedeemPermission, @Field("auto_bill_permission") String autoBillPermission, @Field("coupon_redeem_permission") String couponRedeemPermission, @Field("points_redeemed") String pointsRedeemed, @Field("coupon_name") String couponName, @Field("coupon_code") String couponCode, @Field("coupon_redeemed") String couponRedeemed, @Field("customer_name") String customerName, @Field("customer_mobile") String customerMobile, @Field("order_type") String orderType, @Field("order_date_time") String orderDateTime, @Field("gross_amount") String grossAmount, @Field("tax") String tax, @Field("other_charges") String otherCharges, @Field("discount") String discount, @Field("item_details") String itemDetails, @Field("bill_tax_details") String billTaxDetails, @Field("bill_other_charge_details") String billOtherChargeDetails, @Field("otp") String otp, @Field("entered_otp") String enteredOtp, @Field("temp_id") String tempId, @Field("resend") String resend, @Field("rounded_off") String roundedOff, @Field("net_amount_before_tax") String netAmountBeforeTax, @Field("net_amount_after_tax") String netAmountAfterTax, @Field("gms_flow") String gmsFlow, @Field("Source") String source, @Field("kot_id") String kotId, @Field("redeamble_bill") String redeemableBill, @Field("gms") int gms, @Field("merchant_type") String merchantType, @Field("country_code") String countryCode);

    /**
     * The int id is sent as decimal text; the reply is parsed as SmsCampBalModel, the type also
     * used by the target-audience and instant-SMS calls.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/delete-entry")
    Call<SmsCampBalModel> deleteEntry(@Field("merchant_id") String merchantId, @Field("id") int id);

    /**
     * The body holds only the profile id, with no merchant_id field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/multiProfileDelete")
    Call<ResponseModel> deleteUser(@Field("id") String id);

    /**
     * Multipart upload to the same path that updateUser posts a plain form to; the file part
     * carries its own name and filename.
     */
    @Multipart
    @POST("api/v1/merchant/update/userInformation")
    Call<EditProfileModel> editProfilePic(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * Sends no merchant_id; the int id and the outlet select the entry to exit.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/exitApi")
    Call<ResponseModel> exitFromGms(@Field("login_id") String loginId, @Field("id") int id, @Field("outlet_id") String outletId);

    /**
     * Rating bounds go as start_rating and end_rating text; there is no paging field, unlike the
     * _new user-wise variant.
     */
    @FormUrlEncoded
    @POST("api/feedbackResponseListUserwise")
    Call<FeedbackResponse> feedbackResponseListUserwise(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("form_id") String formId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("user_id") String userId, @Field("start_rating") String startRating, @Field("end_rating") String endRating);

    /**
     * Paged by an int current_page with sort_by and order_by; the rating range keys here are
     * rating_from and rating_till, not start_rating and end_rating.
     */
    @FormUrlEncoded
    @POST("api/feedbackResponseList_new")
    Call<FeedbackResponse> feedbackResponseList_new(@Field("merchant_id") String merchantId, @Field("email") String email, @Field("login_type") String loginType, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("rating_from") String ratingFrom, @Field("rating_till") String ratingTill, @Field("form_id") String formId, @Field("current_page") int currentPage, @Field("sort_by") String sortBy, @Field("order_by") String orderBy, @Field("respond") String respond);

    /**
     * Adds paging and sorting to feedbackResponseListUserwise while keeping its start_rating and
     * end_rating keys.
     */
    @FormUrlEncoded
    @POST("api/feedbackResponseListUserwise_new")
    Call<FeedbackResponse> feedbackResponseList_userWise_new(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("user_id") String userId, @Field("start_rating") String startRating, @Field("end_rating") String endRating, @Field("form_id") String formId, @Field("current_page") int currentPage, @Field("sort_by") String sortBy, @Field("order_by") String orderBy);

    /**
     * Despite the feedback prefix in its name, this posts to the GMS outlet-data path and returns
     * OutletWiseData.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/outletWiseData")
    Call<OutletWiseData> feedbackResponseOtletWisedata(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId);

    /**
     * Posts to the _new user-wise overview path and pages with an int current_page.
     */
    @FormUrlEncoded
    @POST("api/feedbackResponseOverviewUserwise_new")
    Call<FeedBackOverVIewResponse> feedbackResponseOverviewUserwise(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("form_id") String formId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("current_page") int currentPage, @Field("sort_by") String sortBy, @Field("order_by") String orderBy);

    /**
     * pos_billing_dump_id selects the bill; makePayemntForOrder uses the same key when recording
     * payment.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/generateCustomizedBill")
    Call<BillItemModel> generateCustomizedBill(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId, @Field("pos_billing_dump_id") String posBillingDumpId);

    /**
     * Shares its three fields and its CampaignMainMOdel reply with the instant-gratification and
     * past-campaign list calls, so one adapter serves all of them.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/campaign/activelist")
    Call<CampaignMainMOdel> getActiveCamList(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("type") String type);

    /**
     * Same request shape as getActiveCamList, aimed at the instant-gratification active list.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/igActiveListApi")
    Call<CampaignMainMOdel> getActiveIGList(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("type") String type);

    /**
     * availability is passed through as text; getTAbleView uses the same key.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/activitylist")
    Call<ActivityModel> getActivityList(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId, @Field("availability") String availability);

    /**
     * Same three fields as the monthly variant; both parse into AdvanceOverviewModel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/advance/overview")
    Call<AdvanceOverviewModel> getAdvanceOverviewData(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("class") String classType);

    /**
     * Same request as getAdvanceOverviewData, sent to the last-month path.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/advance/overviewLastMonth")
    Call<AdvanceOverviewModel> getAdvanceOverviewDataMOnthly(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("class") String classType);

    /**
     * The query string is fixed inside the relative URL, so this GET takes no arguments and
     * Retrofit keeps that query when resolving the path.
     */
    @GET("api/v1/merchant/merchantList?authCode=AUTH_CODE_PLACEHOLDER")
    Call<AccountModelG> getAllAccounts();

    /**
     * Dates, the payment_done filter and current_page all go as text; BillListModel is also the
     * reply of getBillList.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getAllBillingDataByDateRange")
    Call<BillListModel> getAllBillingDataByDateRange(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("payment_done") String paymentDone, @Field("current_page") String currentPage);

    /**
     * Opens the settle screen for one listing entry, keyed by user_id and gms_id.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/openSettleScreen")
    Call<AvailableCreditModel> getAvailableCreditResponse(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("gms_id") String gmsId);

    /**
     * Lists bills for one gms_id with a caller-chosen sort_by value, without paging.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getAllBillingData")
    Call<BillListModel> getBillList(@Field("merchant_id") String merchantId, @Field("gms_id") String gmsId, @Field("sort_by") String sortBy);

    /**
     * The physical-booklet list; the matching send call is sendBooklet.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/get_booklet")
    Call<BookletModelResponse> getBooklets(@Field("merchant_id") String merchantId, @Field("subaccount_id") String subaccountId, @Field("type") String type);

    /**
     * Same fields as getBooklets, for the wallet booklets that sendBookletWallet sends.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/get_ebooklet")
    Call<BookletWalletModelResponse> getBookletsForWallet(@Field("merchant_id") String merchantId, @Field("subaccount_id") String subaccountId, @Field("type") String type);

    /**
     * Single-field lookup returning the generic ResponseModel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getAccountBusinessName")
    Call<ResponseModel> getBusnessName(@Field("merchant_id") String merchantId);

    /**
     * Same four fields as getCampaignTagsUpdate, posted to the schedule variant.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/updateScheduleTagApi")
    Call<TagCampaignModel> getCampaignScheduleTagsUpdate(@Field("merchant_id") String merchantId, @Field("tag_id") String tagId, @Field("login_id") String loginId, @Field("id") String id);

    /**
     * Lists tags per merchant and login; both update calls return the same TagCampaignModel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/campaignTagsApi")
    Call<TagCampaignModel> getCampaignTags(@Field("merchant_id") String merchantId, @Field("login_id") String loginId);

    /**
     * tag_id attaches a tag to the campaign given by id.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/updateCampaignTagApi")
    Call<TagCampaignModel> getCampaignTagsUpdate(@Field("merchant_id") String merchantId, @Field("tag_id") String tagId, @Field("login_id") String loginId, @Field("id") String id);

    /**
     * Fetches the customer cart for one user.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/get_customer_cart")
    Call<CartList> getCastomerCartList(@Field("merchant_id") String merchantId, @Field("user_id") String userId);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/mlWiseListCES")
    Call<CESModel> getCesData(@Field("merchant_id") String merchantId);

    /**
     * Paged by a text current_page with order_by and merchant_type, like the other user-list
     * calls.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/cesUserListApi")
    Call<SkuCesUserlistModel> getCesDataUser(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("type") String type, @Field("current_page") String currentPage, @Field("order_by") String orderBy, @Field("merchant_type") String merchantType);

    /**
     * getregion posts to a sibling path and parses into the same MainCitymodel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/merchant_region")
    Call<MainCitymodel> getCity(@Field("merchant_id") String merchantId);

    /**
     * params carries the caller-built parameter set as one string; the reply type is shared with
     * getSavedSegmentsUserList.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/multiParameterInsight")
    Call<MUltiInsight> getComboData(@Field("login_id") String loginId, @Field("merchant_id") String merchantId, @Field("merchant_type") String merchantType, @Field("current_page") String currentPage, @Field("params") String params);

    /**
     * Verifies without a t_id; getComboOtpVerified_tid adds that field and posts to the /new path.
     */
    @FormUrlEncoded
    @POST("api/v1/user/otp/combo")
    Call<OTPVerifyModel> getComboOtpVerified(@Field("action") String action, @Field("merchant_id") String merchantId, @Field("otp") String otp);

    /**
     * Advance-loyalty verification, sending t_id alongside the OTP.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/advance_loyalty_otp_verify")
    Call<OTPVerifyModel> getComboOtpVerified_AdvLoy(@Field("action") String action, @Field("merchant_id") String merchantId, @Field("otp") String otp, @Field("t_id") String tId);

    /**
     * Same four fields as the advance-loyalty verification, posted to the user OTP /new path.
     */
    @FormUrlEncoded
    @POST("api/v1/user/otp/combo/new")
    Call<OTPVerifyModel> getComboOtpVerified_tid(@Field("action") String action, @Field("merchant_id") String merchantId, @Field("otp") String otp, @Field("t_id") String tId);

    /**
     * feedback_temp is sent as given with the user and merchant ids.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/temp_feedback")
    Call<CommentFeedbackModel> getCommentFeedback(@Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("feedback_temp") String feedbackTemp);

    /**
     * Dates and type are passed through as text.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/consolidated-credits-campaign-report-without-comma")
    Call<CampaignConsolidaredMainMOdel> getConsolidaredCampaignNew(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("type") String type);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/listofcoupon")
    Call<SMSCouponModel> getCouponListInSMS(@Field("merchant_id") String merchantId);

    /**
     * Checks a coupon code against one listing entry and its bill amount, returned as
     * ApplyCouponsModel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/applyCouponApi")
    Call<ApplyCouponsModel> getCouponListResponse(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("gms_id") String gmsId, @Field("user_id") String userId, @Field("code") String code, @Field("bill_amount") String billAmount);

    /**
     * Uses the v5 whitelabel path and the shared BaseModel reply.
     */
    @FormUrlEncoded
    @POST("api/v5/whitelabel/appCurrentTime")
    Call<BaseModel> getCurrentOutletTime(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId);

    /**
     * user_email and user_type identify the requester.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/submap")
    Call<MerchantMapRoot> getEmployees(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("user_type") String userType);

    /**
     * The body holds only days, with no merchant identifier.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/expireshedule")
    Call<ExpireyMAinModel> getExpiredList(@Field("days") String days);

    /**
     * Item and date range plus optional time-of-day and day filters; posRegistration_id uses a
     * mixed-case key unlike pos_registration_foreign_id elsewhere.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/skuAnalyticsFBTApi")
    Call<SKUITemWiseLIstMain> getFBTdata(@Field("merchant_id") String merchantId, @Field("posRegistration_id") String posRegistrationId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("item_id") String itemId, @Field("login_id") String loginId, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day);

    /**
     * Posts to the same path as getSkuItem but also sends login_id; Retrofit omits that field when
     * it is null, making the two requests identical.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/itemWiseListingApiNew")
    Call<SKUITemWiseLIstMain> getFBTitemList(@Field("merchant_id") String merchantId, @Field("login_id") String loginId);

    /**
     * Date-bounded feedback list without paging.
     */
    @FormUrlEncoded
    @POST("api/feedbackList")
    Call<FeedbackResponse> getFeedbackData(@Field("merchant_id") String merchantId, @Field("email") String email, @Field("login_type") String loginType, @Field("start_date") String startDate, @Field("end_date") String endDate);

    /**
     * Lists feedback forms for the weblink flow.
     */
    @FormUrlEncoded
    @POST("api/formlistWeblink")
    Call<FeedbackSubmitResponse> getFeedbackFormData(@Field("merchant_id") String merchantId, @Field("email") String email, @Field("login_type") String loginType);

    /**
     * Paged per user by an int current_page.
     */
    @FormUrlEncoded
    @POST("api/responseHistoryInBusinessApp_new")
    Call<FeedbackHIstoryResponse> getFeedbackHistory_new(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("user_id") String userId, @Field("current_page") int currentPage);

    /**
     * Shares its path with getFeedbackOverViewUerwise; this one sends the login kind under type,
     * the other under login_type.
     */
    @FormUrlEncoded
    @POST("api/feedbackFormOverview")
    Call<FeedBackOverVIewResponse> getFeedbackOverView(@Field("merchant_id") String merchantId, @Field("email") String email, @Field("type") String type, @Field("form_id") String formId, @Field("start_date") String startDate, @Field("end_date") String endDate);

    /**
     * Form-wise overview keyed by login_id instead of email.
     */
    @FormUrlEncoded
    @POST("api/feedbackFormOverviewFormwise")
    Call<FeedBackOverVIewResponse> getFeedbackOverViewFormWise(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("form_id") String formId, @Field("start_date") String startDate, @Field("end_date") String endDate);

    /**
     * Same path and fields as getFeedbackOverView except the login kind is sent as login_type.
     */
    @FormUrlEncoded
    @POST("api/feedbackFormOverview")
    Call<FeedBackOverVIewResponse> getFeedbackOverViewUerwise(@Field("merchant_id") String merchantId, @Field("email") String email, @Field("login_type") String loginType, @Field("form_id") String formId, @Field("start_date") String startDate, @Field("end_date") String endDate);

    /**
     * Every filter goes as text; channel, section, server, services and table filters use _id
     * keys, while the pax condition and value are separate fields.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/listingApiV2")
    Call<GmsMAinModel> getGMSListz(@Field("merchant_id") String merchantId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("outlet_id") String outletId, @Field("channel_id") String channelId, @Field("section_id") String sectionId, @Field("server_id") String serverId, @Field("services_id") String servicesId, @Field("pax_condition") String paxCondition, @Field("pax_value") String paxValue, @Field("table_id") String tableId);

    /**
     * Note the key auto_bill_permisssion with three s, which differs from the auto_bill_permission
     * key in the order calls; temp_id and repeat travel with it.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/settleBillWithoutOtp")
    Call<GenerateWithOutOTPModel> getGenerateWithOutOTPResponse(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("gms_id") String gmsId, @Field("outlet_id") String outletId, @Field("server") String server, @Field("table") String table, @Field("service") String service, @Field("channel") String channel, @Field("otp_permission") String otpPermission, @Field("cover") String cover, @Field("name") String name, @Field("coupon_code") String couponCode, @Field("subtotal") String subtotal, @Field("credit_redeem_permission") String creditRedeemPermission, @Field("points_redeemed") String pointsRedeemed, @Field("mobile_no") String mobileNo, @Field("bill_number") String billNumber, @Field("coupon_value") String couponValue, @Field("net_bill") String netBill, @Field("net_bill_paid") String netBillPaid, @Field("auto_bill_permisssion") String autoBillPermission, @Field("section") String section, @Field("repeat") String repeat, @Field("temp_id") String tempId, @Field("country_code") String countryCode);

    /**
     * criteria selects what the heat map shows.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/heatmapdisplay")
    Call<HeatMapMainMaodel> getHeat(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("criteria") String criteria);

    /**
     * Shares its path with getIGDetailsFromIC; this form sends time-of-day and day filters, the
     * other an observation_day, and campaign_id is an int in both.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/instantGratificationReportApi")
    Call<CampaignDetailsMainMOdel> getIGDetails(@Field("merchant_id") String merchantId, @Field("campaign_id") int campaignId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day);

    /**
     * Same path as getIGDetails, sending observation_day instead of the time filters.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/instantGratificationReportApi")
    Call<CampaignDetailsMainMOdel> getIGDetailsFromIC(@Field("merchant_id") String merchantId, @Field("campaign_id") int campaignId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("observation_day") String observationDay);

    /**
     * feedback is passed through with the merchant id.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/inhouse")
    Call<UserInfoInHouseRoot> getInHouseUsersList(@Field("merchant_id") String merchantId, @Field("feedback") String feedback);

    /**
     * Fifteen filter fields, all text, including the min_value and sign pair and the member and
     * visit types.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/CustomerInsightAPIUserList")
    Call<CustomerInsightModel> getInsightData(@Field("login_id") String loginId, @Field("merchant_type") String merchantType, @Field("merchant_id") String merchantId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day, @Field("parameter") String parameter, @Field("min_value") String minValue, @Field("sign") String sign, @Field("current_page") String currentPage, @Field("order_by") String orderBy, @Field("member_type") String memberType, @Field("customer_visit_type") String customerVisitType);

    /**
     * sub_login_id and top narrow the lifetime insight.
     */
    @FormUrlEncoded
    @POST("api/v1/user/insight/data-part2")
    Call<InsightMainModel> getInsightLifetime(@Field("merchant_id") String merchantId, @Field("sub_login_id") String subLoginId, @Field("parameter") String parameter, @Field("top") String top);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/user/insight-login-id")
    Call<SegmentMainModel> getInsightTitleList(@Field("merchant_id") String merchantId);

    /**
     * Same request shape and reply type as the active and past campaign lists.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/campaign/listing")
    Call<CampaignMainMOdel> getInstantCamList(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("type") String type);

    /**
     * criteria and login_type shape the leaderboard; its user list is fetched by
     * leaderboard_userList_with_pegination.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/leaderboardData")
    Call<LederBoardModel> getLeaderBoardDta(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("criteria") String criteria, @Field("login_type") String loginType);

    /**
     * GET whose fixed query already sits in the path; Retrofit appends pin after it with an
     * ampersand, and omits pin when it is null.
     */
    @GET("api/v2/util/ui/in/indian-city-by-postal-code?project-app-key=APP_KEY_PLACEHOLDER")
    Call<PincodeResponseModel> getLocationConfirmed(@Query("pin") String pin);

    /**
     * Lists pending loyalty requests; they are answered by acceptOrRejectBunch or
     * respondToLoyaltyRequest.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/loyaltyrequest")
    Call<LoyaltyRoot> getLoyaltyRequests(@Field("merchant_id") String merchantId);

    /**
     * Mapping history for one user email.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/specific_map")
    Call<UserMapRoot> getMappingHistory(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail);

    /**
     * Add-ons for one outlet item; getMenuVarient takes the same three fields.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getAllAddonDetails")
    Call<MenuADDonResponceModel> getMenuADDON(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId, @Field("outlet_item_id") String outletItemId);

    /**
     * Full menu for an outlet.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getAllMenuDetails")
    Call<MenuResponceModel> getMenuList(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId);

    /**
     * Variants for one outlet item, keyed like getMenuADDON.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getVariantDetails")
    Call<MenuVArientResponceModel> getMenuVarient(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId, @Field("outlet_item_id") String outletItemId);

    /**
     * Active promos; getMerchantPastPromo sends the same field and returns the same type.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/active-promos")
    Call<ActivePromoRes> getMerchantActivePromo(@Field("merchant_id") String merchantId);

    /**
     * Past promos, same shape as the active list.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/past-promos")
    Call<ActivePromoRes> getMerchantPastPromo(@Field("merchant_id") String merchantId);

    /**
     * merchant-wide token list; getMultiTokenNew narrows by subaccount and type.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/tokenlist")
    Call<MultiToken> getMultiToken(@Field("merchant_id") String merchantId);

    /**
     * Sends a token to a mobile number with use_limit and the visit context fields.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/tokensend")
    Call<TokenSendFeedbackModel> getMultiTokenFeedback(@Field("merchant_id") String merchantId, @Field("mobile_no") String mobileNo, @Field("use_limit") String useLimit, @Field("merchant_email") String merchantEmail, @Field("token_id") String tokenId, @Field("feedback") String feedback, @Field("server") String server, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Same reply type as getMultiToken, filtered by subaccount_id and type.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/subAccountTokenList")
    Call<MultiToken> getMultiTokenNew(@Field("merchant_id") String merchantId, @Field("subaccount_id") String subaccountId, @Field("type") String type);

    /**
     * Profiles linked to one user.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getmultiprofile")
    Call<MultipleProfileMOdel> getMultipleProfile(@Field("merchant_id") String merchantId, @Field("user_id") String userId);

    /**
     * Notification list for the given login email and type.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/m_notification")
    Call<NotiRoot> getNotifications(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("user_type") String userType);

    /**
     * Newer notification feed keyed by login_id and class.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/businessAppNotification")
    Call<NotificationResponse> getNotificationsData(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("class") String classType);

    /**
     * The reply type is the generic MyBaseModel<OTPModel>; Retrofit keeps the type argument, so
     * the converter can build the inner OTPModel.
     */
    @FormUrlEncoded
    @POST("api/v5/whitelabel/latestOtp")
    Call<MyBaseModel<OTPModel>> getOtpUserWise(@Field("merchant_id") String merchantId, @Field("user_id") String userId);

    /**
     * getOtpVerified_tId adds t_id and posts to the _new path; the other fields match.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/verify_OTP")
    Call<OTPVerifyModel> getOtpVerified(@Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("mobile") String mobile, @Field("class") String classType, @Field("otp") String otp, @Field("country_code") String countryCode);

    /**
     * Same as getOtpVerified plus t_id.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/verify_OTP_new")
    Call<OTPVerifyModel> getOtpVerified_tId(@Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("mobile") String mobile, @Field("class") String classType, @Field("otp") String otp, @Field("t_id") String tId, @Field("country_code") String countryCode);

    /**
     * Date range and login narrow the overview data.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/overview_for_businessapp")
    Call<OverviewDataModel> getOverviewRevampData(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("start_date") String startDate, @Field("end_date") String endDate);

    /**
     * Passbook for one user.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getPassbookData")
    Call<PassBookMainMOdel> getPassBookDAta(@Field("merchant_id") String merchantId, @Field("user_id") String userId);

    /**
     * Past campaign list, same request as the active list.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/campaign/pastlist")
    Call<CampaignMainMOdel> getPastCamList(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("type") String type);

    /**
     * Past instant-gratification list, same request as the active list.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/igPastListApi")
    Call<CampaignMainMOdel> getPastIGList(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("type") String type);

    /**
     * Queue display for one login; entries are added by addInHouse or addInWaiting and cancelled
     * by cancelQms.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/qmsdisplay")
    Call<QMSListMAinModel> getQmsList(@Field("merchant_id") String merchantId, @Field("login_id") String loginId);

    /**
     * Argument order here is current range then base range, the reverse of getROCcSKUData, so
     * positional calls must be checked against each signature.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/rocc_comparison_report")
    Call<ROCcCompDataModel> getROCcCompareData(@Field("merchant_id") String merchantId, @Field("campaign_id") String campaignId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("base_start_date") String baseStartDate, @Field("base_end_date") String baseEndDate);

    /**
     * Base range precedes the current range in this parameter list; limit and page control paging
     * as text.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/rocc_skudata_report")
    Call<ROCcCompSKUDataModel> getROCcSKUData(@Field("merchant_id") String merchantId, @Field("campaign_id") String campaignId, @Field("base_start_date") String baseStartDate, @Field("base_end_date") String baseEndDate, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("limit") String limit, @Field("page") String page);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/credit-given-report")
    Call<ReportModelMain> getReports(@Field("merchant_id") String merchantId);

    /**
     * crc_class is an int written as decimal text; the matching user list is
     * getRetention_sales_userList_with_pegination.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/visitorsCrcApi")
    Call<RetentationMainModel> getRetentionData(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("crc_class") int crcClass, @Field("login_type") String loginType);

    /**
     * Takes the same int crc_class plus base_month, next_month and turn_up, paged by a text
     * current_page.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/crcUserList")
    Call<SKUuserListMAinModel> getRetention_sales_userList_with_pegination(@Field("merchant_id") String merchantId, @Field("crc_class") int crcClass, @Field("login_id") String loginId, @Field("base_month") String baseMonth, @Field("next_month") String nextMonth, @Field("current_page") String currentPage, @Field("merchant_type") String merchantType, @Field("turn_up") String turnUp);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/rewardList")
    Call<ReawrdsListModel> getRewardList(@Field("merchant_id") String merchantId);

    /**
     * Keyed by login and login_type.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/rfmDataApi")
    Call<RfmMainMOdel> getRfmDAta(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType);

    /**
     * Generic MyBaseModel<RoccModel> reply; campaign_id is an int and observation_day a string.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/rocc_performance_report")
    Call<MyBaseModel<RoccModel>> getRoccReport(@Field("merchant_id") String merchantId, @Field("campaign_id") int campaignId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("observation_day") String observationDay);

    /**
     * Date keys here are start_date1 and end_date1, not start_date and end_date.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/skuAnalyticsSalesCustomerInsightFilterApiWithOutUserList")
    Call<SKUListMAinModel> getSKUList(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("start_date1") String startDate1, @Field("end_date1") String endDate1, @Field("parameter") String parameter, @Field("min_value") String minValue, @Field("criteria") String criteria, @Field("sign") String sign, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day, @Field("member_type") String memberType, @Field("customer_visit_type") String customerVisitType);

    /**
     * current_page is the first parameter here, unlike the other user-list calls, so positional
     * arguments must follow this order.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/skuAnalyticsFBTUserList")
    Call<SkuBtModel> getSKU_FBT_userList(@Field("current_page") String currentPage, @Field("start_date") String startDate, @Field("pos_registration_foreign_id") String posRegistrationForeignId, @Field("main_item_id") String mainItemId, @Field("order_by") String orderBy, @Field("end_date") String endDate, @Field("login_id") String loginId, @Field("selected_item_id") String selectedItemId, @Field("merchant_id") String merchantId, @Field("merchant_type") String merchantType, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day);

    /**
     * Item-level insight with min_value and sign, paged by current_page.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/skuInsightUserList")
    Call<SkuInsightUserLIstModel> getSKU_InsightData(@Field("pos_registration_foreign_id") String posRegistrationForeignId, @Field("login_id") String loginId, @Field("merchant_type") String merchantType, @Field("merchant_id") String merchantId, @Field("current_page") String currentPage, @Field("order_by") String orderBy, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("item_id") String itemId, @Field("min_value") String minValue, @Field("sign") String sign, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day);

    /**
     * Compares two periods: each has its own date range, times and day under keys suffixed 1 and
     * 2.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/skuAnalyticsSalesApi")
    Call<SKuSALEsMainMOdel> getSKU_analysis_sales_Data(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("start_date1") String startDate1, @Field("end_date1") String endDate1, @Field("start_date2") String startDate2, @Field("end_date2") String endDate2, @Field("criteria") String criteria, @Field("start_time_1") String startTime1, @Field("end_time_1") String endTime1, @Field("day_1") String day1, @Field("start_time_2") String startTime2, @Field("end_time_2") String endTime2, @Field("day_2") String day2);

    /**
     * Users behind one item's sales, paged by current_page.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/skuSalesUserList")
    Call<SkuAnalyticsSale> getSKU_sales_userList(@Field("pos_registration_foreign_id") String posRegistrationForeignId, @Field("merchant_id") String merchantId, @Field("merchant_type") String merchantType, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("login_id") String loginId, @Field("item_id") String itemId, @Field("current_page") String currentPage, @Field("order_by") String orderBy, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day);

    /**
     * Combines item and customer-insight filters; its reply type is shared with
     * getvisitBaseReportUserList.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/customerInsightSKUInsightUserList")
    Call<SkuSalesMainModel> getSKUuserList(@Field("merchant_id") String merchantId, @Field("merchant_type") String merchantType, @Field("pos_registration_foreign_id") String posRegistrationForeignId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("login_id") String loginId, @Field("item_id") String itemId, @Field("parameter") String parameter, @Field("current_page") String currentPage, @Field("order_by") String orderBy, @Field("min_value") String minValue, @Field("criteria") String criteria, @Field("sign") String sign, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day, @Field("member_type") String memberType, @Field("customer_visit_type") String customerVisitType);

    /**
     * Saved segments per login; saveInsightStructure creates them and getSavedSegmentsUserList
     * reads their users.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/insightStructureListing")
    Call<MySavedSegmentMainModel> getSavedSegmentsList(@Field("login_id") String loginId, @Field("merchant_id") String merchantId, @Field("merchant_type") String merchantType);

    /**
     * segment_id selects the saved segment; pages by text current_page.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getUserListOfSavedSegment")
    Call<MUltiInsight> getSavedSegmentsUserList(@Field("login_id") String loginId, @Field("merchant_id") String merchantId, @Field("current_page") String currentPage, @Field("segment_id") String segmentId);

    /**
     * Lists scheduled campaigns; details and cancellation take the id of one entry.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/engagementScheduleApi")
    Call<CampaignScheduleModel> getScheduledCampaigns(@Field("merchant_id") String merchantId, @Field("login_id") String loginId);

    /**
     * Same three fields and reply type as cancelScheduleCampaign.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/campaignDetailsApi")
    Call<CampaignScheduleDetailsModel> getScheduledCampaignsDetails(@Field("id") String id, @Field("merchant_id") String merchantId, @Field("login_id") String loginId);

    /**
     * Users of one segment, narrowed by sub_login_id.
     */
    @FormUrlEncoded
    @POST("api/v1/user/segmented-user-list")
    Call<SegmentDataModel> getSegmentDataList(@Field("merchant_id") String merchantId, @Field("segment_id") String segmentId, @Field("sub_login_id") String subLoginId);

    /**
     * Shares its path with getSmsBalance but sends only merchant_id and parses the reply as
     * CampaignSeheduleMAinModel.
     */
    @FormUrlEncoded
    @POST("api/v1/user/balance-enquiry")
    Call<CampaignSeheduleMAinModel> getSehedule(@Field("merchant_id") String merchantId);

    /**
     * Same path as getFBTitemList without login_id.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/itemWiseListingApiNew")
    Call<SKUITemWiseLIstMain> getSkuItem(@Field("merchant_id") String merchantId);

    /**
     * Same path as getSehedule plus user_email and user_type, parsed as SmsModel.
     */
    @FormUrlEncoded
    @POST("api/v1/user/balance-enquiry")
    Call<SmsModel> getSmsBalance(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("user_type") String userType);

    /**
     * The first four fields match sendINstantSMS, so the audience counted here is described the
     * same way.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/target_audience")
    Call<SmsCampBalModel> getSmsCampBalance(@Field("merchant_id") String merchantId, @Field("target_type") String targetType, @Field("email_id") String emailId, @Field("segment_id") String segmentId);

    /**
     * GET whose only input is the APIKey query parameter.
     */
    @GET("api/mt/GetBalance")
    Call<SMSCountModel> getSmsCount(@Query("APIKey") String apiKey);

    /**
     * The reply is a top-level list, so the converter must read an array rather than an object;
     * all five inputs go as query parameters.
     */
    @GET("smsapi/mis.aspx")
    Call<List<SmsStatusModel>> getSmsStatus(@Query("user") String user, @Query("password") String password, @Query("fromdate") String fromDate, @Query("todate") String toDate, @Query("Format") String format);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/totalPendingRequest")
    Call<StatsData> getStatsData(@Field("merchant_id") String merchantId);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/user/get-login-email")
    Call<AccountMAinModel> getSubAccountList(@Field("merchant_id") String merchantId);

    /**
     * section_id and availability filter the tables shown for one outlet.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/tableViewApi")
    Call<TableModel> getTAbleView(@Field("merchant_id") String merchantId, @Field("outlet_id") String outletId, @Field("section_id") String sectionId, @Field("availability") String availability);

    /**
     * Generic MyBaseModel<CityList> reply; campaign_type picks the template set.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/campaignTemplateApi")
    Call<MyBaseModel<CityList>> getTempltz(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("campaign_type") String campaignType);

    /**
     * trend_type selects the series; the monthly variant takes the same three fields.
     */
    @FormUrlEncoded
    @POST("api/v1/user/trend-report")
    Call<TrendDataModel> getTrendData(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("trend_type") String trendType);

    /**
     * Same request as getTrendData, sent to the monthly path.
     */
    @FormUrlEncoded
    @POST("api/v1/user/trend-report-monthly")
    Call<TrendDataModel> getTrendDataMonthly(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("trend_type") String trendType);

    /**
     * merchant_id is the only field; the monthly variant mirrors it.
     */
    @FormUrlEncoded
    @POST("api/v1/user/trend-report/login-id")
    Call<TrendParameterModel> getTrendEmailIds(@Field("merchant_id") String merchantId);

    /**
     * Monthly counterpart of getTrendEmailIds.
     */
    @FormUrlEncoded
    @POST("api/v1/user/trend-report-monthly/login-id")
    Call<TrendParameterModel> getTrendMonthlyEmailIds(@Field("merchant_id") String merchantId);

    /**
     * type and day select which upcoming events are returned.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getUpcomingEvents")
    Call<MainBdayModel> getUpcomingEvent(@Field("merchant_id") String merchantId, @Field("type") String type, @Field("day") String day, @Field("login_id") String loginId);

    /**
     * Same path and fields as addToInHouseList.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/checkuserdetails")
    Call<UserInfoRoot> getUserDetails(@Field("merchant_id") String merchantId, @Field("type") String type, @Field("mobile_no") String mobileNo, @Field("feedback") String feedback, @Field("country_code") String countryCode);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value with an
     * IllegalArgumentException when it builds the request.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/merchantAppUserRegistration")
    Call<RegisterResponseModel> getUserRegisterResponse(@FieldMap HashMap<String, String> fields);

    /**
     * Tags for one user as seen by one login; updateCustomerTag returns the same model.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/tagdisplay")
    Call<CustomerTagModel> getUserTags(@Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("login_id") String loginId);

    /**
     * Only temp_id and otp_code are sent, with no merchant or user identifiers.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/settleBillWithOtp")
    Call<VerifyOtpsModel> getVerifyOtpResponse(@Field("temp_id") String tempId, @Field("otp_code") String otpCode);

    /**
     * GET with no arguments.
     */
    @GET("api/v1/merchant/appversion")
    Call<GetVersionmodel> getVersion();

    /**
     * campaign_id is an int; date range only, no observation day.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/rocc_performance_apinew")
    Call<ROccCampaignDetailsMainMOdel> get_rocc_performance_apinew(@Field("merchant_id") String merchantId, @Field("campaign_id") int campaignId, @Field("start_date") String startDate, @Field("end_date") String endDate);

    /**
     * Filter fields match getGMSListz except that table_id is absent and login_id is added.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/inhouseTargetAudience")
    Call<ResponseModel> getinhouseTargetAudience(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("outlet_id") String outletId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("channel_id") String channelId, @Field("section_id") String sectionId, @Field("server_id") String serverId, @Field("services_id") String servicesId, @Field("pax_condition") String paxCondition, @Field("pax_value") String paxValue);

    /**
     * Same reply type as getCity from a sibling path.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/merchant_region_list")
    Call<MainCitymodel> getregion(@Field("merchant_id") String merchantId);

    /**
     * campaign_type plus date, time and day filters; its users come from
     * getvisitBaseReportUserList.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/engagementReportApi")
    Call<CampaignDetailsMainMOdel> getvisitBaseReport(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day, @Field("campaign_type") String campaignType);

    /**
     * Same filters as the report, paged by text current_page.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/engagementReportUserList")
    Call<SkuSalesMainModel> getvisitBaseReportUserList(@Field("merchant_id") String merchantId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("login_id") String loginId, @Field("campaign_type") String campaignType, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("day") String day, @Field("current_page") String currentPage);

    /**
     * gms_class is an int written as decimal text.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/clearListApi")
    Call<ResponseModel> gmsPageClear(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("login_type") String loginType, @Field("gms_class") int gmsClass, @Field("outlet_id") String outletId);

    /**
     * user_id and password are the whole body.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/internalLogin")
    Call<ResponseModel> internalLogin(@Field("user_id") String userId, @Field("password") String password);

    /**
     * current_page is an int here, unlike most user-list calls, which send it as text.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/leaderboardUserList")
    Call<SKUuserListMAinModel> leaderboard_userList_with_pegination(@Field("merchant_id") String merchantId, @Field("date") String date, @Field("type") String type, @Field("login_id") String loginId, @Field("merchant_type") String merchantType, @Field("current_page") int currentPage);

    /**
     * Each tender (cash, wallet, card, due, others) has a permission flag plus a value;
     * pos_billing_dump_id links the payment to the bill from generateCustomizedBill.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/storePaymentData")
    Call<ResendOTPModel> makePayemntForOrder(@Field("gms_id") String gmsId, @Field("pos_billing_dump_id") String posBillingDumpId, @Field("net_bill_amount") String netBillAmount, @Field("credits_added_permission") String creditsAddedPermission, @Field("comment") String comment, @Field("cash_permission") String cashPermission, @Field("cash_value") String cashValue, @Field("wallet_permission") String walletPermission, @Field("wallet_mobile") String walletMobile, @Field("wallet_value") String walletValue, @Field("wallet_type") String walletType, @Field("card_permission") String cardPermission, @Field("card_value") String cardValue, @Field("card_number") String cardNumber, @Field("due_permission") String duePermission, @Field("due_value") String dueValue, @Field("others_permission") String othersPermission, @Field("others_value") String othersValue, @Field("others_comment") String othersComment, @Field("txn_id") String txnId, @Field("other_wallet") String otherWallet, @Field("country_code") String countryCode);

    /**
     * type selects the membership list; sendMemberShip issues one.
     */
    @FormUrlEncoded
    @POST("api/v1/membershipModule/membership_list_api")
    Call<MembershipMainModel> membership_list_api(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("type") String type);

    /**
     * Lifetime figures in the same UserOverView model as daily and yesterday.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/overview")
    Call<UserOverView> merchantOverViewLifeTime(@Field("merchant_id") String merchantId);

    /**
     * Without t_id; otpRedemption_tid adds it and posts to the /new path.
     */
    @FormUrlEncoded
    @POST("api/v1/user/otp/redeempoint")
    Call<RedemptionModel> otpRedemption(@Field("otp") String otp, @Field("merchant_id") String merchantId, @Field("action") String action);

    /**
     * Same as otpRedemption plus t_id.
     */
    @FormUrlEncoded
    @POST("api/v1/user/otp/redeempoint/new")
    Call<RedemptionModel> otpRedemption_tid(@Field("otp") String otp, @Field("merchant_id") String merchantId, @Field("action") String action, @Field("t_id") String tId);

    /**
     * The leading slash resolves this path from the host root; email is the only field and, unlike
     * the login calls, is URL-encoded by Retrofit.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/forgot-password")
    Call<FPResponseModel> reSetPassWord(@Field("email") String email);

    /**
     * Redeems a scanned coupon code.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/confirmfeedbacknewqr")
    Call<ScanResponseModel> redeemCoupons(@Field("coupon_code") String couponCode, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("user_id") String userId, @Field("class") String classType, @Field("feedback") String feedback);

    /**
     * Scanned-point redemption without bill details; redeemCreditsNew adds net and gross bill
     * amounts and bill_no.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/QrRedeemPoints")
    Call<ScanResponseModel> redeemCredits(@Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("point_redeem") String pointRedeem, @Field("merchant_email") String merchantEmail);

    /**
     * Adds netbill_amount, gbill_amount and bill_no to the redeemCredits fields.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/QrRedeemPoints_new")
    Call<ScanResponseModel> redeemCreditsNew(@Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("point_redeem") String pointRedeem, @Field("merchant_email") String merchantEmail, @Field("netbill_amount") String netbillAmount, @Field("gbill_amount") String gbillAmount, @Field("bill_no") String billNo);

    /**
     * Same fifteen parameters as redeemPointsNew, posted to the without-OTP path.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/redeempointWithOutOTP")
    Call<ResponseModel> redeemCreditsWithoutOTP(@Field("redeem_mobile_no") String redeemMobileNo, @Field("point_redeem") String pointRedeem, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("netbill_amount") String netbillAmount, @Field("bill_amount") String billAmount, @Field("bill_no") String billNo, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * The parameter order starts with merchant_id, unlike redeemPointsNew, which starts with the
     * mobile number.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/redeempointnew")
    Call<ResponseModel> redeemPoint(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("redeem_mobile_no") String redeemMobileNo, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("point_redeem") String pointRedeem, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Sends both netbill_amount and bill_amount with the points to redeem.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/redeempointgross")
    Call<ResponseModel> redeemPointsNew(@Field("redeem_mobile_no") String redeemMobileNo, @Field("point_redeem") String pointRedeem, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("netbill_amount") String netbillAmount, @Field("bill_amount") String billAmount, @Field("bill_no") String billNo, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Parameter order follows redeemPoint, not redeemCreditsWithoutOTP.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/redeempointWithOutOTP_old")
    Call<ResponseModel> redeemStampWithoutOTP(@Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("redeem_mobile_no") String redeemMobileNo, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("point_redeem") String pointRedeem, @Field("feedback") String feedback, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId, @Field("country_code") String countryCode);

    /**
     * Scanned-token redemption; tokenConfirm adds bill and visit details.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/tokensubmitqr")
    Call<ScanResponseModel> redeemTokens(@Field("merchant_id") String merchantId, @Field("usertoken_id") String usertokenId, @Field("token_id") String tokenId, @Field("token_code") String tokenCode, @Field("user_id") String userId, @Field("merchant_email") String merchantEmail, @Field("feedback") String feedback);

    /**
     * Same six fields as sendOtpOnCall, posted to the resend path.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/resendOtp")
    Call<ResendOTPModel> resendOtp(@Field("otp") String otp, @Field("mobile") String mobile, @Field("merchant_id") String merchantId, @Field("email") String email, @Field("type") String type, @Field("country_code") String countryCode);

    /**
     * Answers a single request identified by id, with the action value deciding the outcome.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/loyaltyrequestResponsenew")
    Call<ResponseModel> respondToLoyaltyRequest(@Field("id") String id, @Field("merchant_id") String merchantId, @Field("user_email") String userEmail, @Field("user_id") String userId, @Field("action") String action);

    /**
     * insight_structure_data carries the caller-built structure as one string alongside a name and
     * description.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/saveInsightStructure")
    Call<ResendOTPModel> saveInsightStructure(@Field("login_id") String loginId, @Field("merchant_id") String merchantId, @Field("merchant_type") String merchantType, @Field("class_name") String className, @Field("insight_structure_data") String insightStructureData, @Field("segment_name") String segmentName, @Field("description") String description, @Field("sku_status") String skuStatus);

    /**
     * Stores a free-text tag for one user.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/update/tag")
    Call<TagModel> saveTag(@Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("tag") String tag);

    /**
     * Sends a booklet chosen by booklets_id; userid uses no underscore in its key.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/send_booklet")
    Call<BookletSENDResponse> sendBooklet(@Field("merchant_id") String merchantId, @Field("employee_id") String employeeId, @Field("type") String type, @Field("userid") String userId, @Field("feedback") String feedback, @Field("booklets_id") String bookletsId, @Field("server") String server, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * Same nine fields as sendBooklet, for wallet booklets.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/send_ebooklet")
    Call<BookletSENDResponse> sendBookletWallet(@Field("merchant_id") String merchantId, @Field("employee_id") String employeeId, @Field("type") String type, @Field("userid") String userId, @Field("feedback") String feedback, @Field("booklets_id") String bookletsId, @Field("server") String server, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * Multipart like AddMultipleUser: map entries become named parts and the file part keeps its
     * own name.
     */
    @Multipart
    @POST("api/v1/merchant/instantcampaign")
    Call<InstantCampResponse> sendCampDataMultipart(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * communication_mode is an int written as decimal text.
     */
    @FormUrlEncoded
    @POST("api/retriveUrl")
    Call<FeedbackWeblinkSentModel> sendFeedbackWeblink(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("form_id") String formId, @Field("server_id") String serverId, @Field("table_id") String tableId, @Field("bill_number") String billNumber, @Field("bill_amount") String billAmount, @Field("communication_mode") int communicationMode, @Field("people_count") String peopleCount, @Field("section") String section, @Field("services") String services, @Field("channels") String channels);

    /**
     * Booleans smsTrue and rewardTrue are written as "true" or "false", and target_count as
     * decimal text.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/instantSms")
    Call<SmsCampBalModel> sendINstantSMS(@Field("merchant_id") String merchantId, @Field("target_type") String targetType, @Field("email_id") String emailId, @Field("segment_id") String segmentId, @Field("msg") String msg, @Field("smsTrue") boolean smsTrue, @Field("rewardTrue") boolean rewardTrue, @Field("referrerRewardType") String referrerRewardType, @Field("coupon_option1") String couponOption1, @Field("referrerCreditValue") String referrerCreditValue, @Field("creditValidity") String creditValidity, @Field("target_count") int targetCount);

    /**
     * Dates, price, per-day price and total days are passed as text, so any arithmetic between
     * them happens in the caller.
     */
    @FormUrlEncoded
    @POST("api/v1/membershipModule/membership_send")
    Call<ResendOTPModel> sendMemberShip(@Field("server_detail") String serverDetail, @Field("login_id") String loginId, @Field("package_id") String packageId, @Field("user_id") String userId, @Field("start_date") String startDate, @Field("end_date") String endDate, @Field("selling_price") String sellingPrice, @Field("selling_price_per_day") String sellingPricePerDay, @Field("total_days") String totalDays, @Field("section") String section, @Field("channel") String channel, @Field("table_count") String tableCount, @Field("services") String services, @Field("outlet_id") String outletId, @Field("employee_id") String employeeId, @Field("merchant_id") String merchantId, @Field("type") String type, @Field("category_id") String categoryId, @Field("server_detail_service_wise") String serverDetailServiceWise);

    /**
     * Same three fields as the resend call.
     */
    @FormUrlEncoded
    @POST("api/user/login/mobile")
    Call<RegisterResponseModel> sendOTPforLOgin(@Field("mobile") String mobile, @Field("user_type") String userType, @Field("country_code") String countryCode);

    /**
     * Resend counterpart of sendOTPforLOgin.
     */
    @FormUrlEncoded
    @POST("api/user/login/mobile/resendotp")
    Call<RegisterResponseModel> sendOTPforLOginResend(@Field("mobile") String mobile, @Field("user_type") String userType, @Field("country_code") String countryCode);

    /**
     * Shares its path with sendOtpForReward, which adds r_id and currentPoints.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/send_OTP_new")
    Call<EditProfileOtpModel> sendOtpForAll(@Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("mobile") String mobile, @Field("user_email") String userEmail, @Field("class") String classType, @Field("country_code") String countryCode);

    /**
     * Same path as sendOtpForAll plus r_id and currentPoints.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/send_OTP_new")
    Call<EditProfileOtpModel> sendOtpForReward(@Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("mobile") String mobile, @Field("user_email") String userEmail, @Field("class") String classType, @Field("r_id") String rId, @Field("currentPoints") String currentPoints, @Field("country_code") String countryCode);

    /**
     * Same fields as resendOtp, sent to the on-call path.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/otpOnCall")
    Call<ResendOTPModel> sendOtpOnCall(@Field("otp") String otp, @Field("mobile") String mobile, @Field("merchant_id") String merchantId, @Field("email") String email, @Field("type") String type, @Field("country_code") String countryCode);

    /**
     * Three identifiers make up the whole request.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/qmsGratification")
    Call<QmsGratificationModel> sendQmsGratification(@Field("merchant_email") String merchantEmail, @Field("merchant_id") String merchantId, @Field("user_id") String userId);

    /**
     * Multipart like sendCampDataMultipart, sent to the schedule path.
     */
    @Multipart
    @POST("api/v1/merchant/instantcampaignschedule")
    Call<InstantCampResponse> sendScheduleCampDataMultipart(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * msg is sent as given to one mobile number and user.
     */
    @FormUrlEncoded
    @POST("api/v1/feedbackModule/feedbackSmsSend")
    Call<ResponseModel> sendSmsForFeedback(@Field("merchant_id") String merchantId, @Field("merchant_email") String merchantEmail, @Field("type") String type, @Field("msg") String msg, @Field("mobile_no") String mobileNo, @Field("user_id") String userId, @Field("country_code") String countryCode);

    /**
     * Returns CityList, the same type as the terms calls.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getSmsStaus")
    Call<CityList> smsSatus(@Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("activity") String activity, @Field("activity_id") String activityId);

    /**
     * communication_mode is an int; server, table, service, section and channel all use _id keys
     * here.
     */
    @FormUrlEncoded
    @POST("api/takeFeedbackForGMS")
    Call<FeedbackWeblinkSentModel> takeFeedbackForGSM(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("user_id") String userId, @Field("form_id") String formId, @Field("server_id") String serverId, @Field("table_id") String tableId, @Field("bill_number") String billNumber, @Field("bill_amount") String billAmount, @Field("communication_mode") int communicationMode, @Field("login_type") String loginType, @Field("people_count") String peopleCount, @Field("service_id") String serviceId, @Field("section_id") String sectionId, @Field("channel_id") String channelId, @Field("gms_id") String gmsId, @Field("outlet_id") String outletId);

    /**
     * termId is a double, so Retrofit writes it with a decimal point: a term id of 3 is sent as
     * "3.0".
     */
    @FormUrlEncoded
    @POST("api/v1/term_condition/termAccept")
    Call<CityList> termAccept(@Field("merchant_id") String merchantId, @Field("login_id") String loginId, @Field("type") String type, @Field("term_id") double termId, @Field("source") String source);

    /**
     * merchant_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/v1/term_condition/contentShow")
    Call<CityList> tnccontentShow(@Field("merchant_id") String merchantId);

    /**
     * Same seventeen fields as tokenConfirmCastomerCart.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/token_submit")
    Call<VerifyTokenConfirmModel> tokenConfirm(@Field("merchant_id") String merchantId, @Field("usertoken_id") String usertokenId, @Field("token_id") String tokenId, @Field("token_code") String tokenCode, @Field("user_id") String userId, @Field("merchant_email") String merchantEmail, @Field("feedback") String feedback, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("activity") String activity, @Field("no_of_guiest") String noOfGuest, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * Customer-cart variant of tokenConfirm.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/token_submit_customer_cart")
    Call<VerifyTokenConfirmModel> tokenConfirmCastomerCart(@Field("merchant_id") String merchantId, @Field("usertoken_id") String usertokenId, @Field("token_id") String tokenId, @Field("token_code") String tokenCode, @Field("user_id") String userId, @Field("merchant_email") String merchantEmail, @Field("feedback") String feedback, @Field("bill_no") String billNo, @Field("bill_amount") String billAmount, @Field("activity") String activity, @Field("no_of_guiest") String noOfGuest, @Field("server") String server, @Field("table_counter") String tableCounter, @Field("tag") String tag, @Field("section") String section, @Field("services") String services, @Field("outlet_id") String outletId);

    /**
     * tag_type and id select the tag to change.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/tagupdate")
    Call<CustomerTagModel> updateCustomerTag(@Field("merchant_id") String merchantId, @Field("user_id") String userId, @Field("id") String id, @Field("tag_type") String tagType);

    /**
     * The int id selects the entry; no merchant_id is sent, but start and end times are.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/updateApi")
    Call<ResponseModel> updateGms(@Field("id") int id, @Field("cover") String cover, @Field("comments") String comments, @Field("services") String services, @Field("channel") String channel, @Field("server") String server, @Field("section") String section, @Field("occupancy_time") String occupancyTime, @Field("table") String table, @Field("start_date") String startDate, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("outlet_id") String outletId, @Field("activity_id") String activityId);

    /**
     * Same path as editProfilePic, sent as a form built from the map; a null key or value is
     * rejected when the request is built.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/update/userInformation")
    Call<EditProfileModel> updateUser(@FieldMap HashMap<String, String> fields);

    /**
     * Updates card validity with M_number.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/update/cardinfo")
    Call<RedemptionModel> updateUserValidity(@Field("user_id") String userId, @Field("merchant_id") String merchantId, @Field("M_number") String mNumber, @Field("cardvalidity") String cardValidity);

    /**
     * The email value is sent without URL-encoding, as in changePwd.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/checkusernew2")
    Call<UserLogin> userCheck(@Field(encoded = true, value = "email") String email, @Field("user_type") String userType, @Field("device_token") String deviceToken, @Field("device_type") String deviceType);

    /**
     * The email value is sent without URL-encoding; userLoginVerify and userLoginVerifyOTP take
     * the same five fields.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/loginnew2")
    Call<UserLogin> userLogin(@Field(encoded = true, value = "email") String email, @Field("password") String password, @Field("user_type") String userType, @Field("device_token") String deviceToken, @Field("device_type") String deviceType);

    /**
     * Signs in by mobile and OTP; the mobile is URL-encoded by Retrofit as usual.
     */
    @FormUrlEncoded
    @POST("api/user/login/finalcheck")
    Call<UserLogin> userLoginByOTP(@Field("mobile") String mobile, @Field("otp") String otp, @Field("user_type") String userType, @Field("device_token") String deviceToken, @Field("device_type") String deviceType, @Field("country_code") String countryCode);

    /**
     * Same five fields as userLogin, posted to the merchant-check path.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/merchant_check")
    Call<UserLogin> userLoginVerify(@Field(encoded = true, value = "email") String email, @Field("password") String password, @Field("user_type") String userType, @Field("device_token") String deviceToken, @Field("device_type") String deviceType);

    /**
     * Same five fields as userLoginVerify, sent to the with-OTP path.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/merchant_check_with_otp")
    Call<UserLogin> userLoginVerifyOTP(@Field(encoded = true, value = "email") String email, @Field("password") String password, @Field("user_type") String userType, @Field("device_token") String deviceToken, @Field("device_type") String deviceType);

    /**
     * bill_amount goes with the coupon so it is checked against the bill.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/couponverify_new")
    Call<VerifyCouponCode> verifyCoupon(@Field("merchant_id") String merchantId, @Field("mobile") String mobile, @Field("coupon") String coupon, @Field("feedback") String feedback, @Field("country_code") String countryCode, @Field("bill_amount") String billAmount);

    /**
     * Adds type and merchant_email to the verifyCoupon fields.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/promoCodeCheck")
    Call<VerifyPromo> verifyPromo(@Field("merchant_id") String merchantId, @Field("mobile") String mobile, @Field("coupon") String coupon, @Field("feedback") String feedback, @Field("type") String type, @Field("merchant_email") String merchantEmail, @Field("country_code") String countryCode, @Field("bill_amount") String billAmount);

}
