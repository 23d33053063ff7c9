/*
 * Lists order items by name: each Item becomes one order_item_list row whose nameOfFood text is
 * the item's name, and the row count is the list's size.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.feedback.feedbackitemorder.model.Item;

import java.util.ArrayList;

public class ItemOrderAdapter extends RecyclerView.Adapter<ItemOrderAdapter.ItemOrderViewHolder> {

    private Context context;
    private ArrayList<Item> item;

    public ItemOrderAdapter(Context applicationContext,
                            ArrayList<Item> item) {

        this.context = applicationContext;
        // The caller's list is kept by reference, so getItemCount and onBindViewHolder both read
        // its current contents.
        this.item = item;
    }

    @Override
    public ItemOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemOrderViewHolder holder, int position) {
        // The item name is set unchanged, and nothing else from the Item is shown.
        holder.nameOfFood.setText(item.get(position).getItem_name());
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Finds the name TextView once per inflated row so that binding only has to set text.
     */
    class ItemOrderViewHolder extends RecyclerView.ViewHolder {
        TextView nameOfFood;

        ItemOrderViewHolder(View itemView) {
            super(itemView);
            nameOfFood = itemView.findViewById(R.id.nameOfFood);
        }
    }
}
