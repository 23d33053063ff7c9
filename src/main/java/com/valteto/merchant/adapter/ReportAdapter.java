/*
 * Lists report entries (mobile/name, time, points, bill number, bill amount, account) in rows of
 * alternating colour, each with a delete icon. Taps on that icon go to the listener set through
 * setOnItemClickListener; the adapter removes nothing itself. The isHide flag hides the icon on
 * every row. Otherwise, entries whose bill number starts with "C_" show the icon dimmed and
 * disabled.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.ReportList;
import com.valteto.merchant.utilities.App;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter {

    Context context;
    List<ReportList> list;
    /**
     * When true, the delete icon is GONE on every row and the bill-number check is skipped.
     */
    boolean isHide;
    OnItemClickListener onItemClickListener;
    public ReportAdapter(Context context, List<ReportList> list,boolean isHide) {
        this.context=context;
        this.list=list;
        this.isHide=isHide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report,parent,false);
        return new ReportAdapter.OverviewEmailViewHolder(view);
    }

    /**
     * Receives the ReportList of the row whose delete icon was tapped. It must be set before the
     * first tap, since onClick calls it directly.
     */
    public interface OnItemClickListener {
        void onItemClick(ReportList item);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
     this.onItemClickListener = onItemClickListener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OverviewEmailViewHolder itemHolder=(OverviewEmailViewHolder)holder;
        ReportList item=list.get(position);
        // Both inner branches set alpha and enabled, so a recycled holder does not carry over a
        // disabled icon from another row.
        if(isHide)itemHolder.delete.setVisibility(View.GONE);
        else {
            // For example, bill "C_102" gets a 20%-opacity, disabled icon, while "B_102" gets a
            // fully opaque, enabled one.
            if (item.bill_no.startsWith("C_")) {
                itemHolder.delete.setAlpha(0.2f);
                itemHolder.delete.setEnabled(false);
            } else {
                itemHolder.delete.setAlpha(1f);
                itemHolder.delete.setEnabled(true);
            }
        }
        // Even positions use report_color1 and odd positions use white, so rows 0, 2, 4 are tinted
        // and rows 1, 3 are white.
        if(position%2==0){
            itemHolder.mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_color1));
        }else{
            itemHolder.mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        itemHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(item);

            }
        });
        // item.name must be non-null. An empty name shows only the mobile number; otherwise the
        // name goes on a second line below the mobile number.
        if(!item.name.equals("")){
            itemHolder.Nmae.setText(item.mobile_no+"\n"+item.name);
        }else {
            itemHolder.Nmae.setText(item.mobile_no);

        }
        itemHolder.tv_time.setText(item.time);
        // Points and bill amount both go through App.getCurrencyStyle, so the two columns share
        // one display format.
        itemHolder.tv_crdt.setText(App.getCurrencyStyle(item.original_points));
        itemHolder.tv_bill.setText(item.bill_no);
        itemHolder.tv_bill_amt.setText(App.getCurrencyStyle(item.bill_amount));
        itemHolder.tv_acc.setText(item.M_account);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class OverviewEmailViewHolder extends RecyclerView.ViewHolder{
        TextView Nmae,tv_time,tv_crdt,tv_bill,tv_bill_amt,tv_acc;
        LinearLayout mainView;
        ImageView delete;
        public OverviewEmailViewHolder(View view) {
            super(view);
            delete=view.findViewById(R.id.tv_delete);
            Nmae=view.findViewById(R.id.tv_mob);
            mainView=view.findViewById(R.id.mainvw);
            tv_time=view.findViewById(R.id.tv_time);
            tv_crdt=view.findViewById(R.id.tv_crdt);
            tv_bill=view.findViewById(R.id.tv_bill);
            tv_bill_amt=view.findViewById(R.id.tv_bill_amt);
            tv_acc=view.findViewById(R.id.tv_acc);
        }
    }
}
