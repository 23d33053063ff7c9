/*
 * Shows a list of feedback responses, one row per ResponseData, where each row shows coupon,
 * credit and SMS details according to flags in the response, plus the respondent's email and
 * response time. onCreateViewHolder inflates the row layout, and the holder looks its views up
 * once. onBindViewHolder then sets every section's visibility and text for that position. Tapping
 * a row toggles its inner tot_lay section through expandView, which also turns the row's arrow.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.models.feedback.feedback_view_response.model.ResponseData;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;

public class FeedbackResondedCouponAdapter extends
        RecyclerView.Adapter<FeedbackResondedCouponAdapter.FeedbackResondedCouponViewHolder> {
    ViewAnimator viewAnimator;
    Context context;
    /**
     * The caller's list is kept, not copied, so getItemCount and binding read whatever that list
     * holds when the RecyclerView asks.
     */
    ArrayList<ResponseData> responseData;

    public FeedbackResondedCouponAdapter(Context applicationContext,
                                         ArrayList<ResponseData> datumArrayList) {
        this.context = applicationContext;
        this.responseData = datumArrayList;

        this.viewAnimator = new ViewAnimator();
    }

    @Override
    public FeedbackResondedCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedbackResondedCouponViewHolder(LayoutInflater.from(context).inflate(R.layout.list_items_of_feedback_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final FeedbackResondedCouponViewHolder holder, int position) {

        // Reward type "1" shows the coupon name and number of uses. Any other value hides both, so
        // a reused holder never keeps the previous row's coupon block visible.
        if (responseData.get(position).getReward_type().equals("1")) {
            holder.couponNameLayout.setVisibility(View.VISIBLE);
            holder.couponName.setText(responseData.get(position).getCoupon_name());
            holder.numberOfUsesLayout.setVisibility(View.VISIBLE);
            holder.noOfUseName.setText(responseData.get(position).getNumber_of_uses());

        } else {

            holder.numberOfUsesLayout.setVisibility(View.GONE);
            holder.couponNameLayout.setVisibility(View.GONE);
        }
        // Only an is_text of "1" shows the SMS section, and an empty text is shown as "N/A" rather
        // than a blank line.
        if (responseData.get(position).is_text().equals("1")) {
            holder.smsLayout.setVisibility(View.VISIBLE);
            String detailsOfText = responseData.get(position).getText().isEmpty() ? "N/A" : responseData.get(position).getText();
            holder.detailsOfSms.setText(detailsOfText);


        } else {
            holder.smsLayout.setVisibility(View.GONE);
        }
        // This is checked separately from the coupon case, so type "2" shows credits and their
        // validity while the coupon block stays hidden. A type other than "1" or "2" hides both
        // blocks.
        if (responseData.get(position).getReward_type().equals("2")) {

            holder.creditsValidityLayout.setVisibility(View.VISIBLE);
            holder.creditsValueLayout.setVisibility(View.VISIBLE);
            holder.creditsName.setText(responseData.get(position).getCredits_validity());
            holder.creditsValueName.setText(responseData.get(position).getCredits());
        } else {
            holder.creditsValidityLayout.setVisibility(View.GONE);
            holder.creditsValueLayout.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and captures this holder's own tot_lay and
        // arrow, so a tap toggles the row currently shown in the holder.
        holder.root.setOnClickListener(view -> expandView(holder.tot_lay, holder.expand_arrow));

        // The response time is split on spaces. The first token goes to App.getDataTHformat and
        // the second to App.getAMPM, and the two are joined by " | ". A value with no space has no
        // second token, and indexing it throws.
        String[] currentDateTime = responseData.get(position).getResponse_time().split(" ");
        holder.datesYo.setText(App.getDataTHformat(currentDateTime[0]) + " | " + App.getAMPM(currentDateTime[1]));

        holder.feedbackEmail.setText(responseData.get(position).getEmail());
    }

    @Override
    public int getItemCount() {
        return responseData.size();
    }

    class FeedbackResondedCouponViewHolder extends RecyclerView.ViewHolder {
        LinearLayout couponNameLayout;
        LinearLayout numberOfUsesLayout;
        LinearLayout creditsValueLayout;
        LinearLayout creditsValidityLayout;
        LinearLayout root;
        ImageView expand_arrow;
        LinearLayout smsLayout;
        LinearLayout tot_lay;
        TextView couponName;
        TextView noOfUseName;
        TextView feedbackEmail;
        TextView creditsValueName;
        TextView creditsName;
        TextView detailsOfSms;
        TextView datesYo;

        FeedbackResondedCouponViewHolder(View itemView) {
            super(itemView);
            couponNameLayout = itemView.findViewById(R.id.couponNameLayout);
            numberOfUsesLayout = itemView.findViewById(R.id.numberOfUsesLayout);
            creditsValueLayout = itemView.findViewById(R.id.creditsValueLayout);
            creditsValidityLayout = itemView.findViewById(R.id.creditsValidityLayout);
            root = itemView.findViewById(R.id.root);
            expand_arrow = itemView.findViewById(R.id.expand_arrow);
            smsLayout = itemView.findViewById(R.id.smsLayout);
            tot_lay = itemView.findViewById(R.id.tot_lay);
            couponName = itemView.findViewById(R.id.couponName);
            noOfUseName = itemView.findViewById(R.id.noOfUseName);
            feedbackEmail = itemView.findViewById(R.id.feedbackEmail);
            creditsValueName = itemView.findViewById(R.id.creditsValueName);
            creditsName = itemView.findViewById(R.id.creditsName);
            detailsOfSms = itemView.findViewById(R.id.detailsOfSms);
            datesYo = itemView.findViewById(R.id.datesYo);
        }
    }


    /**
     * The child's current visibility is the toggle state. When it is GONE, the arrow turns to 90
     * degrees over 200 ms and the child is passed to AddUsers.expand; otherwise AddUsers.collapse
     * runs and the arrow goes back to 0. The rotation is absolute, so repeated taps switch between
     * the two angles rather than adding up.
     */
    public void expandView(LinearLayout child, ImageView arrowExpand) {
        if (child.getVisibility() == View.GONE) {
            ViewAnimator
                    .animate(arrowExpand)
                    .rotation(90)
                    .duration(200)
                    .start();
            AddUsers.expand(child);
        } else {
            AddUsers.collapse(child);
            ViewAnimator
                    .animate(arrowExpand)
                    .rotation(0)
                    .duration(200)
                    .start();
        }
    }
}
