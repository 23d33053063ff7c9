/*
 * Shows email-report choices as checkbox rows, where row 0 acts as "select all". Tapping either
 * the checkbox or the name flips that entry's cheecked flag in the shared list and then keeps row
 * 0 in step. Toggling row 0 copies its state to every row; toggling any other row checks row 0
 * only when all other rows are checked. Every change ends with notifyAdapter, which rebinds all
 * rows from the list.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.EmailListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReportEmailAdapter extends RecyclerView.Adapter{
    public List<EmailListItem> emailList;
    private Context context;
    /**
     * Posts one notifyItemChanged per row, with the item as payload, through a Handler on the
     * calling thread's Looper. The rebinds therefore run after the click handling returns, not
     * during it. For example, with 4 rows, 4 runnables are queued.
     */
    public void notifyAdapter() {
        for (int i = 0; i < emailList.size(); i++) {
            final int j = i;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(j,emailList.get(j));
                }
            });
        }
    }
    public ReportEmailAdapter(Context context, List<EmailListItem> emailList) {
        this.context=context;
        this.emailList=emailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview_email_old,parent,false);
        return new OverviewEmailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OverviewEmailViewHolder itemHolder=(OverviewEmailViewHolder)holder;
        // This changes only the displayed label; the entry's emailNmae stays "Others".
        if(emailList.get(position).emailNmae.equals("Others")){
            itemHolder.emailNmae.setText("Campaigns & Customer App");
        }else {
            itemHolder.emailNmae.setText(emailList.get(position).emailNmae);
        }

            itemHolder.checkBox.setChecked(emailList.get(position).cheecked);
        itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, so it indexes the entry this holder
                // showed when it was last bound.
                emailList.get(position).cheecked=!emailList.get(position).cheecked;
                if(position==0){
                    for (int i = 0; i < emailList.size(); i++) {
                        // For example, with 3 unchecked rows, tapping row 0 checks it and then
                        // copies true to rows 1 and 2.
                        emailList.get(i).cheecked=emailList.get(0).cheecked;
                    }
                }else {
                    // The copy without index 0 leaves emailList itself unchanged and holds only
                    // the rows that "select all" covers.
                    List<EmailListItem> tempList=new ArrayList<>();
                    tempList.addAll(emailList);
                    tempList.remove(0);
                    // Rows 1..n are checked by serialising them with Gson and searching for the
                    // text "false", so any field that serialises as false counts as unchecked. If
                    // none is found, every other row is checked, so row 0 takes the tapped row's
                    // new state (true). Otherwise row 0 becomes false.
                    if(!new Gson().toJson(tempList).contains("false")){
                        emailList.get(0).cheecked=emailList.get(position).cheecked;
                    }else {
                        emailList.get(0).cheecked=false;
                    }

                }
                notifyAdapter();
            }
        });
        // Tapping the label runs the same toggle-and-sync steps as the checkbox, so both behave
        // the same.
        itemHolder.emailNmae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailList.get(position).cheecked=!emailList.get(position).cheecked;
                if(position==0){
                    for (int i = 0; i < emailList.size(); i++) {
                        emailList.get(i).cheecked=emailList.get(0).cheecked;
                    }
                }else {
                    List<EmailListItem> tempList=new ArrayList<>();
                    tempList.addAll(emailList);
                    tempList.remove(0);
                    if(!new Gson().toJson(tempList).contains("false")){
                        emailList.get(0).cheecked=emailList.get(position).cheecked;
                    }else {
                        emailList.get(0).cheecked=false;
                    }

                }
                notifyAdapter();
            }
        });

    }


    @Override
    public int getItemCount() {
        return emailList.size();
    }

    public class OverviewEmailViewHolder extends RecyclerView.ViewHolder{
        TextView emailNmae;
        CheckBox checkBox;
        public OverviewEmailViewHolder(View view) {
            super(view);
            emailNmae=view.findViewById(R.id.email_name);
            checkBox=view.findViewById(R.id.check_box);
        }
    }
}
