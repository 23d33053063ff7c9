/*
 * Binder with the same lookups as the wallet binder. It assigns the same six ConfirmBookletsWallet
 * fields from the same view ids, and nulls them on unbind.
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

/**
 * Generated binder for ConfirmBookletsWallet, using the same view ids as the wallet screen.
 */
public class ConfirmBooklets_ViewBinding implements Unbinder {
  private ConfirmBookletsWallet target;

  @UiThread
  public ConfirmBooklets_ViewBinding(ConfirmBookletsWallet target) {
    // Roots the lookups at the decor view, which needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmBooklets_ViewBinding(ConfirmBookletsWallet target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has a different type.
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
    // Once the target is cleared, any further unbind call fails.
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
