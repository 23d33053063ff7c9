package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.Model.MenuCatagoryModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;
import com.valteto.merchant.activities.billingTiles.adapter.MenuItemAdapterHome;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level menu: one row per category, holding a nested sub-category list and a nested item list.
 */
public class MenuMainAdapter  extends RecyclerView.Adapter{
    private class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView item_rv;
        TextView tvSupercat;

        RecyclerView orderSubMenuRv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            item_rv = itemView.findViewById(R.id.item_rv);

            orderSubMenuRv = itemView.findViewById(R.id.orderSubMenuList);
            tvSupercat =  itemView.findViewById(R.id.typeOfFoods);
        }
    }
    /**
     * The constructor keeps the caller's list, not a copy, so changes the caller makes show up
     * after the next notify.
     */
    public List<MenuCatagoryModel> catagory_list = new ArrayList<>();
    Context context;
    public MenuMainAdapter(Context context, List<MenuCatagoryModel> cata_list) {
         catagory_list = cata_list;
         this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_main_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        MyViewHolder holder = (MyViewHolder) holder1;
        holder.tvSupercat.setText(catagory_list.get(position).name);
        // category_list and item_list must be non-null. An empty list hides its nested view, and
        // no adapter is attached.
        if(catagory_list.get(position).category_list.size()>0){
            holder.orderSubMenuRv.setVisibility(View.VISIBLE);
            // Top-level children start at label 1, which sets the heading style in MenuSubAdapter.
            MenuSubAdapter msa = new MenuSubAdapter(context,catagory_list.get(position).category_list,1);
            holder.orderSubMenuRv.setLayoutManager(new LinearLayoutManager(context));
            holder.orderSubMenuRv.setAdapter(msa);
        }else{
            holder.orderSubMenuRv.setVisibility(View.GONE);
        }

        if(catagory_list.get(position).item_list.size()>0){
            holder.item_rv.setVisibility(View.VISIBLE);
            // isFeature from the category is passed on to the item adapter here, while
            // MenuSubAdapter always passes false. The billing tile's menu fills its own cart.
            RecyclerView.Adapter mia = context instanceof OrderMainActivityHome ? new MenuItemAdapterHome(context,catagory_list.get(position).item_list,1,catagory_list.get(position).isFeature) : new MenuItemAdapter(context,catagory_list.get(position).item_list,1,catagory_list.get(position).isFeature);
            holder.item_rv.setLayoutManager(new LinearLayoutManager(context));
            holder.item_rv.setAdapter(mia);
        }else{
            holder.item_rv.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        return catagory_list.size();
    }
}
