/*
 * Shows the shared frag_insight recycler as a vertical list backed by whatever InsightAdapter the
 * adapter field holds.
 */
package com.valteto.merchant.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valteto.merchant.R;

public class InsightWeeklyFragment extends Fragment {
    RecyclerView recyclerView;
    InsightMainFragment.InsightAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_insight, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The field is read only while the view is built. With no adapter set, the list stays
        // empty, and setting one afterwards is not picked up.
        recyclerView.setAdapter(adapter);
        return view;

    }
}
