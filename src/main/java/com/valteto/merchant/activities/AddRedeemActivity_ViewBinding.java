/*
 * Binds the AddRedeemActivity's toolbar title, inputs, their layouts, the check box, two info
 * icons and addPointsButt to views by resource id, and clears them through ButterKnife's Unbinder.
 * Many field names match those on AddPoints, but every id here except toolbar_title carries an ar_
 * prefix, so this screen's layout must define its own set. The target reference is the only state:
 * it is set on construction and cleared by the first unbind.
 */
package com.valteto.merchant.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class AddRedeemActivity_ViewBinding implements Unbinder {
  private AddRedeemActivity target;

  public AddRedeemActivity_ViewBinding(AddRedeemActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout has to be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddRedeemActivity_ViewBinding(AddRedeemActivity target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException, naming the quoted field, if the id is absent
    // under source or the view is not of the stated class. The order of lookups only decides which
    // failure is reported first.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.bill_amount = Utils.findRequiredViewAsType(source, R.id.ar_et_billAmount, "field 'bill_amount'", EditText.class);
    target.uniqueID = Utils.findRequiredViewAsType(source, R.id.ar_et_uniqueID, "field 'uniqueID'", EditText.class);
    target.bill_no = Utils.findRequiredViewAsType(source, R.id.ar_et_billNo, "field 'bill_no'", EditText.class);
    target.billNoTill = Utils.findRequiredViewAsType(source, R.id.ar_bil_no_til, "field 'billNoTill'", LinearLayout.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.ar_et_Comments, "field 'comments'", EditText.class);
    // Unlike AddPoints, where addPointsButt is a TextView, here it is a RelativeLayout, and
    // tv_add_butt is bound separately as a TextView. The activity's addPointsButt field must
    // accept a RelativeLayout.
    target.addPointsButt = Utils.findRequiredViewAsType(source, R.id.ar_btn, "field 'addPointsButt'", RelativeLayout.class);
    target.tv_add_butt = Utils.findRequiredViewAsType(source, R.id.ar_tv_temp_add_but, "field 'tv_add_butt'", TextView.class);
    target.billAmount = Utils.findRequiredViewAsType(source, R.id.ar_billAmount, "field 'billAmount'", LinearLayout.class);
    // creditsAwardedTill is the LinearLayout on ar_awardedCredits, while the EditText
    // creditsAwarded uses the separate ar_et_awardedCredits id.
    target.creditsAwardedTill = Utils.findRequiredViewAsType(source, R.id.ar_awardedCredits, "field 'creditsAwardedTill'", LinearLayout.class);
    target.creditsAwarded = Utils.findRequiredViewAsType(source, R.id.ar_et_awardedCredits, "field 'creditsAwarded'", EditText.class);
    target.percentageTxt = Utils.findRequiredViewAsType(source, R.id.ar_percentage_add_pts, "field 'percentageTxt'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.ar_persentage_check, "field 'checkBox'", CheckBox.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.ar_info_ad_points, "field 'infoButton'", ImageView.class);
    target.percentageLay = Utils.findRequiredViewAsType(source, R.id.ar_add_pts_per_lay, "field 'percentageLay'", LinearLayout.class);
    target.points_to_redeem = Utils.findRequiredViewAsType(source, R.id.ar_et_points_to_redeem, "field 'points_to_redeem'", EditText.class);
    target.pointsToRdmTil = Utils.findRequiredViewAsType(source, R.id.ar_points_to_redeem_til, "field 'pointsToRdmTil'", LinearLayout.class);
    target.nBillTill = Utils.findRequiredViewAsType(source, R.id.ar_nbill_redeem_til, "field 'nBillTill'", LinearLayout.class);
    target.netBillAmount = Utils.findRequiredViewAsType(source, R.id.ar_et_nbill_redeem, "field 'netBillAmount'", EditText.class);
    target.infoRdmPts = Utils.findRequiredViewAsType(source, R.id.ar_info_rdm_points, "field 'infoRdmPts'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddRedeemActivity target = this.target;
    // A repeated unbind throws rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor, in the same order, so the activity keeps no view
    // references through these fields after unbinding.
    target.toolbarTitle = null;
    target.bill_amount = null;
    target.uniqueID = null;
    target.bill_no = null;
    target.billNoTill = null;
    target.comments = null;
    target.addPointsButt = null;
    target.tv_add_butt = null;
    target.billAmount = null;
    target.creditsAwardedTill = null;
    target.creditsAwarded = null;
    target.percentageTxt = null;
    target.checkBox = null;
    target.infoButton = null;
    target.percentageLay = null;
    target.points_to_redeem = null;
    target.pointsToRdmTil = null;
    target.nBillTill = null;
    target.netBillAmount = null;
    target.infoRdmPts = null;
  }
}
