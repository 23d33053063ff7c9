/*
 * Binds the AddPoints activity's inputs, layouts, check box and icon to views by resource id, and
 * clears them again through ButterKnife's Unbinder. The constructor writes each found view
 * straight onto the activity's fields, and unbind nulls the same thirteen fields. The target
 * reference is the only state: it is set on construction and cleared by the first unbind.
 */
package com.valteto.merchant.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class AddPoints_ViewBinding implements Unbinder {
  private AddPoints target;

  /**
   * Searches the window's decor view, so the activity's content must already be in place before
   * this runs, or every required lookup below fails.
   */
  public AddPoints_ViewBinding(AddPoints target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPoints_ViewBinding(AddPoints target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing under source or the view is of another class, so removing or retyping one of these
    // layout ids fails here, at bind time.
    target.bill_amount = Utils.findRequiredViewAsType(source, R.id.et_billAmount, "field 'bill_amount'", EditText.class);
    target.uniqueID = Utils.findRequiredViewAsType(source, R.id.et_uniqueID, "field 'uniqueID'", EditText.class);
    target.bill_no = Utils.findRequiredViewAsType(source, R.id.et_billNo, "field 'bill_no'", EditText.class);
    target.billNoTill = Utils.findRequiredViewAsType(source, R.id.bil_no_til, "field 'billNoTill'", LinearLayout.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.et_Comments, "field 'comments'", EditText.class);
    target.addPointsButt = Utils.findRequiredViewAsType(source, R.id.addPointsButt, "field 'addPointsButt'", TextView.class);
    // billAmount is a LinearLayout on its own id, separate from the EditText bill_amount bound
    // above.
    target.billAmount = Utils.findRequiredViewAsType(source, R.id.billAmount, "field 'billAmount'", LinearLayout.class);
    target.creditsAwarded = Utils.findRequiredViewAsType(source, R.id.et_awardedCredits, "field 'creditsAwarded'", EditText.class);
    target.percentageTxt = Utils.findRequiredViewAsType(source, R.id.percentage_add_pts, "field 'percentageTxt'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.persentage_check, "field 'checkBox'", CheckBox.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.info_ad_points, "field 'infoButton'", ImageView.class);
    target.percentageLay = Utils.findRequiredViewAsType(source, R.id.add_pts_per_lay, "field 'percentageLay'", LinearLayout.class);
    target.creditsFulLay = Utils.findRequiredViewAsType(source, R.id.add_pts_crdts_lay, "field 'creditsFulLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddPoints target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bill_amount = null;
    target.uniqueID = null;
    target.bill_no = null;
    target.billNoTill = null;
    target.comments = null;
    target.addPointsButt = null;
    target.billAmount = null;
    target.creditsAwarded = null;
    target.percentageTxt = null;
    target.checkBox = null;
    target.infoButton = null;
    target.percentageLay = null;
    target.creditsFulLay = null;
  }
}
