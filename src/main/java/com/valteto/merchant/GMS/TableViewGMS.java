/*
 * Activity that shows the gms_table_view layout and fills its main RecyclerView with a
 * TableViewRecyclerAdapter, so the screen opens with that adapter's fixed set of rows.
 */
package com.valteto.merchant.GMS;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;

public class TableViewGMS extends BaseActivity {

    RecyclerView tableRootRecyclerView;
    TableViewRecyclerAdapter adapter;

    ScrollView mainScrollView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gms_table_view);
        tableRootRecyclerView = findViewById(R.id.table_main_recycler_view);
        // A RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager
        // stacks them as one vertical list.
        tableRootRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TableViewRecyclerAdapter();
        tableRootRecyclerView.setAdapter(adapter );


    }

    void addTimeView(){

    }



}
