/*
 * Shows CityList entries as cards with a radio button, where a tap leaves only the tapped entry
 * selected. The choice lives in each entry's selected flag. A tap on a card clears every flag,
 * sets the tapped one and redraws the whole list. onBindViewHolder then restyles each row from its
 * own flag. The constructor keeps the caller's list by reference, so flag changes are visible
 * through that list.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CityList;

import java.util.ArrayList;
import java.util.List;

public class SmsmTmpltAdapter extends RecyclerView.Adapter {
    /**
     * The empty list is replaced by the constructor argument; a null argument would make
     * getItemCount throw.
     */
    List<CityList>list = new ArrayList<>();
    Context context;

    public SmsmTmpltAdapter(Context context, List<CityList> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.item_templt_itm
                ,parent,false);
                return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        ViewHolderItemNew vhin = (ViewHolderItemNew)holder;
        // The body text is content_replace, a blank line, then login; for example, content "Hi"
        // and login "abc" give "Hi\n\nabc", which is 7 characters.
        Spannable word = new SpannableString(list.get(position).content_replace+"\n\n"+list.get(position).login);

        // The colour span covers only the trailing login, starting at the total length minus the
        // login length; for "Hi\n\nabc" it runs from 4 to 7.
        word.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), word.length()-list.get(position).login.length(), word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vhin.txt.setText(word);
        vhin.heading.setText(list.get(position).name);
        // Both branches set the radio, the card background and the heading colour, so a recycled
        // holder never keeps the previous row's styling.
        if(list.get(position).selected){
            vhin.radio.setChecked(true);
            vhin.label.setBackground(context.getResources().getDrawable(R.drawable.rectancle_blue_background));
            vhin.heading.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

        }else {
            vhin.label.setBackground(context.getResources().getDrawable(R.drawable.rectancle_white_background));
            vhin.heading.setBackgroundColor(context.getResources().getColor(R.color.gray_holo_dark));
            vhin.radio.setChecked(false);
        }


        // The lambda uses the position captured at bind time; notifyDataSetChanged rebinds every
        // row, which attaches a fresh listener.
        vhin.label.setOnClickListener(v -> {

            // All flags are cleared before the tapped one is set, so only one entry stays
            // selected. A full redraw is needed because the row that lost its highlight may be
            // anywhere in the list.
            for(CityList s:list){
                s.selected=false;
            }
            list.get(position).selected=true;

            notifyDataSetChanged();
        });

    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the heading, body text, radio button and card layout of one item_templt_itm row.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {

        TextView heading;
        TextView txt;
        RadioButton radio;
        LinearLayout label;

        public ViewHolderItemNew(View itemView) {
            super(itemView);

            heading = itemView.findViewById(R.id.heading);
            radio = itemView.findViewById(R.id.radio);
            txt = itemView.findViewById(R.id.txt);
            label = itemView.findViewById(R.id.label);

        }
    }
}
