/*
 * ButterKnife binder for ConfirmBookletsWallet. It is the class ButterKnife.bind(this) looks up by
 * appending _ViewBinding to the activity's class name. It fills the activity's toolbar, list, two
 * buttons, services row and services label from the layout, and unbind nulls them again.
 */
package com.valteto.merchant.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class ConfirmBookletsWallet_ViewBinding implements Unbinder {
  private ConfirmBookletsWallet target;

  @UiThread
  public ConfirmBookletsWallet_ViewBinding(ConfirmBookletsWallet target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmBookletsWallet_ViewBinding(ConfirmBookletsWallet target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.revConfirmfinal, "field 'recyclerView'", RecyclerView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", Button.class);
    target.finalSend = Utils.findRequiredViewAsType(source, R.id.finalSendButton, "field 'finalSend'", Button.class);
    target.select_services = Utils.findRequiredViewAsType(source, R.id.select_services, "field 'select_services'", LinearLayout.class);
    target.tv_services = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tv_services'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmBookletsWallet target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.editButton = null;
    target.finalSend = null;
    target.select_services = null;
    target.tv_services = null;
  }
}
