/*
 * Renders a feedback response as a numbered list of questions. Each row shows the question and
 * whichever answers its QuestionData carries: a custom comment, predefined comment tags, a yes/no
 * choice, or a rating drawn by a nested adapter. onBindViewHolder reads each question's "0"/"1"
 * flag strings to set the visibility of every answer area, then picks RatingAdapter,
 * SmileyAdapter, NumberRateAdapter or CustomRatingAdapter by rating type. A question with no
 * usable answer shows "Not Answered". Each position has its own view type, so holders are not
 * shared between questions.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.CustomLibrary.TagView.TagClickListener;
import com.valteto.merchant.CustomLibrary.TagView.TagModel;
import com.valteto.merchant.R;
import com.valteto.merchant.models.feedback.feedback_view_form.models.QuestionData;
import com.valteto.merchant.utilities.App;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

public class RespondCommentAdapter extends RecyclerView.Adapter<RespondCommentAdapter.RespondCommentViewHolder> implements TagClickListener<TagModel> {


    private Context context;
    private ArrayList<QuestionData> questionDataArrayList;

    public RespondCommentAdapter(Context context, ArrayList<QuestionData> questionDataArrayList) {
        this.context = context;
        this.questionDataArrayList = questionDataArrayList;
    }

    @Override
    public RespondCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RespondCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.respond_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(final RespondCommentViewHolder holder, int position) {

        // Only the final row makes lastItem visible; the other rows leave it as inflated.
        if (position == questionDataArrayList.size() - 1) {
            holder.lastItem.setVisibility(View.VISIBLE);
        }
        // Numbering starts at one, so position 0 shows "1.".
        holder.idOfComment.setText(String.valueOf(position + 1) + ".");
        holder.headingOfRating.setText(questionDataArrayList.get(position).getQuestion());
        // The comment area is hidden when comments are switched off or the comment is only
        // whitespace.
        if(questionDataArrayList.get(position).is_custom_comment().equals("0") || (questionDataArrayList.get(position).getCustom_comment().trim().isEmpty())){
            holder.comments.setVisibility(View.GONE);
        }

        // The comment is shown only when comments are on and the trimmed text is not empty. It is
        // prefixed with a bold "Comment - " label, which Html.fromHtml renders.
        if (questionDataArrayList.get(position).is_custom_comment().equals("1") && !(questionDataArrayList.get(position).getCustom_comment().trim().isEmpty()))
            {
            holder.comments.setVisibility(View.VISIBLE);
            Log.d("vsghvfhds",String.valueOf(questionDataArrayList.get(position).getCustom_comment().trim().isEmpty()));

            String dataReviewer="<b>Comment - </b>"+questionDataArrayList.get(position).getCustom_comment();
            holder.comments.setText(Html.fromHtml(dataReviewer));
        }

        // The predefined tags are laid out in rows that wrap onto new lines and start at the
        // leading edge. A new layout manager and adapter are created on each bind.
        if(questionDataArrayList.get(position).is_predefined_comment().equalsIgnoreCase("1"))
        {
            holder.customer_tag_view_predefined.setVisibility(View.VISIBLE);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            layoutManager.setAlignItems(AlignItems.FLEX_START);
            holder.customer_tag_view_predefined.setLayoutManager(layoutManager);
            holder.customer_tag_view_predefined.setAdapter(new PredefinedCommentAdapter(context, questionDataArrayList.get(position).getPredefined_comments()));
        }
        // The tag list is cleared as well as hidden. A flag that is neither "0" nor "1" leaves the
        // view untouched in both branches.
        if(questionDataArrayList.get(position).is_predefined_comment().equalsIgnoreCase("0"))
        {
            holder.customer_tag_view_predefined.removeAllViews();
            holder.customer_tag_view_predefined.setVisibility(View.GONE);
        }
        // This stays 0 when the rating is blank or not numeric, and the code below treats 0 as
        // unanswered.
        int mRatingvalue = 0;
        if (questionDataArrayList.get(position).is_yesno().equals("0")) {
            holder.layYesNo.setVisibility(View.GONE);
            // The rating is rounded to the nearest whole number and capped at 5: "3.6" gives 4,
            // "2.4" gives 2 and "7" gives 5. A value under 0.5 rounds to 0 and counts as
            // unanswered.
            if (!(questionDataArrayList.get(position).getRating_value().trim().isEmpty()) && App.isNumber(questionDataArrayList.get(position).getRating_value())) {
                Double ratingValue = Double.valueOf(questionDataArrayList.get(position).getRating_value());
                long mratingValue = Math.round(ratingValue);
                if (mratingValue > 5) {
                    mratingValue = 5;
                }
                mRatingvalue = (int) mratingValue;
            }

            // Rating type "1" draws stars, "2" smileys and "3" numbered boxes, each in a
            // horizontal list. Type "4" shows the question's custom rating labels in a wrapping
            // flexbox. Each type is checked on its own, so an unknown type shows no rating view.
            if (mRatingvalue != 0) {
                if (questionDataArrayList.get(position).getRating_type().equals("1")) {
                    holder.recViewOfRating.setVisibility(View.VISIBLE);
                    holder.recViewOfRating.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.recViewOfRating.setAdapter(new RatingAdapter(context, mRatingvalue));
                }
                if (questionDataArrayList.get(position).getRating_type().equals("3")) {
                    holder.recViewOfRating.setVisibility(View.VISIBLE);
                    holder.recViewOfRating.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.recViewOfRating.setAdapter(new NumberRateAdapter(context, mRatingvalue));
                }
                if (questionDataArrayList.get(position).getRating_type().equals("2")) {
                    holder.recViewOfRating.setVisibility(View.VISIBLE);
                    holder.recViewOfRating.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.recViewOfRating.setAdapter(new SmileyAdapter(context, mRatingvalue));
                }
                if (questionDataArrayList.get(position).getRating_type().equals("4")) {
                    holder.customer_tag_view.setVisibility(View.VISIBLE);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    layoutManager.setFlexWrap(FlexWrap.WRAP);
                    layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                    layoutManager.setAlignItems(AlignItems.FLEX_START);
                    holder.customer_tag_view.setLayoutManager(layoutManager);
                    holder.customer_tag_view.setAdapter(new CustomRatingAdapter(context, questionDataArrayList.get(position).getCustom_rating(), mRatingvalue));
                } else {
                    holder.customer_tag_view.setVisibility(View.GONE);
                }
            } else {
                // "Not Answered" is used only when neither the comment nor the predefined tags are
                // already showing. An unrated question that has a comment therefore shows just the
                // comment.
                if (holder.comments.getVisibility() == View.VISIBLE || holder.customer_tag_view_predefined.getVisibility() == View.VISIBLE) {

                } else {
                    holder.comments.setVisibility(View.VISIBLE);
                    holder.comments.setText("Not Answered");
                }

            }
        }

        // This check applies to every question type, yes/no included. When the rating, the comment
        // and the predefined list are all empty, the comment area is forced on with "Not
        // Answered", overriding the earlier hiding.
        if ((questionDataArrayList.get(position).getRating_value().trim().isEmpty()) && (questionDataArrayList.get(position).getCustom_comment().trim().isEmpty()) && (questionDataArrayList.get(position).getPredefined_comments().isEmpty())) {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setText("Not Answered");
        }
        // A yes/no answer hides both rating views and highlights the matching box, ignoring case.
        // "yes" highlights tvYes and leaves tvNo plain, and a value that is neither word leaves
        // both plain.
        if (questionDataArrayList.get(position).is_yesno().equals("1") && !(questionDataArrayList.get(position).getRating_value().trim().isEmpty())) {
            holder.recViewOfRating.setVisibility(View.GONE);
            holder.customer_tag_view.setVisibility(View.GONE);
            holder.layYesNo.setVisibility(View.VISIBLE);
            if (questionDataArrayList.get(position).getRating_value().equalsIgnoreCase("Yes")) {
                holder.tvYes.setBackground(context.getResources().getDrawable(R.drawable.rectangular_boder_background_grey_with_small_radius_yellow));
            } else {
                holder.tvYes.setBackground(context.getResources().getDrawable(R.drawable.rectangular_boder_background_grey_with_small_radius));
            }
            if (questionDataArrayList.get(position).getRating_value().equalsIgnoreCase("No")) {
                holder.tvNo.setBackground(context.getResources().getDrawable(R.drawable.rectangular_boder_background_grey_with_small_radius_yellow));
            } else {
                holder.tvNo.setBackground(context.getResources().getDrawable(R.drawable.rectangular_boder_background_grey_with_small_radius));
            }

        } else {
            // This runs for questions that are not yes/no and for yes/no questions with a blank
            // answer, so the choice boxes never show without an answer.
            holder.layYesNo.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return questionDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then reuses a
        // holder only for the same position, so visibility set for one question never carries over
        // to another.
        return position;
    }

    /**
     * Both TagClickListener callbacks have empty bodies, so calls to them do nothing.
     */
    @Override
    public void onItemClick(TagModel tagModel, TextView v) {
    }

    @Override
    public void allViewsAdded() {
    }

    /**
     * Holds the views of one question row; each is looked up once when the holder is created.
     */
    class RespondCommentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layYesNo;

        TextView tvYes;

        TextView tvNo;

        TextView idOfComment;

        RecyclerView recViewOfRating;

        TextView headingOfRating;

        TextView comments;

        LinearLayout lastItem;

        RecyclerView customer_tag_view;

        TextView respondTitle;
        RecyclerView customer_tag_view_predefined;

        RespondCommentViewHolder(View itemView) {
            super(itemView);
            layYesNo = itemView.findViewById(R.id.layYesNo);
            tvYes = itemView.findViewById(R.id.tvYes);
            tvNo = itemView.findViewById(R.id.tvNo);
            idOfComment = itemView.findViewById(R.id.idOfComment);
            recViewOfRating = itemView.findViewById(R.id.recViewOfRating);
            headingOfRating = itemView.findViewById(R.id.headingOfRating);
            comments = itemView.findViewById(R.id.comments);
            lastItem = itemView.findViewById(R.id.lastItem);
            customer_tag_view = itemView.findViewById(R.id.customer_tag_view);
            respondTitle = itemView.findViewById(R.id.respondTitle);
            customer_tag_view_predefined = itemView.findViewById(R.id.customer_tag_view_predefined);
        }
    }
}
