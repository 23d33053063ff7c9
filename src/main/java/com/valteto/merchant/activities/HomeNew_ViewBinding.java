/*
 * Looks up each view the HomeNew screen uses by resource id and stores it directly into a field of
 * that activity, then clears those fields again on request. The one-argument constructor searches
 * the activity's whole window, and the two-argument one searches any given root. Both run the same
 * ordered series of required lookups. A lookup that finds nothing, or finds a view of another
 * class than the field expects, stops the constructor with an exception, so the layout must
 * contain every listed id when binding happens. unbind() reverses the constructor by nulling each
 * field set here, and each binding can be undone only once.
 */
package com.valteto.merchant.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.adroitandroid.chipcloud.ChipCloud;
import com.valteto.merchant.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the Unbinder contract: the caller keeps this object after binding and later calls
 * unbind() once to drop the view references held by the activity.
 */
public class HomeNew_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind() runs and
   * null afterward, which is how a repeated unbind() is detected.
   */
  private HomeNew target;

  /**
   * Convenience entry for binding from inside the activity. It uses the window's decor view as the
   * search root, which covers everything placed in the window, so ids in the drawer header, the
   * toolbar and the main content all resolve from one root.
   */
  public HomeNew_ViewBinding(HomeNew target) {
    // Calls getWindow() on the target, so the activity's content must already be set. Calling this
    // before the layout is inflated leaves the ids absent, and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an arbitrary root view, searching source and its descendants, so source must be
   * an ancestor of all the listed ids. The HomeNew fields must be accessible from this package
   * because they are assigned directly. Assignments run in order, so if one lookup throws, the
   * fields above it are already set and those below stay untouched.
   */
  public HomeNew_ViewBinding(HomeNew target, View source) {
    // Recorded first, so that unbind() can later read it back to know which activity to clear.
    this.target = target;

    // Uses findRequiredView rather than the typed variant, so the field accepts any View and no
    // type check is done; only the presence of the id is required. The quoted string only labels
    // the exception message when the id is missing and does not affect the lookup.
    target.sms_border = Utils.findRequiredView(source, R.id.sms_border, "field 'sms_border'");
    // findRequiredViewAsType finds the view and casts it to the given class. For example, if
    // ivNotiBtn in the layout became a TextView, this line would throw IllegalStateException
    // naming field 'ivNotiBtn', instead of a ClassCastException surfacing later in the activity.
    target.ivNotiBtn = Utils.findRequiredViewAsType(source, R.id.ivNotiBtn, "field 'ivNotiBtn'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userview = Utils.findRequiredViewAsType(source, R.id.userview, "field 'userview'", LinearLayout.class);
    // The field name and id differ here (pg_view reads R.id.home_over), and several later lines
    // follow the same pattern. When renaming ids in the layout, search this file by id rather than
    // by field name.
    target.pg_view = Utils.findRequiredViewAsType(source, R.id.home_over, "field 'pg_view'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root,"field 'root'", LinearLayout.class);
    target.promo_click = Utils.findRequiredViewAsType(source, R.id.home_promo, "field 'promo_click'", LinearLayout.class);
    target.ivMenuBtn = Utils.findRequiredViewAsType(source, R.id.ivMenuBtn, "field 'ivMenuBtn'", ImageView.class);
    // The id carries a tv prefix while the field is typed as ImageView. The cast decides what is
    // accepted, so the view behind tvMenuScan must be an ImageView or a subclass of it.
    target.ivMenuScan = Utils.findRequiredViewAsType(source, R.id.tvMenuScan, "field 'ivMenuScan'", ImageView.class);
    // DrawerLayout and NavigationView are the support-library classes imported above, so the
    // layout must use those same classes. A drawer view from another package with the same id
    // would fail the cast.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'drawer'", NavigationView.class);
    // CircleImageView is an ImageView subclass from an external library. The layout element must
    // be that class or derived from it for the cast to succeed.
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.header_user_image_img, "field 'profilePic'", CircleImageView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view_new, "field 'mainView'", NestedScrollView.class);
    target.headerEmail = Utils.findRequiredViewAsType(source, R.id.header_email, "field 'headerEmail'", TextView.class);
    target.headerScanImage = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'headerScanImage'", ImageView.class);
    target.pendingReqLay = Utils.findRequiredViewAsType(source, R.id.pending_req_lay, "field 'pendingReqLay'", RelativeLayout.class);
    target.smsLimitLay = Utils.findRequiredViewAsType(source, R.id.sms_limit_container, "field 'smsLimitLay'", RelativeLayout.class);
    target.pendingCountLay = Utils.findRequiredViewAsType(source, R.id.redemp_badge, "field 'pendingCountLay'", RelativeLayout.class);
    target.pendingCountTxt = Utils.findRequiredViewAsType(source, R.id.pending_count, "field 'pendingCountTxt'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.header_logout, "field 'logout'", TextView.class);
    // RecyclerView fields are only located here. Adapters and layout managers are not attached by
    // this class, so the activity has to set them after binding before any list content appears.
    target.multiUserRev = Utils.findRequiredViewAsType(source, R.id.multi_user_rev, "field 'multiUserRev'", RecyclerView.class);
    target.multiUserLay = Utils.findRequiredViewAsType(source, R.id.multi_user_lay, "field 'multiUserLay'", LinearLayout.class);
    target.multiUserAdd = Utils.findRequiredViewAsType(source, R.id.multi_user_add, "field 'multiUserAdd'", LinearLayout.class);
    target.drawerEmailDrop = Utils.findRequiredViewAsType(source, R.id.drawer_email_image, "field 'drawerEmailDrop'", ImageView.class);
    target.drawerEmailLay = Utils.findRequiredViewAsType(source, R.id.drawer_email_lay, "field 'drawerEmailLay'", LinearLayout.class);
    target.sms_bal_ly = Utils.findRequiredViewAsType(source, R.id.sms_bal_ly, "field 'sms_bal_ly'", LinearLayout.class);
    target.promoBal = Utils.findRequiredViewAsType(source, R.id.sms_bal, "field 'promoBal'", TextView.class);
    target.transBal = Utils.findRequiredViewAsType(source, R.id.txn_sms_bal, "field 'transBal'", TextView.class);
    target.social_lay = Utils.findRequiredViewAsType(source, R.id.social_lay, "field 'social_lay'", LinearLayout.class);
    target.socialclick = Utils.findRequiredViewAsType(source, R.id.social_click, "field 'socialclick'", LinearLayout.class);
    target.social_add = Utils.findRequiredViewAsType(source, R.id.social_add, "field 'social_add'", LinearLayout.class);
    target.social_lay_rv = Utils.findRequiredViewAsType(source, R.id.social_lay_rv, "field 'social_lay_rv'", RecyclerView.class);
    target.social_expnd = Utils.findRequiredViewAsType(source, R.id.socailaimg, "field 'social_expnd'", ImageView.class);
    target.feedback_box = Utils.findRequiredViewAsType(source, R.id.feedback_box, "field 'feedback_box'", LinearLayout.class);
    target.bday_box = Utils.findRequiredViewAsType(source, R.id.bday_box, "field 'bday_box'", LinearLayout.class);
    target.rectification_box = Utils.findRequiredViewAsType(source, R.id.rectification_box, "field 'rectification_box'", LinearLayout.class);
    target.segmentLay = Utils.findRequiredViewAsType(source, R.id.home_seg, "field 'segmentLay'", LinearLayout.class);
    // Typed as the framework android.widget.Switch, so the layout element must be that class or
    // one derived from it; a switch widget from a different package would be rejected by the cast.
    target.show_full_fegure_switch = Utils.findRequiredViewAsType(source, R.id.show_full_fegure_switch, "field 'show_full_fegure_switch'", Switch.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", TextView.class);
    target.customerCredit = Utils.findRequiredViewAsType(source, R.id.customer_credit, "field 'customerCredit'", TextView.class);
    target.customerLastVisit = Utils.findRequiredViewAsType(source, R.id.customer_last_visit, "field 'customerLastVisit'", TextView.class);
    target.tuto_view = Utils.findRequiredViewAsType(source, R.id.tuto_view, "field 'tuto_view'", LinearLayout.class);
    target.rwd_lay = Utils.findRequiredViewAsType(source, R.id.rwd_lay, "field 'rwd_lay'", LinearLayout.class);
    target.lifetimeValidityInputLay = Utils.findRequiredViewAsType(source, R.id.lifetimeValidityInputLay, "field 'lifetimeValidityInputLay'", LinearLayout.class);
    target.anniLay = Utils.findRequiredViewAsType(source, R.id.customer_anni_lay, "field 'anniLay'", LinearLayout.class);
    target.globelSaveLay = Utils.findRequiredViewAsType(source, R.id.customer_globel_save_lay, "field 'globelSaveLay'", LinearLayout.class);
    target.addRedeemButton = Utils.findRequiredViewAsType(source, R.id.profile_add_redeem_credits, "field 'addRedeemButton'", LinearLayout.class);
    target.taglay = Utils.findRequiredViewAsType(source, R.id.tag_lay, "field 'taglay'", LinearLayout.class);
    target.commentButtonLay = Utils.findRequiredViewAsType(source, R.id.customer_comment_button_lay, "field 'commentButtonLay'", LinearLayout.class);
    target.customerDetailsButtonLay = Utils.findRequiredViewAsType(source, R.id.customer_details_button_lay, "field 'customerDetailsButtonLay'", LinearLayout.class);
    target.campaigns_click = Utils.findRequiredViewAsType(source, R.id.home_cam, "field 'campaigns_click'", LinearLayout.class);
    target.take_pic = Utils.findRequiredViewAsType(source, R.id.take_pic, "field 'take_pic'", LinearLayout.class);
    target.sms_Cham_click = Utils.findRequiredViewAsType(source, R.id.home_sms, "field 'sms_Cham_click'", LinearLayout.class);
    target.commentLay = Utils.findRequiredViewAsType(source, R.id.customer_commentLay, "field 'commentLay'", LinearLayout.class);
    target.home_CES = Utils.findRequiredViewAsType(source, R.id.ces_home, "field 'home_CES'", LinearLayout.class);
    target.home_birth = Utils.findRequiredViewAsType(source, R.id.home_birth, "field 'home_birth'", LinearLayout.class);
    target.birth_ani_box = Utils.findRequiredViewAsType(source, R.id.birth_ani_box, "field 'birth_ani_box'", LinearLayout.class);
    target.insite_click = Utils.findRequiredViewAsType(source, R.id.home_insight, "field 'insite_click'", LinearLayout.class);
    target.tmpTableView = Utils.findRequiredViewAsType(source, R.id.tmpTableView, "field 'tmpTableView'", LinearLayout.class);
    target.home_whats_new = Utils.findRequiredViewAsType(source, R.id.home_whats_new, "field 'home_whats_new'", LinearLayout.class);
    target.call_bal_ly = Utils.findRequiredViewAsType(source, R.id.call_bal_ly, "field 'call_bal_ly'", LinearLayout.class);
    // report_view is bound to home_rectification, while rectification_box above uses its own
    // separate id. These are two distinct views, and both must exist in the layout.
    target.report_view = Utils.findRequiredViewAsType(source, R.id.home_rectification, "field 'report_view'", LinearLayout.class);
    target.addCredits = Utils.findRequiredViewAsType(source, R.id.profile_add_credits, "field 'addCredits'", LinearLayout.class);
    target.redeemCredits = Utils.findRequiredViewAsType(source, R.id.profile_redeem_credits, "field 'redeemCredits'", LinearLayout.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.profile_verify_code, "field 'verifyCode'", LinearLayout.class);
    target.expand_segment = Utils.findRequiredViewAsType(source, R.id.expand_segment, "field 'expand_segment'", LinearLayout.class);
    target.sendCoupons = Utils.findRequiredViewAsType(source, R.id.profile_send_coupons, "field 'sendCoupons'", LinearLayout.class);
    target.inHouse = Utils.findRequiredViewAsType(source, R.id.profile_in_house, "field 'inHouse'", LinearLayout.class);
    target.eWallet = Utils.findRequiredViewAsType(source, R.id.profile_e_wallet, "field 'eWallet'", LinearLayout.class);
    target.adv_overview = Utils.findRequiredViewAsType(source, R.id.adv_overview, "field 'adv_overview'", LinearLayout.class);
    target.expand_userdetails = Utils.findRequiredViewAsType(source, R.id.expand_userdetails, "field 'expand_userdetails'", LinearLayout.class);
    target.user_detail_lay = Utils.findRequiredViewAsType(source, R.id.user_detail_lay, "field 'user_detail_lay'", LinearLayout.class);
    target.expand_memberdetails = Utils.findRequiredViewAsType(source, R.id.expand_memberdetails, "field 'expand_memberdetails'", LinearLayout.class);
    // mem_detail_lay reads R.id.expand_memdetails, whereas expand_memberdetails on the line above
    // is a different id bound to its own field. Keep the two ids distinct when editing the layout,
    // or one lookup will return the wrong view.
    target.mem_detail_lay = Utils.findRequiredViewAsType(source, R.id.expand_memdetails, "field 'mem_detail_lay'", LinearLayout.class);
    target.profileImageCustomer = Utils.findRequiredViewAsType(source, R.id.profile_image_customer, "field 'profileImageCustomer'", ImageView.class);
    target.customerRewardsRedeemed = Utils.findRequiredViewAsType(source, R.id.customer_rewards_redeemed, "field 'customerRewardsRedeemed'", TextView.class);
    target.customerLifetime = Utils.findRequiredViewAsType(source, R.id.customer_lifrtime, "field 'customerLifetime'", TextView.class);
    target.customerAddMember = Utils.findRequiredViewAsType(source, R.id.customer_add_member, "field 'customerAddMember'", TextView.class);
    target.customerCardType = Utils.findRequiredViewAsType(source, R.id.customer_card_type, "field 'customerCardType'", TextView.class);
    target.customerReward = Utils.findRequiredViewAsType(source, R.id.customer_reward, "field 'customerReward'", ImageView.class);
    target.customerCart = Utils.findRequiredViewAsType(source, R.id.customer_cart, "field 'customerCart'", ImageView.class);
    target.customerEmail = Utils.findRequiredViewAsType(source, R.id.customer_email, "field 'customerEmail'", TextView.class);
    target.customerMobile = Utils.findRequiredViewAsType(source, R.id.customer_mobile, "field 'customerMobile'", TextView.class);
    target.customerGender = Utils.findRequiredViewAsType(source, R.id.customer_gender, "field 'customerGender'", TextView.class);
    target.customerPincode = Utils.findRequiredViewAsType(source, R.id.customer_pincode, "field 'customerPincode'", TextView.class);
    target.customerBirthDay = Utils.findRequiredViewAsType(source, R.id.customer_birth_day, "field 'customerBirthDay'", TextView.class);
    target.customerMarital = Utils.findRequiredViewAsType(source, R.id.customer_marital, "field 'customerMarital'", TextView.class);
    target.customerAnniDay = Utils.findRequiredViewAsType(source, R.id.customer_anni_day, "field 'customerAnniDay'", TextView.class);
    target.customerTotalBillings = Utils.findRequiredViewAsType(source, R.id.customer_total_billings, "field 'customerTotalBillings'", TextView.class);
    target.customerTotalVisits = Utils.findRequiredViewAsType(source, R.id.customer_total_visits, "field 'customerTotalVisits'", TextView.class);
    target.customerRewardUsed = Utils.findRequiredViewAsType(source, R.id.customer_rewards_useed, "field 'customerRewardUsed'", TextView.class);
    target.customerCouponUsed = Utils.findRequiredViewAsType(source, R.id.customer_coupon_used, "field 'customerCouponUsed'", TextView.class);
    target.addCreditBtnTxt = Utils.findRequiredViewAsType(source, R.id.add_credits_txt, "field 'addCreditBtnTxt'", TextView.class);
    target.redeemCreditBtnTxt = Utils.findRequiredViewAsType(source, R.id.redeem_credits_txt, "field 'redeemCreditBtnTxt'", TextView.class);
    target.callbal = Utils.findRequiredViewAsType(source, R.id.cal_bal, "field 'callbal'", TextView.class);
    target.memValTxt = Utils.findRequiredViewAsType(source, R.id.mem_val_txt, "field 'memValTxt'", TextView.class);
    target.valiTilTxt = Utils.findRequiredViewAsType(source, R.id.valid_till_txt, "field 'valiTilTxt'", TextView.class);
    target.memNumTxt = Utils.findRequiredViewAsType(source, R.id.mem_num_txt, "field 'memNumTxt'", TextView.class);
    target.noteTxt = Utils.findRequiredViewAsType(source, R.id.note_txt, "field 'noteTxt'", TextView.class);
    target.tagTxt = Utils.findRequiredViewAsType(source, R.id.tag_txt, "field 'tagTxt'", TextView.class);
    // EditText fields are bound like any other view. No text watchers or input filters are added
    // here, so none of the entered text is checked or transformed by this class.
    target.customerEtValidity = Utils.findRequiredViewAsType(source, R.id.customer_etValidity, "field 'customerEtValidity'", EditText.class);
    target.mobileEditNum = Utils.findRequiredViewAsType(source, R.id.customer_phone_number_text, "field 'mobileEditNum'", EditText.class);
    target.referralCodeEdt = Utils.findRequiredViewAsType(source, R.id.customer_refer, "field 'referralCodeEdt'", EditText.class);
    target.customerCommentText = Utils.findRequiredViewAsType(source, R.id.customer_commentText, "field 'customerCommentText'", EditText.class);
    target.membershipNumber = Utils.findRequiredViewAsType(source, R.id.customer_membership_num, "field 'membershipNumber'", EditText.class);
    // The four tag inputs use ids customer_tag1 through customer_tag4 and are independent lookups.
    // Removing any one from the layout makes binding throw, even if the activity never shows that
    // input.
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.customer_tag1, "field 'tag1'", EditText.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.customer_tag2, "field 'tag2'", EditText.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.customer_tag3, "field 'tag3'", EditText.class);
    target.tag4 = Utils.findRequiredViewAsType(source, R.id.customer_tag4, "field 'tag4'", EditText.class);
    target.customerCommentButton = Utils.findRequiredViewAsType(source, R.id.customer_commentButton, "field 'customerCommentButton'", ImageView.class);
    target.customerGenderIcon = Utils.findRequiredViewAsType(source, R.id.customer_gender_icon, "field 'customerGenderIcon'", ImageView.class);
    target.customerMaritalIcon = Utils.findRequiredViewAsType(source, R.id.customer_marital_icon, "field 'customerMaritalIcon'", ImageView.class);
    target.removeTag = Utils.findRequiredViewAsType(source, R.id.customer_remove_tag, "field 'removeTag'", ImageView.class);
    target.segadd = Utils.findRequiredViewAsType(source, R.id.seg_expand, "field 'segadd'", ImageView.class);
    target.customerAddTag = Utils.findRequiredViewAsType(source, R.id.customer_add_tag, "field 'customerAddTag'", ImageView.class);
    target.go_Button = Utils.findRequiredViewAsType(source, R.id.go_button, "field 'go_Button'", ImageView.class);
    // Bound from the generic id R.id.edit. View lookup returns the first matching view found in
    // the hierarchy, so this id should appear only once under the search root.
    target.editMem = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editMem'", ImageView.class);
    target.add_expand_mem = Utils.findRequiredViewAsType(source, R.id.add_expand_mem, "field 'add_expand_mem'", ImageView.class);
    target.add_expand = Utils.findRequiredViewAsType(source, R.id.add_expand, "field 'add_expand'", ImageView.class);
    // This ScrollView is a separate container from the NestedScrollView held in mainView. The
    // layout therefore carries two scrolling views with different ids, and each is looked up on
    // its own.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.profile_scroll_view, "field 'scrollView'", ScrollView.class);
    // Like sms_border, focusReq takes a plain View without a cast, so any widget carrying the
    // focus_view id satisfies it.
    target.focusReq = Utils.findRequiredView(source, R.id.focus_view, "field 'focusReq'");
    // The radio group and its two buttons are stored as three separate fields. This class
    // registers no listeners, so check and click handling for these, and for the buttons below,
    // must be attached by the activity after the constructor returns.
    target.customerGValidity = Utils.findRequiredViewAsType(source, R.id.customer_gValidity, "field 'customerGValidity'", RadioGroup.class);
    target.customerGbUnlimited = Utils.findRequiredViewAsType(source, R.id.customer_gbUnlimited, "field 'customerGbUnlimited'", RadioButton.class);
    target.customerGbCustom = Utils.findRequiredViewAsType(source, R.id.customer_gbCustom, "field 'customerGbCustom'", RadioButton.class);
    target.cancelComment = Utils.findRequiredViewAsType(source, R.id.customer_comment_cancel, "field 'cancelComment'", Button.class);
    target.saveComment = Utils.findRequiredViewAsType(source, R.id.customer_comment_save, "field 'saveComment'", Button.class);
    target.saveDetails = Utils.findRequiredViewAsType(source, R.id.customer_details_save, "field 'saveDetails'", Button.class);
    target.cancelDetails = Utils.findRequiredViewAsType(source, R.id.customer_details_cancel, "field 'cancelDetails'", Button.class);
    target.globelSave = Utils.findRequiredViewAsType(source, R.id.customer_globel_save, "field 'globelSave'", Button.class);
    target.globelCancel = Utils.findRequiredViewAsType(source, R.id.customer_globel_cancel, "field 'globelCancel'", Button.class);
    // ChipCloud comes from an external chip-layout library. It is only located here, and no chips
    // are added to it.
    target.chipCloud = Utils.findRequiredViewAsType(source, R.id.chip_cloud, "field 'chipCloud'", ChipCloud.class);
    // Final lookup. Once it returns without throwing, every field assigned in this constructor
    // holds a view, and the activity may use them.
    target.smsCallBalLay = Utils.findRequiredViewAsType(source, R.id.sms_call_bal_lay, "field 'smsCallBalLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the instance field can be cleared first, while the activity stays
    // reachable for the nulling lines below.
    HomeNew target = this.target;
    // A second call finds target null and throws IllegalStateException. For example, a bind
    // followed by two unbind() calls fails on the second call, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields are touched, so this binding stops referring to the
    // activity even if a later line throws.
    this.target = null;

    // Nulls the same fields the constructor set, in the same order, so the activity no longer
    // holds its views. After this, code in HomeNew that reads any of these fields gets null and
    // fails with a NullPointerException on use, so the activity must stop using them first.
    target.sms_border = null;
    target.ivNotiBtn = null;
    target.toolbarTitle = null;
    target.userview = null;
    target.pg_view = null;
    target.root = null;
    target.promo_click = null;
    target.ivMenuBtn = null;
    target.ivMenuScan = null;
    target.drawerLayout = null;
    target.drawer = null;
    target.profilePic = null;
    target.mainView = null;
    target.headerEmail = null;
    target.headerScanImage = null;
    target.pendingReqLay = null;
    target.smsLimitLay = null;
    target.pendingCountLay = null;
    target.pendingCountTxt = null;
    target.logout = null;
    target.multiUserRev = null;
    target.multiUserLay = null;
    target.multiUserAdd = null;
    target.drawerEmailDrop = null;
    target.drawerEmailLay = null;
    target.sms_bal_ly = null;
    target.promoBal = null;
    target.transBal = null;
    target.social_lay = null;
    target.socialclick = null;
    target.social_add = null;
    target.social_lay_rv = null;
    target.social_expnd = null;
    target.feedback_box = null;
    target.bday_box = null;
    target.rectification_box = null;
    target.segmentLay = null;
    target.show_full_fegure_switch = null;
    target.customerName = null;
    target.customerCredit = null;
    target.customerLastVisit = null;
    target.tuto_view = null;
    target.rwd_lay = null;
    target.lifetimeValidityInputLay = null;
    target.anniLay = null;
    target.globelSaveLay = null;
    target.addRedeemButton = null;
    target.taglay = null;
    target.commentButtonLay = null;
    target.customerDetailsButtonLay = null;
    target.campaigns_click = null;
    target.take_pic = null;
    target.sms_Cham_click = null;
    target.commentLay = null;
    target.home_CES = null;
    target.home_birth = null;
    target.birth_ani_box = null;
    target.insite_click = null;
    target.tmpTableView = null;
    target.home_whats_new = null;
    target.call_bal_ly = null;
    target.report_view = null;
    target.addCredits = null;
    target.redeemCredits = null;
    target.verifyCode = null;
    target.expand_segment = null;
    target.sendCoupons = null;
    target.inHouse = null;
    target.eWallet = null;
    target.adv_overview = null;
    target.expand_userdetails = null;
    target.user_detail_lay = null;
    target.expand_memberdetails = null;
    target.mem_detail_lay = null;
    target.profileImageCustomer = null;
    target.customerRewardsRedeemed = null;
    target.customerLifetime = null;
    target.customerAddMember = null;
    target.customerCardType = null;
    target.customerReward = null;
    target.customerCart = null;
    target.customerEmail = null;
    target.customerMobile = null;
    target.customerGender = null;
    target.customerPincode = null;
    target.customerBirthDay = null;
    target.customerMarital = null;
    target.customerAnniDay = null;
    target.customerTotalBillings = null;
    target.customerTotalVisits = null;
    target.customerRewardUsed = null;
    target.customerCouponUsed = null;
    target.addCreditBtnTxt = null;
    target.redeemCreditBtnTxt = null;
    target.callbal = null;
    target.memValTxt = null;
    target.valiTilTxt = null;
    target.memNumTxt = null;
    target.noteTxt = null;
    target.tagTxt = null;
    target.customerEtValidity = null;
    target.mobileEditNum = null;
    target.referralCodeEdt = null;
    target.customerCommentText = null;
    target.membershipNumber = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.tag4 = null;
    target.customerCommentButton = null;
    target.customerGenderIcon = null;
    target.customerMaritalIcon = null;
    target.removeTag = null;
    target.segadd = null;
    target.customerAddTag = null;
    target.go_Button = null;
    target.editMem = null;
    target.add_expand_mem = null;
    target.add_expand = null;
    target.scrollView = null;
    target.focusReq = null;
    target.customerGValidity = null;
    target.customerGbUnlimited = null;
    target.customerGbCustom = null;
    target.cancelComment = null;
    target.saveComment = null;
    target.saveDetails = null;
    target.cancelDetails = null;
    target.globelSave = null;
    target.globelCancel = null;
    target.chipCloud = null;
    // Last field released. After this point, nothing in this object refers to the activity or to
    // any of its views.
    target.smsCallBalLay = null;
  }
}
