package com.valteto.merchant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

/**
 * Binds the HomeNew2 toolbar views (title, back button, scanner icon) into its fields once, and
 * unbind() clears them again so the views are not held after the screen is gone.
 */
public class HomeNew2_ViewBinding implements Unbinder {
  private HomeNew2 target;

  /**
   * Looks views up in the window's decor view, so the activity's content view must be set before
   * this runs.
   */
  public HomeNew2_ViewBinding(HomeNew2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is required: a missing id, or a view of another class, throws here with the field
   * name in the message.
   */
  public HomeNew2_ViewBinding(HomeNew2 target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivMenuBtn = Utils.findRequiredViewAsType(source, R.id.ivMenuBtn, "field 'ivMenuBtn'", ImageView.class);
    // The field is named ivMenuScan but the id is tvMenuScan, as in HomeNew_ViewBinding.
    target.ivMenuScan = Utils.findRequiredViewAsType(source, R.id.tvMenuScan, "field 'ivMenuScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeNew2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before clearing the fields makes a second unbind() throw instead of
    // clearing again.
    this.target = null;

    target.toolbarTitle = null;
    target.ivMenuBtn = null;
    target.ivMenuScan = null;
  }
}
