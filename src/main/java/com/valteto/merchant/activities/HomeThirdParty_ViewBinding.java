/*
 * Binds the views of the HomeThirdParty layout to that activity's fields, and clears them again.
 * The one-argument constructor searches under the window's decor view, so it can only run after
 * the activity has set its content view. The two-argument constructor takes any root view. Every
 * lookup is required: a missing id, or a view of the wrong widget type, stops construction with an
 * exception. unbind() nulls each field the constructor set, and a binding can be unbound only
 * once.
 */
package com.valteto.merchant.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeThirdParty_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), so a null value marks a binding that is already
   * cleared.
   */
  private HomeThirdParty target;

  public HomeThirdParty_ViewBinding(HomeThirdParty target) {
    // The decor view is the window's top-level view, so this covers everything the activity
    // inflated with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HomeThirdParty_ViewBinding(HomeThirdParty target, View source) {
    this.target = target;

    // The quoted description only appears in the exception message when the id is not found or the
    // view cannot be cast to the requested class.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.multiUserRev = Utils.findRequiredViewAsType(source, R.id.multi_user_rev, "field 'multiUserRev'", RecyclerView.class);
    target.ivMenuBtn = Utils.findRequiredViewAsType(source, R.id.ivMenuBtn, "field 'ivMenuBtn'", ImageView.class);
    // The field is filled from the id tvMenuScan, and the runtime type check needs the view with
    // that id to be an ImageView.
    target.ivMenuScan = Utils.findRequiredViewAsType(source, R.id.tvMenuScan, "field 'ivMenuScan'", ImageView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'drawer'", NavigationView.class);
    // RoundedImageView comes from the roundedimageview library, so the layout must declare that
    // widget and not a plain ImageView, or the cast check fails.
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.header_user_image_img, "field 'profilePic'", RoundedImageView.class);
    target.headerEmail = Utils.findRequiredViewAsType(source, R.id.header_email, "field 'headerEmail'", TextView.class);
    target.headerScanImage = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'headerScanImage'", ImageView.class);
    target.pendingReqLay = Utils.findRequiredViewAsType(source, R.id.pending_req_lay, "field 'pendingReqLay'", RelativeLayout.class);
    // The field pendingCountLay is read from the id redemp_badge, so renaming either side needs
    // the other kept in step.
    target.pendingCountLay = Utils.findRequiredViewAsType(source, R.id.redemp_badge, "field 'pendingCountLay'", RelativeLayout.class);
    target.pendingCountTxt = Utils.findRequiredViewAsType(source, R.id.pending_count, "field 'pendingCountTxt'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.header_logout, "field 'logout'", TextView.class);
    target.multiUserLay = Utils.findRequiredViewAsType(source, R.id.multi_user_lay, "field 'multiUserLay'", LinearLayout.class);
    target.multiUserAdd = Utils.findRequiredViewAsType(source, R.id.multi_user_add, "field 'multiUserAdd'", LinearLayout.class);
    target.drawerEmailDrop = Utils.findRequiredViewAsType(source, R.id.drawer_email_image, "field 'drawerEmailDrop'", ImageView.class);
    target.drawerEmailLay = Utils.findRequiredViewAsType(source, R.id.drawer_email_lay, "field 'drawerEmailLay'", LinearLayout.class);
    target.smsClickLay = Utils.findRequiredViewAsType(source, R.id.sms_lay, "field 'smsClickLay'", LinearLayout.class);
    target.smsShowHideImg = Utils.findRequiredViewAsType(source, R.id.sms_image, "field 'smsShowHideImg'", ImageView.class);
    target.smsBalLay = Utils.findRequiredViewAsType(source, R.id.sms_bal_lay, "field 'smsBalLay'", LinearLayout.class);
    target.promoBal = Utils.findRequiredViewAsType(source, R.id.sms_pro_bal_txt, "field 'promoBal'", TextView.class);
    target.transBal = Utils.findRequiredViewAsType(source, R.id.sms_tran_bal_txt, "field 'transBal'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeThirdParty target = this.target;
    // A second call lands here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared, so a failure partway
    // through cannot leave it looking bound.
    this.target = null;

    // Nulling these fields drops the activity's references to the inflated views. After this, any
    // code in HomeThirdParty that touches them gets a NullPointerException.
    target.toolbarTitle = null;
    target.drawerLayout = null;
    target.multiUserRev = null;
    target.ivMenuBtn = null;
    target.ivMenuScan = null;
    target.drawer = null;
    target.profilePic = null;
    target.headerEmail = null;
    target.headerScanImage = null;
    target.pendingReqLay = null;
    target.pendingCountLay = null;
    target.pendingCountTxt = null;
    target.logout = null;
    target.multiUserLay = null;
    target.multiUserAdd = null;
    target.drawerEmailDrop = null;
    target.drawerEmailLay = null;
    target.smsClickLay = null;
    target.smsShowHideImg = null;
    target.smsBalLay = null;
    target.promoBal = null;
    target.transBal = null;
  }
}
