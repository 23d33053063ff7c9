package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.Model.MenuCatagoryModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;
import com.valteto.merchant.activities.billingTiles.adapter.MenuItemAdapterHome;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.List;

/**
 * Recursive category tree. Each row may hold another MenuSubAdapter for its children, and label
 * picks the heading colour and size.
 */
public class MenuSubAdapter extends RecyclerView.Adapter{

    private class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView orderItemMenuRv, overview_sub_rv;
        TextView tvSupercat;
        ImageView arrowImg;
        LinearLayout whole_view,menu_item_main_root;
        LinearLayout orderSubMenuRv;
        View divider;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            orderSubMenuRv =itemView.findViewById(R.id.rv_lay);
            overview_sub_rv = itemView.findViewById(R.id.overview_sub_rv);
            orderItemMenuRv = itemView.findViewById(R.id.overview_item_rv);
            arrowImg= itemView.findViewById(R.id.arrowImg);
            whole_view = itemView.findViewById(R.id.whole_view);
            tvSupercat =  itemView.findViewById(R.id.foodCategoryName);
            menu_item_main_root = itemView.findViewById(R.id.menu_item_main_root);
        }
    }

    List<MenuCatagoryModel> menuCatagoryModelList;
    Context context;
    int label;
    public MenuSubAdapter(Context context, List<MenuCatagoryModel> menucatagorylist, int label) {
        this.context = context;
        this.menuCatagoryModelList = menucatagorylist;
        this.label = label;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_sub_item,viewGroup,false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        MyViewHolder holder = (MyViewHolder) holder1;


        
        // Labels outside 1 to 4 apply no style, so a recycled holder keeps the previous row's
        // colour and size.
        if (label == 1) {
            holder.tvSupercat.setTextColor(context.getResources().getColor(R.color.black1));
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_large));
        }else if (label == 2 ) {
            holder.tvSupercat.setTextColor(context.getResources().getColor(R.color.black2));
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
        } else if (label == 3 ) {
            holder.tvSupercat.setTextColor(context.getResources().getColor(R.color.black3));
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
        } else if (label == 4) {
            holder.tvSupercat.setTextColor(context.getResources().getColor(R.color.black4));
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
        }
        holder.tvSupercat.setText(menuCatagoryModelList.get(position).name);
        // A new listener is set on every bind. It captures the position given to this bind, so it
        // can point at the wrong row if items move without a rebind.
        holder.menu_item_main_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored isExpanded flag is flipped from the current visibility. The bind then
                // rebuilds the view from that flag, so the state survives recycling.
                if(holder.orderSubMenuRv.getVisibility()==View.GONE) {
                    menuCatagoryModelList.get(position).isExpanded = true;
                }else{
                    menuCatagoryModelList.get(position).isExpanded = false;
                }
                // notifyItemChanged is posted about 10 ms later instead of being called from
                // inside the click handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                },10);
            }
        });

        if(menuCatagoryModelList.get(position).isExpanded ){
            holder.orderSubMenuRv.setVisibility(View.VISIBLE);
            holder.arrowImg.setRotation(90);
        }
        else {
            holder.arrowImg.setRotation(0);
            holder.orderSubMenuRv.setVisibility(View.GONE);
        }

        if(menuCatagoryModelList.get(position).category_list.size()>0){
            holder.overview_sub_rv.setVisibility(View.VISIBLE);
            // The child level comes from category_type, which must parse as an int. Otherwise
            // Integer.parseInt throws NumberFormatException during the bind.
            MenuSubAdapter msa = new MenuSubAdapter(context,menuCatagoryModelList.get(position).category_list,Integer.parseInt(menuCatagoryModelList.get(position).category_type));
            holder.overview_sub_rv.setLayoutManager(new LinearLayoutManager(context));
            holder.overview_sub_rv.setAdapter(msa);
        }else{
            holder.overview_sub_rv.setVisibility(View.GONE);
        }

        if(menuCatagoryModelList.get(position).item_list.size()>0){
            holder.orderItemMenuRv.setVisibility(View.VISIBLE);
            // The billing tile's menu fills its own cart through the Home item adapter.
            RecyclerView.Adapter mia = context instanceof OrderMainActivityHome ? new MenuItemAdapterHome(context,menuCatagoryModelList.get(position).item_list,Integer.parseInt(menuCatagoryModelList.get(position).category_type),false) : new MenuItemAdapter(context,menuCatagoryModelList.get(position).item_list,Integer.parseInt(menuCatagoryModelList.get(position).category_type),false);
            holder.orderItemMenuRv.setLayoutManager(new LinearLayoutManager(context));
            holder.orderItemMenuRv.setAdapter(mia);
        }else{
            holder.orderItemMenuRv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return menuCatagoryModelList.size();
    }

    public void expandView(RecyclerView rv,ImageView img){
        if(rv.getVisibility()==View.GONE){
            ViewAnimator.animate(img).rotation(-90).duration(200).start();
            AddUsers.expand(rv);
        }else{
            AddUsers.collapse(rv);
            ViewAnimator.animate(img).rotation(0).duration(200).start();
        }
    }

    /**
     * Returning the position makes every row its own view type, so holders are never reused across
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    ViewAnimator viewAnimator;
}
