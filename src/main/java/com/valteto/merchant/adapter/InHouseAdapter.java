/*
 * Shows in-house users in a RecyclerView, one inhouse_item row each with the user's name, the
 * updated_at text and a logo loaded by Glide. The hosting InHouse activity supplies rows through
 * setList and registers an OnItemClickListener. Each row's root view sends clicks to the adapter,
 * whose onClick passes the clicked view and its tag to that listener.
 */
package com.valteto.merchant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.InHouse;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.InHouse.UserInfoInHouse;
import com.valteto.merchant.network.ApiManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class InHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    InHouse activity;
    /**
     * Starts empty, so getItemCount returns 0 until setList is first called.
     */
    private ArrayList<UserInfoInHouse> mList = new ArrayList<>();
    DBManager dbManager;
    ApiManager api;
    private OnItemClickListener onItemClickListener;

    public InHouseAdapter(InHouse activity) {
        this.activity = activity;
        dbManager = new DBManager(activity);
        api = new ApiManager();
    }

    /**
     * Takes the caller's list by reference and redraws every row; later edits the caller makes to
     * that list appear only after another notify call.
     */
    public void setList(ArrayList<UserInfoInHouse> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inhouse_item, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfoInHouse temp = mList.get(position);
        ViewHolderItem holderItem = (ViewHolderItem) holder;

        // The adapter itself is the listener for every row, so one onClick handles all positions.
        holderItem.root.setOnClickListener(this);

        // rl carries the row's model object as its tag.
        holderItem.rl.setTag(temp);

        holderItem.mTitle.setText(temp.user.name);
        holderItem.tvDesc.setText(temp.updated_at);
        // user.image holds a path that is appended to the fixed portal host to form the full image
        // URL; dontAnimate skips Glide's fade when rows are recycled.
        Glide.with(activity).load("https://www.merchant-portal.example/" + temp.user.image).dontAnimate().into(holderItem.ivLogo);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView tvDesc;
        RoundedImageView ivLogo;
        View root;
        View rl;

        public ViewHolderItem(View view) {
            super(view);
            mTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            ivLogo = view.findViewById(R.id.ivLogo);
            root = view.findViewById(R.id.rippleView);
            rl  = view.findViewById(R.id.rl);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Passes the clicked view and its tag, cast to UserInfoInHouse, to the registered listener, so
     * setOnItemClickListener must be called before the first click.
     */
    @Override
    public void onClick(View v) {

        onItemClickListener.onItemClick(v, (UserInfoInHouse) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View v, UserInfoInHouse obj);
    }
}
