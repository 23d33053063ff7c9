/*
 * Builds the last-month tab on the lifetime tab's fields. It inflates the shared overview layout
 * and copies AdvanceOverview's static monthly list into the inherited tempList. Then it shows
 * either the empty view or the list, date and disclaimer together.
 */
package com.valteto.merchant.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AdvanceOverview;
import com.valteto.merchant.adapter.AdvanceOverviewAdapter;

/**
 * Last-month tab of the advanced overview: the lifetime tab's cards filled from AdvanceOverview's
 * monthly list, dated with the month's range.
 */
public class AdvaOverviewMonth extends AdvOverviewLIfetime {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_advoverview, container, false);
        recyclerView = v.findViewById(R.id.overview_rev);
        updatedDate = v.findViewById(R.id.overview_date);
        disclaimaer = v.findViewById(R.id.disclaimaer);
        emptyView = v.findViewById(R.id.empty_view);

        // Clearing first stops a recreated view from appending the month's rows a second time.
        tempList.clear();
        tempList.addAll(AdvanceOverview.dataCalculatedListMonthly);
        boolean isEmpty = tempList.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        disclaimaer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        updatedDate.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The layout manager, adapter and date are set only when there is data. In the empty case
        // the RecyclerView is hidden and never gets an adapter.
        if (!isEmpty) {
            updatedDate.setText(AdvanceOverview.updatedMonthdate);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new AdvanceOverviewAdapter(getContext(), tempList, this, false));
        }
        return v;
    }
}
