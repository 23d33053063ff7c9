/*
 * Lists email options as rows of a name and a radio button, with row 0 acting as a choice that
 * applies to every row. Tapping either the radio button or the name rewrites the cheecked flags
 * across the whole list. It then schedules a per-row refresh through notifyAdapter, so
 * onBindViewHolder redraws each button from its model.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.EmailListItem;

import java.util.ArrayList;
import java.util.List;

public class EmaillistAdapter3 extends RecyclerView.Adapter {
    private Context context;



    public List<EmailListItem> emailitems=new ArrayList<>();
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView emailNmae;
        RadioButton checkBox;
        public ViewHolderItemNew (View itemView){
            super(itemView);
             emailNmae=itemView.findViewById(R.id.email_name);
             checkBox=itemView.findViewById(R.id.check_box);
        }
    }

    public EmaillistAdapter3(Context context, List<EmailListItem> emailitems) {
        this.context=context;
        this.emailitems=emailitems;

    }
    /**
     * Posts one notifyItemChanged per row to the current thread's looper, so the refresh happens
     * after the click callback returns. Each item is passed as the change payload.
     */
    public  void notifyAdapter(){

        for (int j=0;j<emailitems.size();j++){
            final int i=j;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(i,emailitems.get(i));
                }
            });

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.email_drop_down_list_row, viewGroup, false);
        return new ViewHolderItemNew(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderItemNew viewHolderItemNew=((ViewHolderItemNew)holder);

        // A model named "Others" is shown under a different label; any other name is shown as is.
        if(emailitems.get(position).emailNmae.equals("Others"))
            ((ViewHolderItemNew)holder).emailNmae.setText("Campaigns & Customer App");
        else
            ((ViewHolderItemNew)holder).emailNmae.setText(emailitems.get(position).emailNmae);

        ((ViewHolderItemNew)holder).checkBox.setChecked(emailitems.get(position).cheecked);

        ((ViewHolderItemNew) holder).checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Tapping row 0 copies its button's state to every item. Tapping any other row
                 // keeps only that row's state and clears all the others, so at most one row other
                 // than the first stays checked.
                 for (int j=0;j<emailitems.size();j++){
                    if(position==0)
                    {
                        emailitems.get(j).cheecked = viewHolderItemNew.checkBox.isChecked();
                    }
                    else
                    if(j!=position)
                        emailitems.get(j).cheecked=false;
                    else
                        emailitems.get(j).cheecked=viewHolderItemNew.checkBox.isChecked();
                }
                notifyAdapter();

            }
        });




        ((ViewHolderItemNew) holder).emailNmae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int j=0;j<emailitems.size();j++){
                    if(position==0)
                    {
                        // This expression yields true whether the flag was true or false, so a tap
                        // on the name always checks. On row 0 every item becomes checked; on
                        // another row only the tapped one does.
                        emailitems.get(j).cheecked = emailitems.get(j).cheecked ? true : !emailitems.get(j).cheecked;
                    }
                    else
                    if(j!=position)
                        emailitems.get(j).cheecked=false;
                    else
                        emailitems.get(j).cheecked = emailitems.get(j).cheecked ? true : !emailitems.get(j).cheecked;
                }
                notifyAdapter();
            }
        });

    }

    @Override
    public int getItemCount() {
        return emailitems.size();
    }
}
