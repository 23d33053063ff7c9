/*
 * Lists the coupons inside a booklet, one row per coupon with its name and its uses value. The
 * list starts empty, so no rows show until setList hands in data. setList swaps the reference and
 * redraws every row with notifyDataSetChanged.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CouponInBooklet;

import java.util.ArrayList;
import java.util.List;

public class BookLetCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CouponInBooklet> multiTokenList = new ArrayList<>();
    Context context;

    public BookLetCouponAdapter(Context context) {
        this.context = context;

    }

    /**
     * The given list is kept, not copied, so a caller that changes it later must call setList
     * again or notify the adapter.
     */
    public void setList(List<CouponInBooklet> multiTokenList) {
        this.multiTokenList = multiTokenList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booklet_coupon, parent, false);
        return new ViewHolderItemNew(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CouponInBooklet multiToken = multiTokenList.get(position);
        final ViewHolderItemNew holderNew = (ViewHolderItemNew) holder;
        holderNew.bookletCouponName.setText(multiToken.coupon_name);


        // The count is shown in an EditText, but this adapter never reads typed text back into the
        // model.
        holderNew.couponcount.setText(multiToken.uses);


    }

    @Override
    public int getItemCount() {
        return multiTokenList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView bookletCouponName;
        RelativeLayout rootvw;
        EditText couponcount;

        public ViewHolderItemNew(View v) {
            super(v);
            bookletCouponName = v.findViewById(R.id.booklet_coupon_name);
            couponcount = v.findViewById(R.id.txt_count_token_booklet_token);

        }
    }

}
