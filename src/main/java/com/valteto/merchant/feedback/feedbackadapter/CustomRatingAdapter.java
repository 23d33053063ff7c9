/*
 * Shows a list of custom rating labels in a RecyclerView, one text per row, and gives the row
 * matching the chosen rating a yellow-bordered background. The chosen rating is 1-based while
 * adapter positions start at 0, so each bind compares it with position plus one.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.feedback.feedback_view_form.models.CustomRating;

import java.util.ArrayList;

public class CustomRatingAdapter extends RecyclerView.Adapter<CustomRatingAdapter.CustomRatingViewHolder> {

    private Context context;
    private ArrayList<CustomRating> customRatings;
    /**
     * 1-based number of the row to highlight; 0, a negative value or one above the list size
     * highlights no row.
     */
    private int showRate;

    public CustomRatingAdapter(Context context, ArrayList<CustomRating> customRatings, int showRate){
        this.context=context;
        this.customRatings=customRatings;
        this.showRate=showRate;
    }
    @Override
    public CustomRatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_rating_layout, parent, false);
        return new CustomRatingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomRatingViewHolder holder, int position) {
        // Example: showRate 3 matches position 2, the third row. Rows that don't match get no
        // background set here, so they keep whatever background the view already has.
        if(showRate==position+1){
            Drawable border=context.getResources().getDrawable(R.drawable.rectangular_boder_background_grey_with_small_radius_yellow);
            holder.customCommentText.setBackground(border);
        }
        holder.customCommentText.setText(customRatings.get(position).getText());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return customRatings.size();
    }

    class CustomRatingViewHolder extends RecyclerView.ViewHolder{
        TextView customCommentText;

        CustomRatingViewHolder(View itemView) {
            super(itemView);
            customCommentText = itemView.findViewById(R.id.customCommentText);
        }
    }
}
