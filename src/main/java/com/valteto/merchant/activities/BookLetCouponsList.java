/*
 * Decodes the booklet JSON, titles the toolbar with the booklet's name and hands its
 * coupon_details to a BookLetCouponAdapter in a vertical list; nothing is fetched or changed here.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.BookLetCouponAdapter;
import com.valteto.merchant.models.BookletListModel;
import com.google.gson.Gson;

/**
 * Read-only list of the coupons inside one booklet, each with its number of uses. The booklet
 * comes as BookletListModel JSON in the "CouponData" extra.
 */
public class BookLetCouponsList extends BaseActivity {
    RecyclerView recyclerView;
    TextView toolbarTitle;
    ImageView back;
    BookLetCouponAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklet_coupons);
        // Read before any view is filled, because both the title and the list come from this
        // object.
        BookletListModel booklet = new Gson().fromJson(getIntent().getStringExtra("CouponData"), BookletListModel.class);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(booklet.booklet_name);
        back = findViewById(R.id.banck);
        // The back arrow behaves like the system back key.
        back.setOnClickListener(view -> onBackPressed());
        recyclerView = findViewById(R.id.booklet_coupons_rv);
        couponAdapter = new BookLetCouponAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(couponAdapter);
        // The coupons are passed only after the adapter and layout manager are attached.
        couponAdapter.setList(booklet.coupon_details);
    }
}
