/*
 * Draws five smiley images where only the one at the rated position is active.
 * RespondCommentAdapter uses it for rating type "2". The drawable for each slot is looked up by
 * name at bind time, built from a prefix plus the slot's position counted from zero.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valteto.merchant.R;

public class SmileyAdapter extends RecyclerView.Adapter<SmileyAdapter.SmileyViewHolder> {

    private Context context;
    private int countOfSmiley;


    public SmileyAdapter(Context context, int countOfSmiley) {
        this.context = context;
        this.countOfSmiley = countOfSmiley;
    }

    @Override
    public SmileyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmileyViewHolder(LayoutInflater.from(context).inflate(R.layout.star_rating_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SmileyViewHolder holder, int position) {

        // Only one face is active. With countOfSmiley 3, position 2 loads "happy_active_2" while
        // positions 0, 1, 3 and 4 load "happy_inactive_0", "happy_inactive_1" and so on. A count
        // of 0 matches no position, so all five faces are inactive.
        if (position == countOfSmiley - 1) {
            String uri = "happy_active_" + position;
            // The name is resolved against this app's package at run time, so drawables
            // happy_active_0 to 4 and happy_inactive_0 to 4 must exist for each slot to show an
            // image.
            int idSmiley = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
            holder.setTypeOfRatingImage.setImageResource(idSmiley);
        } else {
            String uri = "happy_inactive_" + position;
            int idSmiley = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
            holder.setTypeOfRatingImage.setImageResource(idSmiley);

        }


    }

    @Override
    public int getItemCount() {
        // There are always five faces, whatever the count.
        return 5;
    }

    class SmileyViewHolder extends RecyclerView.ViewHolder {
        ImageView setTypeOfRatingImage;


        SmileyViewHolder(View itemView) {
            super(itemView);
            setTypeOfRatingImage = itemView.findViewById(R.id.setTypeOfRatingImage);
        }
    }
}
