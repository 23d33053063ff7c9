/*
 * Binds and releases the view fields of ActivityUserDetails in the form ButterKnife uses. The
 * constructor looks up each id under a root view, checks its type and writes it into the
 * activity's package-visible field. unbind nulls those fields again. The one-argument constructor
 * uses the window's decor view as the root, so the activity's layout must already be set.
 */
package com.valteto.merchant.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class ActivityUserDetails_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until unbind; null marks the bindings as cleared.
     */
    private ActivityUserDetails target;

    @UiThread
    public ActivityUserDetails_ViewBinding(ActivityUserDetails target) {
        // The decor view holds the whole content hierarchy, so every id in the activity's layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityUserDetails_ViewBinding(ActivityUserDetails target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception whose message uses the quoted description
        // when the id is absent or the view is of another class, so each bound view must exist in
        // the layout.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'imageView'", ImageView.class);

        target.lvLastRedemptions = Utils.findRequiredViewAsType(source, R.id.lvLastRedemptions, "field 'lvLastRedemptions'", LinearLayout.class);
        target.lvLastVisits = Utils.findRequiredViewAsType(source, R.id.lvLastVisits, "field 'lvLastVisits'", LinearLayout.class);

        target.tvEmpty1 = Utils.findRequiredViewAsType(source, R.id.tvEmpty1, "field 'tvEmpty1'", TextView.class);
        target.tvEmpty2 = Utils.findRequiredViewAsType(source, R.id.tvEmpty2, "field 'tvEmpty2'", TextView.class);

        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
        target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
        target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
        target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
        target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);

        // These two are the points label views whose text ActivityUserDetails changes to stamp
        // wording.
        target.tot_points_earned = Utils.findRequiredViewAsType(source, R.id.tot_points_earned, "field 'tot_points_earned'", TextView.class);
        target.cur_points = Utils.findRequiredViewAsType(source, R.id.cur_points, "field 'cur_points'", TextView.class);

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityUserDetails target = this.target;
        // A second unbind call finds target already null and throws, so unbind may be called only
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binding stops referencing the activity
        // even though each view field is then nulled one by one.
        this.target = null;

        target.imageView = null;
        target.lvLastRedemptions = null;
        target.lvLastVisits = null;
        target.tvEmpty1 = null;
        target.tvEmpty2 = null;

        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.tv6 = null;
        target.tv7 = null;
        target.tv8 = null;
        target.tv9 = null;

        target.tot_points_earned = null;
        target.cur_points = null;

        target.toolbar = null;
        target.toolbarTitle = null;
    }
}
