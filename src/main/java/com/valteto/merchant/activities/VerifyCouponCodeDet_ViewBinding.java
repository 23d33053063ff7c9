/*
 * Connects VerifyCouponCodeDet's annotated view fields to their views and later releases them. The
 * constructors look up each required id and assign the typed view to the activity field; unbind
 * nulls the same fields and may run only once.
 */
package com.valteto.merchant.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class VerifyCouponCodeDet_ViewBinding implements Unbinder {
  private VerifyCouponCodeDet target;

  public VerifyCouponCodeDet_ViewBinding(VerifyCouponCodeDet target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has the wrong type, and the error message
   * names the field. tncTv, comment and backbtn are not set here.
   */
  public VerifyCouponCodeDet_ViewBinding(VerifyCouponCodeDet target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
    target.tv_valid_till = Utils.findRequiredViewAsType(source, R.id.tv_valid_till, "field 'tv_valid_till'", TextView.class);
    target.tv_valid_Days = Utils.findRequiredViewAsType(source, R.id.tv_validDays, "field 'tv_valid_Days'", TextView.class);
    target.tv_couponName = Utils.findRequiredViewAsType(source, R.id.tv_couponName, "field 'tv_couponName'", TextView.class);
    target.tv_timing = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tv_timing'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifyCouponCodeDet target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tv_valid_till = null;
    target.tv_valid_Days = null;
    target.tv_couponName = null;
    target.tv_timing = null;
    target.tv_ok = null;
    target.cancel = null;
  }
}
