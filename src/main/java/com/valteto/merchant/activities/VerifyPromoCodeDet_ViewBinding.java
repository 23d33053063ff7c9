/*
 * Connects VerifyPromoCodeDet's annotated view fields to their views and later releases them. The
 * constructors look up each required id and assign the typed view to the activity field; unbind
 * nulls those fields and may run only once.
 */
package com.valteto.merchant.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class VerifyPromoCodeDet_ViewBinding implements Unbinder {
  private VerifyPromoCodeDet target;

  public VerifyPromoCodeDet_ViewBinding(VerifyPromoCodeDet target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type. tncTv, comment and back
   * are not set here.
   */
  public VerifyPromoCodeDet_ViewBinding(VerifyPromoCodeDet target, View source) {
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
    VerifyPromoCodeDet target = this.target;
    // A repeated unbind throws, because the first call clears target.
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
