/*
 * Lists lifetime advance-overview rows taken from AdvanceOverview.dataCalculatedList. A heading
 * "Updated till <date>" is built from AdvanceOverview.updateLifedate. With no rows, only the empty
 * view is shown. Scroll2Position smooth-scrolls a given row to the top of the list.
 * getDateThFormat turns a yyyy-MM-dd string into a day with an ordinal suffix, a short month name
 * and the year.
 */
package com.valteto.merchant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AdvanceOverview;
import com.valteto.merchant.adapter.AdvanceOverviewAdapter;
import com.valteto.merchant.models.SegmentCalMainModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvOverviewLIfetime extends BaseFragment {
    RecyclerView recyclerView;
    TextView updatedDate, disclaimaer, emptyView;
    LinearLayoutManager layoutManager;
    public List<SegmentCalMainModel> tempList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_advoverview, container, false);


        recyclerView = v.findViewById(R.id.overview_rev);
        updatedDate = v.findViewById(R.id.overview_date);
        disclaimaer = v.findViewById(R.id.disclaimaer);
        emptyView = v.findViewById(R.id.empty_view);

        // Clearing before copying stops a recreated view from doubling the rows.
        tempList.clear();
        tempList.addAll(AdvanceOverview.dataCalculatedList);
        setUpRecyclerView();
        return v;
    }
    private void setUpRecyclerView() {

        // With no rows, the date and disclaimer are hidden along with the list.
        if (tempList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            disclaimaer.setVisibility(View.GONE);
            updatedDate.setVisibility(View.GONE);

        } else {
            updatedDate.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            disclaimaer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            updatedDate.setText("Updated till " + getDateThFormat(AdvanceOverview.updateLifedate));

            AdvanceOverviewAdapter hAdapter = new AdvanceOverviewAdapter(getContext(), tempList, this, true);

            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(hAdapter);
        }
    }
    /**
     * layoutManager is assigned only when the list is non-empty. The scroll starts 300 ms after
     * the call, posted on the calling thread's looper, and SNAP_TO_START aligns the target row's
     * top with the list's top.
     */
    public void Scroll2Position(Context activity, final int position) {

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }};
        smoothScroller.setTargetPosition(position);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }, 300);

    }

    /**
     * The month name follows the device's default locale. On a parse failure the day stays 0 and
     * the parts stay empty, so the result is "th , ".
     */
    public String getDateThFormat(String strCurrentDate){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd");
        String dateNo = "";
        String monthSt = "";
        String yearSt = "";
        int ndate = 0;
        try {
            Date date = format.parse(strCurrentDate);
            dateNo = newFormat.format(date);
            newFormat = new SimpleDateFormat("MMM");
            monthSt = newFormat.format(date);
            newFormat = new SimpleDateFormat("yyyy");
            yearSt = newFormat.format(date);
            // dateNo keeps its leading zero, so day 5 prints as "05th" while ndate is 5.
            ndate = Integer.parseInt(dateNo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String th = "th";
        // Worked cases: 21 % 20 = 1 gives "st", 31 % 30 = 1 gives "st", 22 % 20 = 2 gives "nd" and
        // 23 gives "rd". Day 11 matches none of these, so it gets "th".
        if (ndate == 1 || ndate % 20 == 1 || ndate % 30 == 1) {
            th = "st";
        } else if (ndate == 2 || ndate % 20 == 2) {
            th = "nd";
        } else if (ndate == 3 || ndate % 20 == 3) {
            th = "rd";
        }
        return dateNo + "" + th + " " + monthSt + ", " + yearSt;
    }
}
