/*
 * Binds the table fragment's view fields to views in the inflated layout and releases them again.
 * The constructor looks up each view by its resource id in source, checks its type and assigns it
 * to the fragment's field. Utils.findRequiredViewAsType throws if a view is missing or has the
 * wrong class, so the layout must contain all fifteen ids. unbind sets each bound field back to
 * null and clears the target, so it can run only once per binding.
 */
package com.valteto.merchant.GMS.table;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class TableViewFragment_ViewBinding implements Unbinder {
  private TableViewFragment target;

  public TableViewFragment_ViewBinding(TableViewFragment target, View source) {
    this.target = target;

    target.recyclerViewTable = Utils.findRequiredViewAsType(source, R.id.recyclerViewTable, "field 'recyclerViewTable'", RecyclerView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", RelativeLayout.class);
    target.finishTable = Utils.findRequiredViewAsType(source, R.id.finishTable, "field 'finishTable'", ImageView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", TextView.class);
    target.type_avail = Utils.findRequiredViewAsType(source, R.id.type_avail, "field 'type_avail'", TextView.class);
    target.table_email_click = Utils.findRequiredViewAsType(source, R.id.table_email_click, "field 'table_email_click'", LinearLayout.class);
    target.floor_ly = Utils.findRequiredViewAsType(source, R.id.floor_ly, "field 'floor_ly'", LinearLayout.class);
    // The outlet field is bound to the id outlet_1, not to an id named outlet.
    target.outlet = Utils.findRequiredViewAsType(source, R.id.outlet_1, "field 'outlet'", LinearLayout.class);
    target.all_avail_list = Utils.findRequiredViewAsType(source, R.id.all_avail_list, "field 'all_avail_list'", LinearLayout.class);
    target.outlet_name = Utils.findRequiredViewAsType(source, R.id.outlet_name, "field 'outlet_name'", TextView.class);
    target.goGmsTable = Utils.findRequiredViewAsType(source, R.id.goGmsTable, "field 'goGmsTable'", TextView.class);
    target.email_table = Utils.findRequiredViewAsType(source, R.id.email_table, "field 'email_table'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.showAdvancedFilter = Utils.findRequiredViewAsType(source, R.id.showAdvancedFilter, "field 'showAdvancedFilter'", LinearLayout.class);
    target.gotoAdvanced = Utils.findRequiredViewAsType(source, R.id.gotoAdvanced, "field 'gotoAdvanced'", ImageView.class);
  }

  @Override
  public void unbind() {
    TableViewFragment target = this.target;
    // A second unbind call finds target already null and throws, instead of clearing the fields
    // again without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTable = null;
    target.heading = null;
    target.finishTable = null;
    target.floor = null;
    target.type_avail = null;
    target.table_email_click = null;
    target.floor_ly = null;
    target.outlet = null;
    target.all_avail_list = null;
    target.outlet_name = null;
    target.goGmsTable = null;
    target.email_table = null;
    target.empty_view = null;
    target.showAdvancedFilter = null;
    target.gotoAdvanced = null;
  }
}
