/*
 * Fills two fields of a FeedBackHistoryActivity from its view tree and clears them again on
 * unbind.
 */
package com.valteto.merchant.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

/**
 * Puts the back button and the history list of activity_history into FeedBackHistoryActivity's
 * fields; mapAllViews sets the others.
 */
public class FeedBackHistoryActivity_ViewBinding implements Unbinder {
  private FeedBackHistoryActivity target;

  public FeedBackHistoryActivity_ViewBinding(FeedBackHistoryActivity target) {
    // With no root given, the lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackHistoryActivity_ViewBinding(FeedBackHistoryActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the ID is missing or the view has another type.
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.recHistoryView = Utils.findRequiredViewAsType(source, R.id.recHistoryView, "field 'recHistoryView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedBackHistoryActivity target = this.target;
    // A second unbind throws, since the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_btn = null;
    target.recHistoryView = null;
  }
}
