/*
 * Shows segment names with radio buttons and allows only one selection. Tapping either a radio
 * button or a name clears isSelected on every SegmentSubModel and sets it on the tapped one. It
 * then rebinds the whole list with notifyDataSetChanged so the buttons match the models.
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

public class SmsCampSegmentAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, so the caller finds the chosen segment by its isSelected flag.
     */
    List<SegmentSubModel> itemsList = new ArrayList<>();
    Context context;

    public SmsCampSegmentAdapter(Context context, List<SegmentSubModel> segmentSubModels) {
        this.context = context;
        this.itemsList = segmentSubModels;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_down_list2, parent, false);
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolderItemNew itemHolder = (ViewHolderItemNew) holder;

        itemHolder.emailNmae.setText(itemsList.get(position).segment_name);


        // Both states are set explicitly because a recycled RadioButton keeps whatever it showed
        // for its previous row.
        if (itemsList.get(position).isSelected) {
            itemHolder.checkBox.setChecked(true);
        } else {
            itemHolder.checkBox.setChecked(false);
        }



        itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Single selection: clear all, then select the clicked item
                for (int i = 0; i < itemsList.size(); i++) {
                    itemsList.get(i).isSelected = false;
                }
                // Example: with item 1 selected, tapping item 3 first clears items 0 through 3,
                // then this sets item 3, leaving exactly one selected.
                itemsList.get(position).isSelected = true;

                // A full rebind is used because the previously selected row, not just the tapped
                // one, must update its button.
                notifyDataSetChanged();
            }
        });

        // The name is a second tap target with the same effect as the radio button.
        itemHolder.emailNmae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < itemsList.size(); i++) {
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
