/*
 * Shows one overview row per feedback form with its name, average rating and response count,
 * colored by rating band and by whether any responses exist. A tap on the count hands the row to
 * the OverViewItemClick callback. A tap on the form name checks the activity's data connection,
 * skips rows with zero responses, and otherwise opens the user-wise overview with the activity's
 * current selection, dates and the row's form.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.feedback.FeedBackOverVIewFormtWise;
import com.valteto.merchant.feedback.FeedBackOverVIewUserWise;
import com.valteto.merchant.feedback.FeedbackOverviewItem;
import com.valteto.merchant.feedback.OverViewItemClick;

import java.util.List;

public class FeebackOverViewAccAdapter extends RecyclerView.Adapter {
    /**
     * Read by position on every bind and click; total_responce and avg_rating are strings that
     * must parse as numbers or the bind throws NumberFormatException.
     */
    List<FeedbackOverviewItem> list;
    Context context;
    /**
     * The constructor replaces this default with the caller's activity, whose isDataOn,
     * showApiFailure, selection and date fields the name click reads.
     */
    FeedBackOverVIewFormtWise activity = new FeedBackOverVIewFormtWise();
    OverViewItemClick overViewItemClick;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only no_of_people, email and rating are looked up in the row layout; dateTime and
         * mob_lay stay null.
         */
        TextView dateTime, mob_lay, no_of_people, email, rating;

        public MyViewHolder(View view) {
            super(view);

            no_of_people = view.findViewById(R.id.no_of_people);
            email = view.findViewById(R.id.email_name);
            rating = view.findViewById(R.id.feedback_rating);

        }
    }

    public FeebackOverViewAccAdapter(Context context, List<FeedbackOverviewItem> moviesList, OverViewItemClick overViewItemClick, FeedBackOverVIewFormtWise activity) {
        this.context = context;
        this.list = moviesList;
        this.activity = activity;
        this.overViewItemClick = overViewItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_item_overview, parent, false);
        return new FeebackOverViewAccAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        MyViewHolder holder = (MyViewHolder) holder1;
        holder.email.setText(list.get(position).name);
        holder.rating.setText(list.get(position).avg_rating);
        holder.no_of_people.setText(list.get(position).total_responce);
        // A count of zero shows the count and the name in the plain text color and any other count
        // in the link color, in step with the name click below, which does nothing for zero
        // responses.
        if (Double.parseDouble(list.get(position).total_responce) == 0) {
            holder.no_of_people.setTextColor(context.getResources().getColor(R.color.primary_text));
        } else {
            holder.no_of_people.setTextColor(context.getResources().getColor(R.color.linkClor));
        }

        if (Double.parseDouble(list.get(position).total_responce) == 0) {
            holder.email.setTextColor(context.getResources().getColor(R.color.primary_text));
        } else {
            holder.email.setTextColor(context.getResources().getColor(R.color.linkClor));
        }

        // Each band includes its lower bound and excludes its upper one, so 2.0 and 2.99 both land
        // in the third band; 4 and above, including values past 5, take the last band, and a
        // negative average sets no background.
        Float x = Float.parseFloat(list.get(position).avg_rating);

//        0 to 1         red		#AF252B
//        1 to 2         orag	#D2742E
//        2 to 3         golden	#DEBC37
//        3 to 4         greenLight	#93C04F
//        4 to 5         green	#4E8347

        if (0 <= x && x < 1) {
            holder.rating.setBackgroundColor(Color.parseColor("#AF252B"));
        } else if (1 <= x && x < 2) {
            holder.rating.setBackgroundColor(Color.parseColor("#D2742E"));
        } else if (2 <= x && x < 3) {
            holder.rating.setBackgroundColor(Color.parseColor("#DEBC37"));
        } else if (3 <= x && x < 4) {
            holder.rating.setBackgroundColor(Color.parseColor("#93C04F"));
        } else if (4 <= x) {
            holder.rating.setBackgroundColor(Color.parseColor("#4E8347"));
        }

        holder.no_of_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The count stays disabled for 500 ms, so a second tap inside that window does not
                // reach onItemClick again.
                holder.no_of_people.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        holder.no_of_people.setEnabled(true);
                    }
                }, 500);

                // position is the value captured at bind time, so the callback gets the row as it
                // was when bound.
                overViewItemClick.onItemClick(list.get(position));

            }
        });

        holder.email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a data connection the activity shows its failure message and nothing
                // opens; only after that check is a zero-response row skipped.
                if (!activity.isDataOn()) {
                    activity.showApiFailure();
                    return;
                }
                if (Double.parseDouble(list.get(position).total_responce) == 0) {
                    return;
                }

                // The dates and selection are read from the activity at tap time, while the form
                // name and id come from the tapped row.
                Intent intent = new Intent(context, FeedBackOverVIewUserWise.class);
                intent.putExtra("email", activity.getSelected());
                intent.putExtra("start", activity.startDate);
                intent.putExtra("formname", list.get(position).name);
                intent.putExtra("dateRange", activity.selectedDateItem());
                intent.putExtra("formid", list.get(position).id);
                intent.putExtra("end", activity.endDate);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
