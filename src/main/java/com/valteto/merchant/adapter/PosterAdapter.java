/*
 * Shows a fixed array of drawable resource IDs as poster images, one ImageView row per array
 * entry, in array order.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valteto.merchant.R;

public class PosterAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Drawable resource IDs, kept by reference. Their count sets the number of rows.
     */
    int[] item;
    public PosterAdapter(Context context,int [] item) {
        this.item=item;
        this.context =context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster,parent,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder itemHolder=(MyViewHolder)holder;
            // position comes from RecyclerView within 0..item.length-1, because getItemCount
            // returns the array length, so the index stays in range.
            itemHolder.userImage.setImageResource(item[position]);
    }
    @Override
    public int getItemCount() {
        return item.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView userImage;
        public MyViewHolder(View view) {
            super(view);
            userImage=view.findViewById(R.id.user_image);

        }
    }
}
