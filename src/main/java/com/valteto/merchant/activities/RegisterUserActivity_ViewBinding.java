/*
 * Connects RegisterUserActivity's annotated view fields to the views in its layout, and clears
 * them again. Each constructor looks up every field's view id under a root view, checks its type
 * and stores it on the activity. unbind drops the activity reference first and then nulls each
 * field, so it can succeed only once per binding.
 */
package com.valteto.merchant.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class RegisterUserActivity_ViewBinding implements Unbinder {
  private RegisterUserActivity target;

  @UiThread
  public RegisterUserActivity_ViewBinding(RegisterUserActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterUserActivity_ViewBinding(RegisterUserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent under the root or the
    // view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.register_user_toolbar, "field 'toolbar'", Toolbar.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.register_user_name, "field 'userName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.register_user_email, "field 'email'", EditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.register_user_gender, "field 'gender'", RadioGroup.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.register_user_dob, "field 'dob'", EditText.class);
    target.maritalStatus = Utils.findRequiredViewAsType(source, R.id.register_user_marital_status, "field 'maritalStatus'", RadioGroup.class);
    target.pincode = Utils.findRequiredViewAsType(source, R.id.register_user_pincode, "field 'pincode'", EditText.class);
    target.cardValidity = Utils.findRequiredViewAsType(source, R.id.register_user_card_type, "field 'cardValidity'", RadioGroup.class);
    target.cardCustomValue = Utils.findRequiredViewAsType(source, R.id.register_user_card_custom_value, "field 'cardCustomValue'", EditText.class);
    target.membershipId = Utils.findRequiredViewAsType(source, R.id.register_user_membership_id, "field 'membershipId'", EditText.class);
    target.addMember = Utils.findRequiredViewAsType(source, R.id.register_user_add_member, "field 'addMember'", TextView.class);
    target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number, "field 'mobileEdt'", TextView.class);
    target.pincodeLay = Utils.findRequiredViewAsType(source, R.id.register_user_pincode_txt_int, "field 'pincodeLay'", TextInputLayout.class);
    target.emailLay = Utils.findRequiredViewAsType(source, R.id.register_email_lay, "field 'emailLay'", TextInputLayout.class);
    target.maritalLay = Utils.findRequiredViewAsType(source, R.id.register_user_marital_lay, "field 'maritalLay'", LinearLayout.class);
    target.anni = Utils.findRequiredViewAsType(source, R.id.register_user_marital_anni_date, "field 'anni'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterUserActivity target = this.target;
    // The null check makes a second unbind on the same binding throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is nulled, so the activity holds no views after
    // unbinding.
    target.toolbar = null;
    target.userName = null;
    target.email = null;
    target.gender = null;
    target.dob = null;
    target.maritalStatus = null;
    target.pincode = null;
    target.cardValidity = null;
    target.cardCustomValue = null;
    target.membershipId = null;
    target.addMember = null;
    target.mobileEdt = null;
    target.pincodeLay = null;
    target.emailLay = null;
    target.maritalLay = null;
    target.anni = null;
  }
}
