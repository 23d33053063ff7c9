/*
 * Connects ChangePwd's view fields to the views of its layout and clears them again. The
 * constructor looks up each id in the given view tree and stores the view, cast to the field's
 * type. unbind nulls the same five fields and can succeed only once.
 */
package com.valteto.merchant.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valteto.merchant.R;

public class ChangePwd_ViewBinding implements Unbinder {
  private ChangePwd target;

  /**
   * With no source view given, the whole window's decor view is searched, so the content view must
   * already be set.
   */
  public ChangePwd_ViewBinding(ChangePwd target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwd_ViewBinding(ChangePwd target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
    target.new_pwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'new_pwd'", EditText.class);
    target.old_pwd = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'old_pwd'", EditText.class);
    target.change_pwd = Utils.findRequiredViewAsType(source, R.id.change_pwd, "field 'change_pwd'", MaterialRippleLayout.class);
  }

  @Override
  public void unbind() {
    ChangePwd target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.new_pwd = null;
    target.old_pwd = null;
    target.change_pwd = null;
  }
}
