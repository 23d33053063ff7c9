/*
 * Draws a row of five numbered boxes for a rating. Every box shows its number from 1 to 5, and
 * boxes up to the rated count get a yellow background with black text. RespondCommentAdapter uses
 * it for rating type "3", with a value already rounded and capped at 5.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;

public class NumberRateAdapter extends RecyclerView.Adapter<NumberRateAdapter.NumberRateViewHolder> {

    private Context context;
    private int countOfNumber;

    public NumberRateAdapter(Context context, int countOfNumber) {
        this.context = context;
        this.countOfNumber = countOfNumber;
    }

    @Override
    public NumberRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberRateViewHolder(LayoutInflater.from(context).inflate(R.layout.text_box_rating, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberRateViewHolder holder, int position) {

        // Positions start at zero, so with countOfNumber 3 the boxes numbered 1, 2 and 3
        // (positions 0 to 2) are highlighted, and boxes 4 and 5 keep the layout's default look.
        if (position <= countOfNumber - 1) {
            holder.numberRate.setBackgroundColor(context.getResources().getColor(R.color.fab_material_yellow_500));
            holder.numberRate.setText(String.valueOf(position + 1));
            holder.numberRate.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.numberRate.setText(String.valueOf(position + 1));

        }


    }

    @Override
    public int getItemCount() {
        // There are always five boxes, whatever countOfNumber is.
        return 5;
    }

    class NumberRateViewHolder extends RecyclerView.ViewHolder {

        TextView numberRate;

        NumberRateViewHolder(View itemView) {
            super(itemView);
            numberRate = itemView.findViewById(R.id.numberRate);
        }
    }
}
