/*
 * Binds the child metric rows of an expandable ROCC performance list. Each RoccVIewModel supplies
 * an icon, a name, a value and an optional title and formula line. Title and formula are set to
 * GONE when empty, so the row closes up instead of leaving blank lines. RoccPerformnceAdapter
 * creates one of these for each parent row's child_item list.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.RoccVIewModel;

import java.util.List;

public class ROCCChildAdapter extends RecyclerView.Adapter<ROCCChildAdapter.MyViewAdapter> {
    Context context;
    List<RoccVIewModel> roccChildView;
    public ROCCChildAdapter(Context context, List<RoccVIewModel> roccChildView) {
        this.context=context;
        this.roccChildView=roccChildView;
    }

    @Override
    public MyViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rocc_child,parent,false);
        return new MyViewAdapter(view);
    }

    @Override
    public void onBindViewHolder(MyViewAdapter holder, int position) {
        // An empty item_title hides the title; null would throw, so the field must be non-null.
        // Both branches set visibility, so a recycled holder never keeps the previous row's state.
        if (!roccChildView.get(position).item_title.equals("")){
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(roccChildView.get(position).item_title);
        }else {
            holder.title.setVisibility(View.GONE);
        }
        // The same rule applies to formula: an empty string hides it, and any other text shows it.
        if (!roccChildView.get(position).formula.equals("")){
            holder.formula.setVisibility(View.VISIBLE);
            holder.formula.setText(roccChildView.get(position).formula);
        }else {
            holder.formula.setVisibility(View.GONE);
        }
        holder.txt.setText(roccChildView.get(position).item_name);
        holder.value.setText(roccChildView.get(position).item_value);
        // item_img must be a drawable resource ID, because it is passed to setImageResource.
        holder.image.setImageResource(roccChildView.get(position).item_img);
    }

    @Override
    public int getItemCount() {
        return roccChildView.size();
    }

    public class MyViewAdapter extends RecyclerView.ViewHolder{
        ImageView image;
        TextView txt;
        LinearLayout lay;
        LinearLayout main_lay;
        TextView value,title,formula;
        public MyViewAdapter(View view) {
            super(view);
            image=view.findViewById(R.id.image);
            txt=view.findViewById(R.id.txt);
            lay=view.findViewById(R.id.lay);
            main_lay=view.findViewById(R.id.main_lay);
            value=view.findViewById(R.id.value);
            title=view.findViewById(R.id.title);
            formula=view.findViewById(R.id.formula);
        }
    }
}
