/*
 * Renders each comparison row with its title, base and comparison values, change text and icon.
 * The change text is green when the row's hasIncreased is set and red otherwise, and the row at
 * position 1 gets a highlighted title. Tapping a row reports its customId to the listener given
 * through setItemClickListener, so that listener must be set before the first tap.
 */
package com.valteto.merchant.ROCcComparison;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.ROCcComparison.Listeners.ROCcCompClickListener;
import com.valteto.merchant.ROCcComparison.Model.ROCcComprModel;

import java.util.ArrayList;
import java.util.List;

public class ROCcComparisonAdapter extends RecyclerView.Adapter<ROCcComparisonAdapter.ROCcComprVH> {
    Context context;
    List<ROCcComprModel> itemList = new ArrayList<>();
    ROCcCompClickListener listener;

    /**
     * Keeps the caller's list reference, so changes the activity makes to that list appear after a
     * notify.
     */
    public ROCcComparisonAdapter(Context context, List<ROCcComprModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setItemClickListener(ROCcCompClickListener listener){
        this.listener = listener;
    }

    /**
     * Swaps the list without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void updateList(List<ROCcComprModel> list){
        itemList = list;
    }

    @Override
    public ROCcComprVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rocc_compr,parent,false);
        return new ROCcComprVH(view);
    }

    @Override
    public void onBindViewHolder(ROCcComprVH holder, int position) {
        ROCcComprModel model = itemList.get(position);
        holder.title.setText(model.title);
        holder.bValue.setText(model.baseV);
        holder.cValue.setText(model.compV);
        holder.pValue.setText(model.percentageV);

        // Context.getDrawable exists from API 21, and older devices use the Resources call
        // instead. If the resource id is missing or invalid, the icon is left empty rather than
        // failing the bind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                holder.iconImg.setImageDrawable(context.getDrawable(model.image));
            }catch (Exception e){

                holder.iconImg.setImageResource(0);
            }
        }else {
            try {

                holder.iconImg.setImageDrawable(context.getResources().getDrawable(model.image));
            }catch (Exception e){

                holder.iconImg.setImageResource(0);
            }
        }

        if (model.hasIncreased) {
            holder.pValue.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            holder.pValue.setTextColor(context.getResources().getColor(R.color.red));
        }

        // Position 1 is the total revenue row in the order the activity builds, which is the row
        // that opens the SKU screen.
        if (position == 1){
            holder.title.setTextColor(context.getResources().getColor(R.color.linkClor));
        }else {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's customId is passed instead of its position; the activity maps 2 to the
                // SKU screen.
                listener.optionChosen(model.customId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ROCcComprVH extends RecyclerView.ViewHolder {

        TextView title,bValue,cValue,pValue;
        ImageView iconImg;
        LinearLayout rootView;
        public ROCcComprVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.rocc_comp_title);
            bValue = itemView.findViewById(R.id.rocc_comp_b_value);
            cValue = itemView.findViewById(R.id.rocc_comp_c_value);
            pValue = itemView.findViewById(R.id.rocc_comp_p_value);
            iconImg = itemView.findViewById(R.id.rocc_comp_icon);
            rootView = itemView.findViewById(R.id.rocc_compr_sku_root_view);
        }
    }
}
