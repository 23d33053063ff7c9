/*
 * Two-level list. The outer adapter binds one row per add-on category with its name, optional
 * description and a limit line, and gives each row a fresh inner adapter over that category's
 * add-ons. The inner adapter binds a checkbox and price per add-on and counts ticks across the
 * whole category before accepting a new one. The only state is the selected flag on each
 * AddOnItem, so picks survive rebinding and scrolling.
 */
package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.R;
import com.valteto.merchant.utilities.App;

import java.util.List;

/**
 * Add-on categories of one menu item, each with its add-ons to tick. Ticks are written to each
 * AddOnItem's selected flag, which the add-on screen reads when the user confirms; a category whose
 * max limit is on ("1") takes no more ticks than add_on_category_max_limit.
 */
public class AddOnMenuAdapter extends RecyclerView.Adapter {
    Context context;
    List<AddOnMainItem> list;

    /**
     * isFromVarient tells which screen gets the picks; the rows are the same either way.
     */
    public AddOnMenuAdapter(Context context, List<AddOnMainItem> list, boolean isFromVarient) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_addon_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        AddOnMainItem item = list.get(position);
        holder.name.setText(item.add_on_category_name);
        holder.description.setText(item.add_on_category_description);
        // An empty description hides its line instead of leaving a blank gap.
        holder.description.setVisibility(item.add_on_category_description.equals("") ? View.GONE : View.VISIBLE);
        // Example: min and max both on, with 1 and 3, give "Select at least 1, up to 3"; only max
        // on with 2 gives "Select up to 2"; neither on hides the line.
        String limit = "";
        if (item.add_on_category_min_limit_permission.equals("1")) {
            limit = "Select at least " + item.add_on_category_min_limit;
        }
        if (item.add_on_category_max_limit_permission.equals("1")) {
            limit = (limit.equals("") ? "Select" : limit + ",") + " up to " + item.add_on_category_max_limit;
        }
        holder.limit.setText(limit);
        holder.limit.setVisibility(limit.equals("") ? View.GONE : View.VISIBLE);
        holder.items.setLayoutManager(new LinearLayoutManager(context));
        // A new inner adapter on each bind, so a recycled row never shows another category's
        // add-ons.
        holder.items.setAdapter(new AddOnItemAdapter(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView name, description, limit;
        RecyclerView items;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.addon_category_name);
            description = itemView.findViewById(R.id.addon_category_description);
            limit = itemView.findViewById(R.id.addon_category_limit);
            items = itemView.findViewById(R.id.addon_item_rv);
        }
    }

    /**
     * The add-ons of one category.
     */
    class AddOnItemAdapter extends RecyclerView.Adapter {
        AddOnMainItem category;

        AddOnItemAdapter(AddOnMainItem category) {
            this.category = category;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_addon, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            AddOnItem addOnItem = category.addon_item.get(position);
            // The listener is removed before setChecked so that restoring a recycled row's state
            // neither runs the limit check nor writes to the add-on the row showed before.
            holder.check.setOnCheckedChangeListener(null);
            holder.check.setText(addOnItem.add_on_item_name);
            holder.check.setChecked(addOnItem.selected);
            holder.price.setText(App.getCurrencyStyle(addOnItem.add_on_item_price));
            holder.check.setOnCheckedChangeListener((button, checked) -> {
                // The count is taken before this tick is stored, so with a limit of 2 and two
                // already ticked, a third is undone; the min limit is only displayed by this
                // adapter.
                if (checked && category.add_on_category_max_limit_permission.equals("1")
                        && selectedCount() >= Integer.parseInt(category.add_on_category_max_limit)) {
                    // Unticking fires the listener again with false, which only stores false on an
                    // item that is already unselected.
                    button.setChecked(false);
                    Toast.makeText(context, "You can select up to " + category.add_on_category_max_limit + " item(s) from " + category.add_on_category_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                addOnItem.selected = checked;
            });
        }

        /**
         * Counts over the whole category, not only bound rows, so ticks scrolled off screen still
         * count toward the limit.
         */
        int selectedCount() {
            int count = 0;
            for (AddOnItem addOnItem : category.addon_item) {
                if (addOnItem.selected) count++;
            }
            return count;
        }

        @Override
        public int getItemCount() {
            return category.addon_item.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            CheckBox check;
            TextView price;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                check = itemView.findViewById(R.id.addon_check);
                price = itemView.findViewById(R.id.addon_price);
            }
        }
    }
}
