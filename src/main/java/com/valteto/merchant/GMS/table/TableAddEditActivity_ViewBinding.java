/*
 * Binds the activity's view fields to views in its layout and clears them again. The one-argument
 * constructor uses the window's decor view as the root. The two-argument constructor looks up each
 * id with findRequiredViewAsType, which fails if a view is missing or has the wrong type. unbind
 * sets the same fields back to null.
 */
package com.valteto.merchant.GMS.table;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class TableAddEditActivity_ViewBinding implements Unbinder {
  private TableAddEditActivity target;

  public TableAddEditActivity_ViewBinding(TableAddEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TableAddEditActivity_ViewBinding(TableAddEditActivity target, View source) {
    this.target = target;

    target.recyclerViewTable = Utils.findRequiredViewAsType(source,
        R.id.recyclerViewTable, "field 'recyclerViewTable'", RecyclerView.class);
    // The field names do not match the ids here: finishTable binds to R.id.back and outlet binds
    // to R.id.outlet_1.
    target.finishTable = Utils.findRequiredViewAsType(source,
        R.id.back, "field 'finishTable'", ImageView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", TextView.class);
    target.type_avail = Utils.findRequiredViewAsType(source, R.id.type_avail, "field 'type_avail'", TextView.class);
    target.floor_ly = Utils.findRequiredViewAsType(source, R.id.floor_ly, "field 'floor_ly'", LinearLayout.class);
    target.outlet = Utils.findRequiredViewAsType(source, R.id.outlet_1, "field 'outlet'", LinearLayout.class);
    target.all_avail_list = Utils.findRequiredViewAsType(source, R.id.all_avail_list, "field 'all_avail_list'", LinearLayout.class);
    target.outlet_name = Utils.findRequiredViewAsType(source, R.id.outlet_name, "field 'outlet_name'", TextView.class);
    target.goGmsTable = Utils.findRequiredViewAsType(source, R.id.goGmsTable, "field 'goGmsTable'", TextView.class);
    target.showAdvancedFilter = Utils.findRequiredViewAsType(source, R.id.showAdvancedFilter, "field 'showAdvancedFilter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TableAddEditActivity target = this.target;
    // target is cleared on the first call, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTable = null;
    target.finishTable = null;
    target.floor = null;
    target.type_avail = null;
    target.floor_ly = null;
    target.outlet = null;
    target.all_avail_list = null;
    target.outlet_name = null;
    target.goGmsTable = null;
    target.showAdvancedFilter = null;
  }
}
