/*
 * Connects FeedbackItemOrderFragment's seven view fields to the views of an inflated layout and
 * later releases them. The constructor finds each view by resource id and writes it straight into
 * the fragment's package-visible fields. unbind drops the fragment reference and nulls every field
 * so the views are not kept after the fragment's view is gone.
 */
package com.valteto.merchant.feedback.feedbackfragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class FeedbackItemOrderFragment_ViewBinding implements Unbinder {
  private FeedbackItemOrderFragment target;

  public FeedbackItemOrderFragment_ViewBinding(FeedbackItemOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is of
    // another type. The quoted field name appears in that message.
    target.recViewOfShowOrder = Utils.findRequiredViewAsType(source, R.id.recViewOfShowOrder, "field 'recViewOfShowOrder'", RecyclerView.class);
    target.billDateInItemOrder = Utils.findRequiredViewAsType(source, R.id.billDateInItemOrder, "field 'billDateInItemOrder'", TextView.class);
    target.showCons = Utils.findRequiredViewAsType(source, R.id.showCons, "field 'showCons'", ConstraintLayout.class);
    target.itemOrdered = Utils.findRequiredViewAsType(source, R.id.itemOrdered, "field 'itemOrdered'", TextView.class);
    target.billAmountInItemOrder = Utils.findRequiredViewAsType(source, R.id.billAmountInItemOrder, "field 'billAmountInItemOrder'", TextView.class);
    target.error_txt_items = Utils.findRequiredViewAsType(source, R.id.error_txt_items, "field 'error_txt_items'", TextView.class);
    target.billNumberInItemOrder = Utils.findRequiredViewAsType(source, R.id.billNumberInItemOrder, "field 'billNumberInItemOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackItemOrderFragment target = this.target;
    // Can run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recViewOfShowOrder = null;
    target.billDateInItemOrder = null;
    target.showCons = null;
    target.itemOrdered = null;
    target.billAmountInItemOrder = null;
    target.error_txt_items = null;
    target.billNumberInItemOrder = null;
  }
}
