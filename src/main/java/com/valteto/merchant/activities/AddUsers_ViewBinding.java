/*
 * Looks up the views of an AddUsers screen by resource id and stores each one in a matching field
 * of that activity, then clears those same fields on request. The constructor does every lookup at
 * once, so the layout must already be inflated under the window or the given source view. A
 * missing id or a view of the wrong class stops construction with an exception. The binding holds
 * one reference to the activity, which unbind drops before nulling the fields, so each binding can
 * be cleared only once.
 */
package com.valteto.merchant.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

/**
 * Implements Butterknife's Unbinder so a caller can keep this object and later release the view
 * references it wrote into the activity.
 */
public class AddUsers_ViewBinding implements Unbinder {
  /**
   * Set by the two-argument constructor and reset to null by unbind; null marks that the bindings
   * are already cleared.
   */
  private AddUsers target;

  /**
   * Searches the activity's decor view, the root of its window hierarchy, so this only works after
   * the activity has set its content view; otherwise the first required lookup throws.
   */
  public AddUsers_ViewBinding(AddUsers target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view to search, so the ids can be resolved under a view other than the window's
   * decor view.
   */
  public AddUsers_ViewBinding(AddUsers target, View source) {
    this.target = target;

    // Each lookup requires a non-null view of the stated class under source. The quoted string
    // names the field in the exception message, and any fields after a failing lookup stay
    // unassigned.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.maleFemaleIndicator = Utils.findRequiredViewAsType(source, R.id.maleFemaleIndicator, "field 'maleFemaleIndicator'", ImageView.class);
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tvPin, "field 'tvPin'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvDOB = Utils.findRequiredViewAsType(source, R.id.tvDOB, "field 'tvDOB'", TextView.class);
    // Field names need not match ids: mobileNumber is filled from R.id.tvMobile, so renaming the
    // id in the layout means changing it here, not the field.
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'mobileNumber'", TextView.class);
    target.tvMaleFemale = Utils.findRequiredViewAsType(source, R.id.tvMaleFemale, "field 'tvMaleFemale'", TextView.class);
    target.tvMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tvMaritalStatus, "field 'tvMaritalStatus'", TextView.class);
    target.gValidityText = Utils.findRequiredViewAsType(source, R.id.gValidityText, "field 'gValidityText'", TextView.class);
    target.nonExistAnni = Utils.findRequiredViewAsType(source, R.id.llAnniNonExist, "field 'nonExistAnni'", LinearLayout.class);
    target.tvAnniNonExist = Utils.findRequiredViewAsType(source, R.id.tvAnniNonExist, "field 'tvAnniNonExist'", TextView.class);
    target.memberNoAndTotalPointsLay = Utils.findRequiredViewAsType(source, R.id.memberNoAndTotalPointsLay, "field 'memberNoAndTotalPointsLay'", LinearLayout.class);
    target.lifetimeValidityLay = Utils.findRequiredViewAsType(source, R.id.lifetimeValidityInputLay, "field 'lifetimeValidityLay'", LinearLayout.class);
    target.tvAnni = Utils.findRequiredViewAsType(source, R.id.tvAnni, "field 'tvAnni'", TextView.class);
    target.creaditBalance = Utils.findRequiredViewAsType(source, R.id.tvCreatedBalance, "field 'creaditBalance'", TextView.class);
    target.averageCreditEarned = Utils.findRequiredViewAsType(source, R.id.tvAverageCreatedEarned, "field 'averageCreditEarned'", TextView.class);
    target.totalVisits = Utils.findRequiredViewAsType(source, R.id.tvTotalVisits, "field 'totalVisits'", TextView.class);
    target.lastVisitDate = Utils.findRequiredViewAsType(source, R.id.lastVisitDate, "field 'lastVisitDate'", TextView.class);
    target.addMemberButtonText = Utils.findRequiredViewAsType(source, R.id.addMemberButtonText, "field 'addMemberButtonText'", TextView.class);
    target.membershipNumber = Utils.findRequiredViewAsType(source, R.id.membershipNumber, "field 'membershipNumber'", TextView.class);
    target.totalCreditEarned = Utils.findRequiredViewAsType(source, R.id.tvTotalCreditsEarned, "field 'totalCreditEarned'", TextView.class);
    target.commentButtons = Utils.findRequiredViewAsType(source, R.id.commentButttons, "field 'commentButtons'", LinearLayout.class);
    target.commentButton = Utils.findRequiredViewAsType(source, R.id.commentButton, "field 'commentButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", EditText.class);
    target.creaditAndAverageLay = Utils.findRequiredViewAsType(source, R.id.creditAndAverageLay, "field 'creaditAndAverageLay'", LinearLayout.class);
    target.totalVisitAndLastVisitLay = Utils.findRequiredViewAsType(source, R.id.totalVisitAndLastVisitLay, "field 'totalVisitAndLastVisitLay'", LinearLayout.class);
    target.userCardColor = Utils.findRequiredViewAsType(source, R.id.user_card_color, "field 'userCardColor'", ImageView.class);
    target.commentLay = Utils.findRequiredViewAsType(source, R.id.commentLay, "field 'commentLay'", LinearLayout.class);
    target.etMemberIDNonExist = Utils.findRequiredViewAsType(source, R.id.etMemberIDNonExist, "field 'etMemberIDNonExist'", EditText.class);
    target.llAnni = Utils.findRequiredViewAsType(source, R.id.llAnni, "field 'llAnni'", LinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.gValidity = Utils.findRequiredViewAsType(source, R.id.gValidity, "field 'gValidity'", RadioGroup.class);
    target.etValidity = Utils.findRequiredViewAsType(source, R.id.etValidity, "field 'etValidity'", EditText.class);
    // bSubmit and selectToken are typed as RelativeLayout, not Button, so the views with these ids
    // in the layout must be RelativeLayouts or the type check throws.
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", RelativeLayout.class);
    target.selectToken = Utils.findRequiredViewAsType(source, R.id.bSubmitTocken, "field 'selectToken'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The type is the support-library Toolbar, so the layout's toolbar element must be that class
    // or a subclass to pass the type check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Keeps the activity in a local so its fields can still be cleared after the binding's own
    // reference is dropped.
    AddUsers target = this.target;
    // A second unbind call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor, in the same order, so the activity keeps no
    // view references. Code in AddUsers that reads these fields after unbind gets null.
    target.ivLogo = null;
    target.maleFemaleIndicator = null;
    target.tvPin = null;
    target.tvEmail = null;
    target.tvDOB = null;
    target.mobileNumber = null;
    target.tvMaleFemale = null;
    target.tvMaritalStatus = null;
    target.gValidityText = null;
    target.nonExistAnni = null;
    target.tvAnniNonExist = null;
    target.memberNoAndTotalPointsLay = null;
    target.lifetimeValidityLay = null;
    target.tvAnni = null;
    target.creaditBalance = null;
    target.averageCreditEarned = null;
    target.totalVisits = null;
    target.lastVisitDate = null;
    target.addMemberButtonText = null;
    target.membershipNumber = null;
    target.totalCreditEarned = null;
    target.commentButtons = null;
    target.commentButton = null;
    target.saveButton = null;
    target.cancelButton = null;
    target.commentText = null;
    target.creaditAndAverageLay = null;
    target.totalVisitAndLastVisitLay = null;
    target.userCardColor = null;
    target.commentLay = null;
    target.etMemberIDNonExist = null;
    target.llAnni = null;
    target.sv = null;
    target.gValidity = null;
    target.etValidity = null;
    target.bSubmit = null;
    target.selectToken = null;
    target.toolbarTitle = null;
    target.toolbar = null;
  }
}
