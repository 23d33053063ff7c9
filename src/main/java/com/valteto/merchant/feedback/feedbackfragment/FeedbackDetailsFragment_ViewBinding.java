/*
 * Connects FeedbackDetailsFragment's view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each of the seven views by resource id and assigns it
 * straight into the fragment, which is why those fields are package-visible. unbind drops the
 * fragment reference and nulls every field so the views are not kept once they are gone.
 */
package com.valteto.merchant.feedback.feedbackfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class FeedbackDetailsFragment_ViewBinding implements Unbinder {
  private FeedbackDetailsFragment target;

  public FeedbackDetailsFragment_ViewBinding(FeedbackDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The quoted field name appears in that message.
    target.showComments = Utils.findRequiredViewAsType(source, R.id.showComments, "field 'showComments'", RecyclerView.class);
    target.numberOfUser = Utils.findRequiredViewAsType(source, R.id.numberOfUser, "field 'numberOfUser'", TextView.class);
    target.nameOfUser = Utils.findRequiredViewAsType(source, R.id.nameOfUser, "field 'nameOfUser'", TextView.class);
    target.ratingBar2 = Utils.findRequiredViewAsType(source, R.id.ratingBar2, "field 'ratingBar2'", RatingBar.class);
    target.editOrSave = Utils.findRequiredViewAsType(source, R.id.editOrSave, "field 'editOrSave'", TextView.class);
    target.editNote = Utils.findRequiredViewAsType(source, R.id.editNote, "field 'editNote'", EditText.class);
    target.gotoRespondFromForm = Utils.findRequiredViewAsType(source, R.id.gotoRespondFromForm, "field 'gotoRespondFromForm'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackDetailsFragment target = this.target;
    // Can run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showComments = null;
    target.numberOfUser = null;
    target.nameOfUser = null;
    target.ratingBar2 = null;
    target.editOrSave = null;
    target.editNote = null;
    target.gotoRespondFromForm = null;
  }
}
