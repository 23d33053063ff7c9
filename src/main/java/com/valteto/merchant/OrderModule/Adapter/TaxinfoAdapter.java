/*
 * Lists TaxItem rows as a name and an amount, used for either taxes or other charges. The isTax
 * flag chosen at construction decides which name field every row shows. Amounts are formatted to
 * two decimals with String.format and shown without currency styling.
 */
package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.Model.TaxItem;
import com.valteto.merchant.R;

import java.util.List;

public class TaxinfoAdapter extends RecyclerView.Adapter {

    Context context;
    List<TaxItem> list;
    /**
     * Fixed for the adapter's lifetime: true shows item_tax_name, false shows
     * item_other_charges_name.
     */
    boolean isTax;

    public TaxinfoAdapter(Context context, List<TaxItem> list, boolean isTax) {
        this.context = context;
        this.isTax = isTax;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_item_tax, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        if (isTax) {
            myViewHolder.taxname.setText(list.get(position).item_tax_name);
        } else {
            myViewHolder.taxname.setText(list.get(position).item_other_charges_name);
        }

        // totTax is printed with two decimals in the default locale, so 7.5 shows as "7.50", with
        // no currency symbol added.
        myViewHolder.taxValule.setText(String.format("%.2f", list.get(position).totTax));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView taxValule,
                taxname;

        public MyViewHolder(View itemView) {
            super(itemView);

            taxValule = itemView.findViewById(R.id.taxValule);
            taxname = itemView.findViewById(R.id.taxname);

        }

    }
}
