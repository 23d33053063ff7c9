/*
 * Wires the select_services box and tv_services label of an EwalletTab into its fields by view id,
 * and sets both back to null on unbind.
 */
package com.valteto.merchant.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class EwalletTab_ViewBinding implements Unbinder {
  private EwalletTab target;

  public EwalletTab_ViewBinding(EwalletTab target, View source) {
    this.target = target;

    target.select_services = Utils.findRequiredViewAsType(source, R.id.select_services, "field 'select_services'", LinearLayout.class);
    target.tv_services = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tv_services'", TextView.class);
  }

  @Override
  public void unbind() {
    EwalletTab target = this.target;
    // A second unbind throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_services = null;
    target.tv_services = null;
  }
}
