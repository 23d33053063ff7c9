/*
 * Assigns the activity's view fields from views found by id under a root view. The one-argument
 * constructor uses the window's decor view as that root. Each required lookup must find a view of
 * the stated type, so finishTable comes from R.id.back and outlet from R.id.outlet_1. Views not
 * listed here, such as confirm, empty_view, search_bar and lay_heading, are found in onCreate with
 * findViewById.
 */
package com.valteto.merchant.GMS;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class ActivityAddEditActivity_ViewBinding implements Unbinder {
  private ActivityAddEditActivity target;

  public ActivityAddEditActivity_ViewBinding(ActivityAddEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAddEditActivity_ViewBinding(ActivityAddEditActivity target, View source) {
    this.target = target;

    target.recyclerViewTable = Utils.findRequiredViewAsType(source, R.id.recyclerViewTable, "field 'recyclerViewTable'", RecyclerView.class);
    target.finishTable = Utils.findRequiredViewAsType(source, R.id.back, "field 'finishTable'", ImageView.class);
    target.type_avail = Utils.findRequiredViewAsType(source, R.id.type_avail, "field 'type_avail'", TextView.class);
    target.outlet = Utils.findRequiredViewAsType(source, R.id.outlet_1, "field 'outlet'", LinearLayout.class);
    target.all_avail_list = Utils.findRequiredViewAsType(source, R.id.all_avail_list, "field 'all_avail_list'", LinearLayout.class);
    target.outlet_name = Utils.findRequiredViewAsType(source, R.id.outlet_name, "field 'outlet_name'", TextView.class);
    target.goGmsTable = Utils.findRequiredViewAsType(source, R.id.goGmsTable, "field 'goGmsTable'", TextView.class);
    target.showAdvancedFilter = Utils.findRequiredViewAsType(source, R.id.showAdvancedFilter, "field 'showAdvancedFilter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityAddEditActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail fast before the fields are
    // touched again.
    this.target = null;

    target.recyclerViewTable = null;
    target.finishTable = null;
    target.type_avail = null;
    target.outlet = null;
    target.all_avail_list = null;
    target.outlet_name = null;
    target.goGmsTable = null;
    target.showAdvancedFilter = null;
  }
}
