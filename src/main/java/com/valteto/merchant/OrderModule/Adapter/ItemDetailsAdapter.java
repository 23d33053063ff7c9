package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list of strings, one TextView per entry. The initial empty list is always replaced by the
 * constructor argument.
 */
class ItemDetailsAdapter extends RecyclerView.Adapter {
    List<String> itemList = new ArrayList<>();

    Context context;
    public ItemDetailsAdapter(List<String> itemList, Context context) {
        this.context = context;
        this.itemList = itemList;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The holder class is named BillViewAdapter but is a ViewHolder and binds only the text
        // view.
        return new BillViewAdapter(LayoutInflater.from(context).inflate(R.layout.order_item_detls, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((BillViewAdapter) viewHolder).textView.setText(itemList.get(i));

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class BillViewAdapter extends RecyclerView.ViewHolder {
        TextView textView;

        public BillViewAdapter(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);

        }

    }
}
