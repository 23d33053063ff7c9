package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CityList;

import java.util.List;

/**
 * Name and value rows for the bill_details grid. The list field is named company_details_list but
 * holds whatever list BillMainAdapter passes in.
 */
public class BillTxnItemAdaper  extends RecyclerView.Adapter {
    List<CityList> company_details_list;
    Context context;

    public BillTxnItemAdaper(Context context,List<CityList> company_details_list) {
        this.context = context;
        this.company_details_list = company_details_list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_txn_itm, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // An empty name clears the label, so no lone ":" is shown. On a recycled holder
        // the label never keeps text from an earlier row. A null name throws here.
        if (!company_details_list.get(i).name.equals(""))
        holder.textView.setText(company_details_list.get(i).name+":");
        else
        holder.textView.setText("");
        holder.value.setText(company_details_list.get(i).value);
    }

    @Override
    public int getItemCount() {
        return company_details_list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView,value;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView =itemView.findViewById(R.id.txt);
            value =itemView.findViewById(R.id.Value);

        }
    }
}
