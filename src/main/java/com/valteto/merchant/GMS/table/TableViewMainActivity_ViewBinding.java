/*
 * Links TableViewMainActivity's view fields to views found by id under a root view, and clears
 * them again on unbind. findRequiredViewAsType looks up each id and casts the view to the given
 * class, throwing if the view is missing or of another type.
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

public class TableViewMainActivity_ViewBinding implements Unbinder {
    private TableViewMainActivity target;

    public TableViewMainActivity_ViewBinding(TableViewMainActivity target) {
        // Uses the activity window's decor view as the root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TableViewMainActivity_ViewBinding(TableViewMainActivity target, View source) {
        this.target = target;

        target.recyclerViewTable = Utils.findRequiredViewAsType(source, R.id.recyclerViewTable, "field 'recyclerViewTable'", RecyclerView.class);
        // The view with id back is bound to finishTable.
        target.finishTable = Utils.findRequiredViewAsType(source, R.id.back, "field 'finishTable'", ImageView.class);
        target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", TextView.class);
        target.type_avail = Utils.findRequiredViewAsType(source, R.id.type_avail, "field 'type_avail'", TextView.class);
        target.floor_ly = Utils.findRequiredViewAsType(source, R.id.floor_ly, "field 'floor_ly'", LinearLayout.class);
        target.all_avail_list = Utils.findRequiredViewAsType(source, R.id.all_avail_list, "field 'all_avail_list'", LinearLayout.class);
        target.goGmsTable = Utils.findRequiredViewAsType(source, R.id.goGmsTable, "field 'goGmsTable'", TextView.class);
        target.showAdvancedFilter = Utils.findRequiredViewAsType(source, R.id.showAdvancedFilter, "field 'showAdvancedFilter'", LinearLayout.class);
    }

    /**
     * Works only once: it clears target first, so a second call throws, and it nulls each bound
     * field so the activity stops referencing these views.
     */
    @Override
    public void unbind() {
        TableViewMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewTable = null;
        target.finishTable = null;
        target.floor = null;
        target.type_avail = null;
        target.floor_ly = null;
        target.all_avail_list = null;
        target.goGmsTable = null;
        target.showAdvancedFilter = null;
    }
}
