/*
 * Lists one row per user with a phone label, average rating and response count, and asks the
 * activity for the next page as the last row is bound. Binding the last row at a list size not
 * seen before advances the activity's currentPage and calls getData while pages remain;
 * lastPagedSize keeps that step to once per size and is reset when the activity is back on page 1.
 * Count taps go to the OverViewItemClick callback, and name taps open FeedbackActivityNew for that
 * user with the screen's selected form, dates and the full rating range.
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
import com.valteto.merchant.feedback.FeedBackOverVIewUserWise;
import com.valteto.merchant.feedback.FeedbackActivityNew;
import com.valteto.merchant.feedback.FeedbackOverviewItem;
import com.valteto.merchant.feedback.OverViewItemClick;

import java.util.List;

public class FeebackOverViewUserAdapter extends RecyclerView.Adapter {
    List<FeedbackOverviewItem> list;
    Context context;
    FeedBackOverVIewUserWise activty;
    OverViewItemClick overViewItemClick;
    /**
     * List size at the last page step, or -1 before any step since page 1 was loaded.
     */
    private int lastPagedSize = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dateTime, mob_lay, no_of_people, email, rating;

        public MyViewHolder(View view) {
            super(view);
            no_of_people = view.findViewById(R.id.no_of_people);
            email = view.findViewById(R.id.email_name);
            rating = view.findViewById(R.id.feedback_rating);
        }
    }

    public FeebackOverViewUserAdapter(Context context, List<FeedbackOverviewItem> moviesList, OverViewItemClick overViewItemClick, FeedBackOverVIewUserWise activty, int pageCount, int total) {
        this.context = context;
        this.list = moviesList;
        this.activty = activty;
        this.overViewItemClick = overViewItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_item_overview, parent, false);
        return new FeebackOverViewUserAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {

        // load the next page once the last item is shown
        // A fresh load restarts at page 1, so the size seen at the last page step no longer counts.
        if (activty.currentPage == 1) lastPagedSize = -1;
        // Example: page 1 brings 20 rows, so binding index 19 sets lastPagedSize to 20 and
        // currentPage to 2, and getData runs if totalNumberOfPages is at least 2. The size checked
        // is that of the List passed to the constructor, so rows the activity adds to that same
        // List are what allow index 39 to trigger page 3.
        if (position == list.size() - 1 && list.size() != lastPagedSize) {
            // The page counter goes up once per list size when the last row is bound, even when no
            // page is left to fetch; a rebind of that row at the same size leaves it as it is.
            lastPagedSize = list.size();
            activty.currentPage = activty.currentPage + 1;
            // Example: with totalNumberOfPages 2, the last row of the second page raises
            // currentPage to 3, 2 >= 3 fails, and no request is made.
            if (activty.totalNumberOfPages >= activty.currentPage) {
                activty.getData("", "", false);
            }
        }


        final FeebackOverViewUserAdapter.MyViewHolder holder = (FeebackOverViewUserAdapter.MyViewHolder) baseHolder;


        // A name gives a label such as "+<country_code>-<mobile> | <name>", and an empty name
        // drops the bar and name; a null name throws NullPointerException here.
        if (!list.get(position).name.equals("")) {
            holder.email.setText("+" + list.get(position).country_code + "-" + list.get(position).mobile + " | " + list.get(position).name);
        } else {
            holder.email.setText("+" + list.get(position).country_code + "-" + list.get(position).mobile);
        }


        holder.rating.setText(list.get(position).avg_rating);
        holder.no_of_people.setText(list.get(position).total_responce);
        // Only the count's color depends on the response count here; the name text keeps the color
        // set by the row layout.
        if (Double.parseDouble(list.get(position).total_responce) == 0) {
            holder.no_of_people.setTextColor(context.getResources().getColor(R.color.primary_text));
        } else {
            holder.no_of_people.setTextColor(context.getResources().getColor(R.color.linkClor));
        }

        // Same bands as the other overview lists: each includes its lower bound, 4 and above takes
        // the last color, and a negative average sets no background.
        Float x = Float.parseFloat(list.get(position).avg_rating);


//        0 to 1         red		#AF252B
//        1 to 2         orag	    #D2742E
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
                // The count stays disabled for 500 ms so a quick second tap does not call
                // onItemClick twice.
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


                // Unlike the other overview lists, there is no zero-response check after this, so
                // any row opens the detail screen once data is on.
                if (!activty.isDataOn()) {
                    activty.showApiFailure();
                    return;
                }

                Intent intent = new Intent(context, FeedbackActivityNew.class);

                // The end date goes out under both "end_date" and "end", and the rating range is
                // passed as the strings "0" and "5" together with the tapped row's user_id.
                intent.putExtra("email", activty.getSelected());
                intent.putExtra("start_date", activty.startDate);
                intent.putExtra("end_date", activty.endDate);
                intent.putExtra("end", activty.endDate);
                intent.putExtra("user_id", list.get(position).user_id);
                intent.putExtra("formid", activty.getSelectedFormId(true));
                intent.putExtra("userwiseFeedback", "yes");
                intent.putExtra("start_rating", "0");
                intent.putExtra("end_rating", "5");
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
