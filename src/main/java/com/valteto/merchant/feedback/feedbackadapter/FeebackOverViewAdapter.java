/*
 * Shows one overview row per account with its average rating and response count, colored by rating
 * band and by whether the account has any responses. A tap on the count hands the row to the
 * OverViewItemClick callback. A tap on the account name checks FeedBackOverVIew for a data
 * connection, skips accounts with zero responses, and otherwise opens the form-wise overview for
 * that account across all forms with the screen's current date choice.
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
import com.valteto.merchant.feedback.FeedBackOverVIew;
import com.valteto.merchant.feedback.FeedBackOverVIewFormtWise;
import com.valteto.merchant.feedback.FeedbackOverviewItem;
import com.valteto.merchant.feedback.OverViewItemClick;
import com.valteto.merchant.models.FeedBackOverVIewResponse;

import java.util.List;

public class FeebackOverViewAdapter extends RecyclerView.Adapter {
    List<FeedbackOverviewItem> list;
    Context context;
    OverViewItemClick overViewItemClick;
    /**
     * Replaced by the constructor argument; its isDataOn, showApiFailure, getSelecteddateItem and
     * date fields drive the name click.
     */
    FeedBackOverVIew feedBackOverVIew = new FeedBackOverVIew();
    String selectedEmail;
    String startdate, enddate;
    FeedBackOverVIewResponse mainModel;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dateTime, mob_lay, no_of_people, email, rating;

        public MyViewHolder(View view) {
            super(view);
            no_of_people = view.findViewById(R.id.no_of_people);
            email = view.findViewById(R.id.email_name);
            rating = view.findViewById(R.id.feedback_rating);
        }
    }

    public FeebackOverViewAdapter(Context context, List<FeedbackOverviewItem> moviesList, OverViewItemClick overViewItemClick, FeedBackOverVIewResponse mainModel,
                                  String selectedEmail, String startdate, String enddate, FeedBackOverVIew feedBackOverVIew) {
        this.context = context;
        this.list = moviesList;
        this.mainModel = mainModel;
        this.selectedEmail = selectedEmail;
        this.startdate = startdate;
        this.enddate = enddate;
        this.feedBackOverVIew = feedBackOverVIew;
        this.overViewItemClick = overViewItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_item_overview, parent, false);
        return new FeebackOverViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        final FeebackOverViewAdapter.MyViewHolder holder = (FeebackOverViewAdapter.MyViewHolder) baseHolder;
        // Rows here are labeled with account_name, while the per-form adapter labels its rows with
        // name.
        holder.email.setText(list.get(position).account_name);
        holder.rating.setText(list.get(position).avg_rating);
        holder.no_of_people.setText(list.get(position).total_responce);

        // Zero responses puts the count and the account name in the plain text color; any other
        // count uses the link color, matching the name click that only opens a screen when
        // responses exist.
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

        // Example: an average of 3.5 fails the first three tests and meets 3 <= x < 4, so the
        // rating gets the fourth band's color; a negative value matches no band and sets no
        // background.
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
                // Disabling the count for 500 ms means a double tap within that time calls
                // onItemClick only once.
                holder.no_of_people.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        holder.no_of_people.setEnabled(true);
                    }
                }, 500);

                overViewItemClick.onItemClick(list.get(position));

            }
        });

        holder.email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The connection check runs before the zero-response check, so the failure message
                // shows even for a row that has no responses.
                if (!feedBackOverVIew.isDataOn()) {
                    feedBackOverVIew.showApiFailure();
                    return;
                }

                if (Double.parseDouble(list.get(position).total_responce) == 0) {
                    return;
                }

                Intent intent = new Intent(context, FeedBackOverVIewFormtWise.class);
                // The account name travels under the "email" key, and formid and formname are both
                // "All" so the next screen starts with every form of that account.
                intent.putExtra("email", list.get(position).account_name);
                intent.putExtra("formid", "All");
                intent.putExtra("formname", "All");
                // The date choice and dates are read from feedBackOverVIew at tap time, not from
                // the startdate and enddate passed to the constructor.
                intent.putExtra("dateslect", feedBackOverVIew.getSelecteddateItem());
                intent.putExtra("start", feedBackOverVIew.startDate);
                intent.putExtra("end", feedBackOverVIew.endDate);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
