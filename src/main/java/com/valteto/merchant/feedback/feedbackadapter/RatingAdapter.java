/*
 * Draws a row of five stars: stars at positions below the rating count are filled and the rest are
 * empty. RespondCommentAdapter uses it for rating type "1".
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valteto.merchant.R;

public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {


    private Context context;
    private int countOfStar;

    public RatingAdapter(Context context, int mratingValues) {
        this.context = context;
        this.countOfStar = mratingValues;
    }

    @Override
    public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatingViewHolder(LayoutInflater.from(context).inflate(R.layout.star_rating_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RatingViewHolder holder, int position) {

        // With countOfStar 4, positions 0 to 3 get activatedstar and position 4 gets
        // deactivatedstar. A count of 0 leaves all five empty, and a count of 5 or more fills all
        // five.
        if (position <= countOfStar - 1) {
            holder.setTypeOfRatingImage.setImageResource(R.drawable.activatedstar);
        } else {
            holder.setTypeOfRatingImage.setImageResource(R.drawable.deactivatedstar);

        }


    }

    @Override
    public int getItemCount() {
        // The row always has five stars, whatever the count.
        return 5;
    }

    class RatingViewHolder extends RecyclerView.ViewHolder {
        ImageView setTypeOfRatingImage;

        RatingViewHolder(View itemView) {
            super(itemView);
            setTypeOfRatingImage = itemView.findViewById(R.id.setTypeOfRatingImage);
        }
    }
}
