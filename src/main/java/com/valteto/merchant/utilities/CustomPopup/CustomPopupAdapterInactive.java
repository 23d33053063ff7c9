/*
 * Shows items as buttons labelled from each item's public title field, keeps the selected rows in
 * listOfIntPos and rebinds all rows after each click. Each click replaces the selection with the
 * clicked row, even when multipleSelect gives check-box rows. So one row is checked at a time,
 * unless row 0 is clicked while titled "All", which checks every row. It does not read the
 * isEnabled field or change a row's enabled state.
 */
package com.valteto.merchant.utilities.CustomPopup;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.valteto.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPopupAdapterInactive<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> itemList;
    private Context context;
    public boolean isActive;
    public boolean multipleSelect;
    /**
     * Selected positions; a row is shown checked when its position is in this list.
     */
    List<Integer> listOfIntPos = new ArrayList<>();
    List<Integer> compareList = new ArrayList<>();
    public String isChecked = "isChecked",isEnabled ="isEnabled", itemTitle = "title";
    public CustomPopupAdapterInactive(List<T> itemList, Context context, boolean multipleSelect) {

        this.itemList = itemList;
        this.context = context;
        this.multipleSelect = multipleSelect;
    }
    /**
     * Posts one notifyItemChanged per row to a Handler on the calling thread, so the rows are
     * rebound from listOfIntPos after the click handler returns.
     */
    public void notifyAdapter(){
        for (int i = 0;i<itemList.size();i++){
            final int index = i;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(index,itemList.get(index));
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With multipleSelect true the holder is a CustomPopupMultiViewHolder with a check box;
        // onBindViewHolder takes the button from either holder.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(multipleSelect? R.layout.item_overview_email:R.layout.item_overview_email2, parent, false);
        if (multipleSelect) {
            return new CustomPopupMultiViewHolder(v);

        } else {
            return new CustomPopupViewHolder(v);
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final T item = itemList.get(position);
            // CompoundButton is the common supertype of CheckBox and RadioButton, so the rest of
            // the bind works on either holder's button.
            CompoundButton checkBox = multipleSelect ? ((CustomPopupMultiViewHolder) holder).checkBox : ((CustomPopupViewHolder) holder).checkBox;
            String temp = "Set title";
            try {
                temp = String.valueOf (item.getClass().getField(itemTitle).get(item));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Detaches any checked-change listener before setChecked, so restoring a recycled
            // view's state fires none.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(temp);

            checkBox.setChecked(listOfIntPos.contains(position));

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The selection becomes just the clicked row, for either row type.
                        listOfIntPos.clear();
                        if(!listOfIntPos.contains(position)){
                            listOfIntPos.add(position);
                        }
                        if (position == 0){
                            String firstItemTitle = "Set title";
                            Object item0 = itemList.get(0);
                            try {
                                firstItemTitle = String.valueOf (item0.getClass().getField(itemTitle).get(item0));
                            } catch (NoSuchFieldException e0) {
                                e0.printStackTrace();
                            } catch (IllegalAccessException e0) {
                                e0.printStackTrace();
                            }
                            // Row 0 titled "All" selects all rows: with 5 rows, clicking it yields
                            // [0,1,2,3,4].
                            if (firstItemTitle.equals("All")) {
                                for (int i = 0; i < itemList.size(); i++) {
                                    if (listOfIntPos.contains(0)) {
                                        if (!listOfIntPos.contains(i)) {
                                            listOfIntPos.add(i);
                                        }
                                    } else {
                                        try {
                                            listOfIntPos.clear();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }

                    // Rebinds every row so each button's checked state matches the new selection.
                    notifyAdapter();


                }
            });





    }

    /**
     * Finds the value's index and removes by index, since remove(int) on a List<Integer> takes an
     * index; an absent value leaves the list unchanged.
     */
    private void removePositionedObject(int remove) {
        int idx = -1;
        for (int i = 0; i < listOfIntPos.size(); i++) {
            if (listOfIntPos.get(i) == remove) {
                idx = i;
                break;
            }
        }

        if (idx != -1) {
            listOfIntPos.remove(idx);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CustomPopupMultiViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CustomPopupMultiViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    /**
     * Single-select holder; the assignment needs item_overview_email2's check_box to be a
     * RadioButton.
     */
    public class CustomPopupViewHolder extends RecyclerView.ViewHolder {
        RadioButton checkBox;

        public CustomPopupViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
