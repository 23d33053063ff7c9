/*
 * Binds VerifyCoupon's uniqueID, codeNo and feedback EditText fields and its verifyButt layout to
 * their ids, and nulls them again on unbind.
 */
package com.valteto.merchant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class VerifyCoupon_ViewBinding implements Unbinder {
  private VerifyCoupon target;

  public VerifyCoupon_ViewBinding(VerifyCoupon target) {
    // Searches from the window's decor view, so the layout has to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyCoupon_ViewBinding(VerifyCoupon target, View source) {
    this.target = target;

    target.uniqueID = Utils.findRequiredViewAsType(source, R.id.et_uniqueID, "field 'uniqueID'", EditText.class);
    target.codeNo = Utils.findRequiredViewAsType(source, R.id.et_codeNo, "field 'codeNo'", EditText.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.et_Comments, "field 'feedback'", EditText.class);
    // Each lookup throws when the id is missing or the view has another type.
    target.verifyButt = Utils.findRequiredViewAsType(source, R.id.verifyLayout, "field 'verifyButt'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VerifyCoupon target = this.target;
    // Throws on a repeated unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uniqueID = null;
    target.codeNo = null;
    target.feedback = null;
    target.verifyButt = null;
  }
}
