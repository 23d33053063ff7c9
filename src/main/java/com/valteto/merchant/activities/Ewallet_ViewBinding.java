/*
 * Looks up ten views of an Ewallet activity by id and stores them in its fields, casting each to
 * the field's type; unbind sets every one of them back to null. findRequiredViewAsType throws when
 * an id is absent from the searched view tree or names a view of another type, so each id here
 * must exist in Ewallet's layout with the matching widget class.
 */
package com.valteto.merchant.activities;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valteto.merchant.R;

public class Ewallet_ViewBinding implements Unbinder {
  private Ewallet target;

  public Ewallet_ViewBinding(Ewallet target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Ewallet_ViewBinding(Ewallet target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_ew, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main_ew, "field 'toolbar'", Toolbar.class);
    target.pointsAwarded = Utils.findRequiredViewAsType(source, R.id.et_billAmount_ew, "field 'pointsAwarded'", EditText.class);
    target.uniqueID = Utils.findRequiredViewAsType(source, R.id.et_uniqueID_ew, "field 'uniqueID'", EditText.class);
    target.bill_no = Utils.findRequiredViewAsType(source, R.id.et_billNo_ew, "field 'bill_no'", EditText.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.et_Comments_ew, "field 'comments'", EditText.class);
    target.addPointsButt = Utils.findRequiredViewAsType(source, R.id.addPointsButt_ew, "field 'addPointsButt'", MaterialRippleLayout.class);
    target.tv_add_butt = Utils.findRequiredViewAsType(source, R.id.add_but_ew, "field 'tv_add_butt'", TextView.class);
    target.billAmount = Utils.findRequiredViewAsType(source, R.id.billAmount_ew, "field 'billAmount'", TextInputLayout.class);
    target.billNoTil = Utils.findRequiredViewAsType(source, R.id.eWallet_bill_til, "field 'billNoTil'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    Ewallet target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.pointsAwarded = null;
    target.uniqueID = null;
    target.bill_no = null;
    target.comments = null;
    target.addPointsButt = null;
    target.tv_add_butt = null;
    target.billAmount = null;
    target.billNoTil = null;
  }
}
