/*
 * Injects InHouse's views and click handlers from its layout. The constructor fills seven view
 * fields and attaches click listeners that call the activity's addInhouse and getUserDetails
 * methods. unbind() nulls the fields, removes both listeners and can run only once per binding. As
 * with other ButterKnife bindings, a missing id or a mismatched widget type fails during
 * construction.
 */
package com.valteto.merchant.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valteto.merchant.R;
import com.wang.avi.AVLoadingIndicatorView;

public class InHouse_ViewBinding implements Unbinder {
  private InHouse target;

  /**
   * These button references are kept only so unbind() can detach their listeners.
   */
  private View addInhouseView;
  private View getUserDetailsView;

  public InHouse_ViewBinding(InHouse target) {
    this(target, target.getWindow().getDecorView());
  }

  public InHouse_ViewBinding(final InHouse target, View source) {
    this.target = target;

    // Reused for each button lookup; the button is also saved in its own field before the next
    // lookup overwrites this one.
    View view;
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etUniqueID = Utils.findRequiredViewAsType(source, R.id.etUniqueID, "field 'etUniqueID'", EditText.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.bAddInhouse, "method 'addInhouse'");
    addInhouseView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap does not send two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls back into the activity captured as the final parameter, not the target field that
        // unbind() clears.
        target.addInhouse();
      }
    });
    view = Utils.findRequiredView(source, R.id.bGetUserDetails, "method 'getUserDetails'");
    getUserDetailsView = view;
    // Same debouncing as the add button, so a double tap starts only one lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getUserDetails();
      }
    });
  }

  @Override
  public void unbind() {
    InHouse target = this.target;
    // Calling unbind() a second time ends here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avi = null;
    target.tvEmpty = null;
    target.recyclerView = null;
    target.etUniqueID = null;
    target.etComment = null;
    target.toolbarTitle = null;
    target.toolbar = null;

    // Removing the listeners means a later tap can no longer call into a destroyed activity. The
    // fields are then nulled so the binding drops the views.
    addInhouseView.setOnClickListener(null);
    addInhouseView = null;
    getUserDetailsView.setOnClickListener(null);
    getUserDetailsView = null;
  }
}
