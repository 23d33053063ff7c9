/*
 * Looks up each view of the edit-profile layout by resource id and stores it in the matching field
 * of an EditProfileNew activity; unbind() later sets every one of those fields back to null. The
 * one-argument constructor searches the activity's whole window, and the two-argument one searches
 * any root view it is given. Construction has to happen after the layout is on screen, and
 * unbind() may run only once per binding.
 */
package com.valteto.merchant.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

/**
 * Binds the EditProfileNew views into its fields once, and unbind() clears them again so the views
 * are not held after the screen is gone.
 */
public class EditProfileNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null as the sign that the bindings
   * were already cleared.
   */
  private EditProfileNew target;

  public EditProfileNew_ViewBinding(EditProfileNew target) {
    // The decor view is the root of the whole window, so setContentView must already have run or
    // every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileNew_ViewBinding(EditProfileNew target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not under source or the
    // view is not of the given class, and the quoted text names the field in that message;
    // removing or retyping any of these ids in the layout therefore fails here, at bind time.
    target.addMember = Utils.findRequiredViewAsType(source, R.id.aregister_user_add_member, "field 'addMember'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.aregister_user_name, "field 'userName'", EditText.class);
    target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.aregister_user_mobile, "field 'mobileEdt'", TextView.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.aregister_user_dob, "field 'dob'", TextView.class);
    target.dobLay = Utils.findRequiredViewAsType(source, R.id.edit_dob_lay, "field 'dobLay'", LinearLayout.class);
    target.anni = Utils.findRequiredViewAsType(source, R.id.aregister_user_anni, "field 'anni'", TextView.class);
    target.anniLay = Utils.findRequiredViewAsType(source, R.id.ani, "field 'anniLay'", LinearLayout.class);
    target.pincode = Utils.findRequiredViewAsType(source, R.id.aregister_user_pincode, "field 'pincode'", EditText.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.aregister_user_gender, "field 'gender'", RadioGroup.class);
    target.maritalStatus = Utils.findRequiredViewAsType(source, R.id.aregister_user_marital, "field 'maritalStatus'", RadioGroup.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.aregister_user_email, "field 'email'", EditText.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", TextView.class);
    target.company_address = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'company_address'", TextView.class);
    target.user_address = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'user_address'", TextView.class);
    target.regain_click = Utils.findRequiredViewAsType(source, R.id.regain_click, "field 'regain_click'", LinearLayout.class);
    // The field back is filled from the id banck; a rename of either side must keep this pairing.
    target.back = Utils.findRequiredViewAsType(source, R.id.banck, "field 'back'", ImageView.class);
    target.area_click = Utils.findRequiredViewAsType(source, R.id.area_click, "field 'area_click'", LinearLayout.class);
    target.regian_click = Utils.findRequiredViewAsType(source, R.id.regian_click, "field 'regian_click'", LinearLayout.class);
    target.autoCompleteTextView1 = Utils.findRequiredViewAsType(source, R.id.user_area, "field 'autoCompleteTextView1'", AutoCompleteTextView.class);
    // Unlike autoCompleteTextView1, this field is only checked against TextView, so the view under
    // user_region need not be an AutoCompleteTextView.
    target.autoCompleteTextView2 = Utils.findRequiredViewAsType(source, R.id.user_region, "field 'autoCompleteTextView2'", TextView.class);
    target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local so the field can be nulled first, making any later unbind()
    // hit the guard below.
    EditProfileNew target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor fills is nulled here; a field added above but left out of this
    // list would keep its view referenced after unbinding.
    target.addMember = null;
    target.userName = null;
    target.mobileEdt = null;
    target.dob = null;
    target.dobLay = null;
    target.anni = null;
    target.anniLay = null;
    target.pincode = null;
    target.errorText = null;
    target.gender = null;
    target.maritalStatus = null;
    target.email = null;
    target.profileImage = null;
    target.company_name = null;
    target.company_address = null;
    target.user_address = null;
    target.regain_click = null;
    target.back = null;
    target.area_click = null;
    target.regian_click = null;
    target.autoCompleteTextView1 = null;
    target.autoCompleteTextView2 = null;
    target.edit_address = null;
  }
}
