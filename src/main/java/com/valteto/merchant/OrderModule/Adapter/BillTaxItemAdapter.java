package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CityList;

import java.util.List;

/**
 * Rows of name and value pairs for tax and net bill sections. isBelow turns on the net bill
 * formatting.
 */
public class BillTaxItemAdapter extends RecyclerView.Adapter {
    List<CityList> lists;
    Context context;
    boolean isBelow=false;

    public BillTaxItemAdapter(Context context, List<CityList> lists,boolean isBelow) {
        this.context = context;
        this.lists = lists;
        this.isBelow = isBelow;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_tax_itm, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // When isBelow is false, gravity and text size are never set here. Recycled holders in
        // that mode keep whatever the layout gives them.
        if (isBelow){

            // Within the net bill section, rows with is_net_bill == 1 are right-aligned. Other
            // rows get the raw gravity 6 and 12sp text.
            if (lists.get(i).is_net_bill == 1) {
                holder.value.setGravity(Gravity.RIGHT);
            }else {
                holder.value.setGravity(6);
                holder.value.setTextSize(12.0f);
            }
        }
        holder.value.setText(lists.get(i).value);
        holder.textView.setText(lists.get(i).name);

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView,value;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView =itemView.findViewById(R.id.txt);
            value =itemView.findViewById(R.id.value_cart);

        }
    }
}
