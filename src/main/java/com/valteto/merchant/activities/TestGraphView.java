/*
 * Draws a small bar chart in a horizontal list. setItem fills dataList with fixed CityList counts.
 * updateSizeInfo scales each count against the largest to a bar height of at most half the screen
 * height. MyBaseAdapter renders one cell per entry, each an equal share of the list width.
 * onCreate maps views, fills data and computes heights before the adapter is attached, because
 * getView reads height by position.
 */
package com.valteto.merchant.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.utilities.App;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TestGraphView extends BaseActivity {

    HorizontalListView listView;
    List<CityList> dataList = new ArrayList<>();
    ImageView backBtn;
    LinearLayout layout;
    /**
     * Bar heights in pixels, indexed like dataList and filled by updateSizeInfo.
     */
    int[] height;
    /**
     * Largest count in dataList; the divisor that makes the tallest bar exactly the full chart
     * height.
     */
    private int highest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        mapAllViews();
        setItem();
        updateSizeInfo();

    }

    private void setItem() {

        CityList item1 = new CityList();
        item1.count = 500;

        CityList item2 = new CityList();
        item2.count = 700;


        CityList item3 = new CityList();
        item3.count = 100;

        CityList item4 = new CityList();
        item4.count = 2508;

        CityList item5 = new CityList();
        item5.count = 1000;

        CityList item6 = new CityList();
        item6.count = 1040;


        // These four entries reach the chart in this order.
        dataList.add(item1);
        dataList.add(item2);
        dataList.add(item3);
        dataList.add(item4);


    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        listView = findViewById(R.id.listview);
        layout = findViewById(R.id.lay);
    }

    /**
     * Heights are count times half the screen height divided by the largest count, truncated by
     * integer division. On a 1920 px screen, temp2 is 960 and counts 500, 700, 100 and 2508 give
     * 191, 267, 38 and 960 px. dataList must be non-empty and its largest count non-zero:
     * Collections.max throws on an empty list, and a zero highest divides by zero.
     */
    private void updateSizeInfo() {
        height = new int[dataList.size()];
        Integer temp[] = new Integer[dataList.size()];
        for (int x = 0; x < dataList.size(); x++) {
            temp[x] = dataList.get(x).count;
        }
        highest = (int) Collections.max(Arrays.asList(temp));

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double val = dm.heightPixels * .5;
        int temp2 = (int) val;
        // Falls back to a 130 px chart height when the display reports zero height.
        if (temp2 == 0) {

            temp2 = 130;

        }

        for (int x = 0; x < dataList.size(); x++) {

            height[x] = (dataList.get(x).count * temp2) / highest;
        }

        listView.setAdapter(new MyBaseAdapter(this, dataList));

    }


    /**
     * array is the list passed in, which is dataList here; getView reads dataList and the outer
     * height array directly by position.
     */
    public class MyBaseAdapter extends BaseAdapter {
        Activity context;
        List<CityList> array = null;

        public MyBaseAdapter(Activity context, List<CityList> array) {
            super();

            this.context = context;
            this.array = array;

        }

        public int getCount() {
            return array.size();
        }

        public Object getItem(int position) {

            return array.get(position);

        }


        public long getItemId(int position) {

            return array.size();

        }

        /**
         * Inflates a fresh row on every call instead of reusing covtView. Each cell is
         * listView.getWidth() / dataList.size() wide, so 1080 px over four entries gives 270 px
         * per bar.
         */
        public View getView(final int position, View covtView, ViewGroup parent) {

            View row = context.getLayoutInflater().inflate(R.layout.simplerow_new, null);
            DecimalFormat df = new DecimalFormat("#.#");

            TextView valueTxt, titleTxt, goBtn;
            titleTxt = row.findViewById(R.id.title);
            valueTxt = row.findViewById(R.id.colortext01);
            goBtn = row.findViewById(R.id.text_go);

            TextView valTxt = row.findViewById(R.id.text01);
            RelativeLayout now = row.findViewById(R.id.lin02);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listView.getWidth() / dataList.size(), RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            now.setLayoutParams(layoutParams);
            now.setGravity(4);
            ViewGroup.LayoutParams params = valueTxt.getLayoutParams();
            // The bar is the value text view stretched to this entry's precomputed height.
            params.height = height[position];
            valueTxt.setLayoutParams(params);
            valTxt.setText(App.getFormattedString(String.valueOf(dataList.get(position).count)));

            // position is captured by the lambda, so each cell's button reports its own count.
            goBtn.setOnClickListener(view -> {
                showToast("hi hello its clicking.... value: "+String.valueOf(dataList.get(position).count));
            });

            return row;

        }


    }


}
