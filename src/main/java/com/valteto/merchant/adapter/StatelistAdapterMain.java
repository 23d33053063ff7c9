/*
 * Shows SegmentSubModel names as a single-choice radio list built from drop_down_list2 rows. The
 * choice is kept in each model's isSelected flag. A tap on either the radio button or the name
 * clears every flag, marks the tapped row and redraws the list. itemsList is public and is the
 * list the constructor received, so the caller can read the chosen entry from the flags.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.SegmentSubModel;

import java.util.ArrayList;
import java.util.List;

public class StatelistAdapterMain extends RecyclerView.Adapter {
    /**
     * This list is public and held by reference, so flag changes made here show through the
     * caller's list.
     */
    public List<SegmentSubModel> itemsList = new ArrayList<>();
    Context context;

    public StatelistAdapterMain(Context context, List<SegmentSubModel> itemsList) {
        this.context = context;
        this.itemsList = itemsList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_down_list2, parent, false);
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderItemNew vhin =  (ViewHolderItemNew)holder ;

        vhin.emailNmae.setText(itemsList.get(position).segment_name);

        // Both states are set on every bind because holders are recycled; without this, a row
        // could show the previous row's check.
        if(itemsList.get(position).isSelected)
            vhin.checkBox.setChecked(true);
        else
            vhin.checkBox.setChecked(false);

        // The radio button and the name run the same steps when clicked, so a change to one
        // handler should be made in the other too.
        vhin.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every flag is cleared first, so after a tap only the tapped row stays selected;
                // tapping the third of three rows leaves the flags false, false, true.
                for(int i=0;i<itemsList.size();i++){
                    itemsList.get(i).isSelected = false;
                }
                itemsList.get(position).isSelected = true;
                // A full redraw is needed because the row that was selected before, wherever it
                // is, must lose its check.
                notifyDataSetChanged();
            }
        });

        vhin.emailNmae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for(int i=0;i<itemsList.size();i++){
                    itemsList.get(i).isSelected = false;
                }
                itemsList.get(position).isSelected = true;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
    /**
     * Holds the name text, radio button and root layout of one drop_down_list2 row.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView emailNmae;
        RadioButton checkBox;
        LinearLayout root;
        public ViewHolderItemNew(View itemView) {
            super(itemView);
            emailNmae = itemView.findViewById(R.id.email_name);
            checkBox = itemView.findViewById(R.id.check_box);
            root = itemView.findViewById(R.id.popup_email_root);

        }
    }


}
