/*
 * Binds CheckIn's fields to the views with matching ids, each cast to the field's type; Butter
 * Knife's required lookup throws if an id is absent.
 */
package com.valteto.merchant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

/**
 * Binds the CheckIn views into its fields once, and unbind() clears them again so the views are
 * not held after the screen is gone.
 */
public class CheckIn_ViewBinding implements Unbinder {
  private CheckIn target;

  public CheckIn_ViewBinding(CheckIn target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CheckIn_ViewBinding(CheckIn target, View source) {
    this.target = target;

    target.tv_add_butt = Utils.findRequiredViewAsType(source, R.id.tv_add_butt, "field 'tv_add_butt'", TextView.class);
    target.bill_amount = Utils.findRequiredViewAsType(source, R.id.bill_amount, "field 'bill_amount'", EditText.class);
    target.bill_no = Utils.findRequiredViewAsType(source, R.id.bill_no, "field 'bill_no'", EditText.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", EditText.class);
    // The uniqueID field is bound to the unique_number id.
    target.uniqueID = Utils.findRequiredViewAsType(source, R.id.unique_number, "field 'uniqueID'", EditText.class);
  }

  @Override
  public void unbind() {
    CheckIn target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeated call is caught by the check above.
    this.target = null;

    target.tv_add_butt = null;
    target.bill_amount = null;
    target.bill_no = null;
    target.comments = null;
    target.uniqueID = null;
  }
}
