/*
 * Shows a list of arbitrary items as check boxes (multi-select) or radio buttons (single select),
 * reading each item's label and enabled flag by reflection from public fields. The selection lives
 * only in listOfIntPos as adapter positions. onBindViewHolder derives each button's checked state
 * from it, and each click handler edits it and then calls notifyAdapter so every row is rebound
 * from the new list. Row 0 acts as a select-all row: in multi-select it toggles all rows and
 * follows the others, and in single select it selects every row when its title is "All".
 */
package com.valteto.merchant.utilities.CustomPopup;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.valteto.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPopupAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> itemList;
    private Context context;
    private boolean isActive = true;
    private boolean isSearch = false;
    public boolean multipleSelect;
    /**
     * Adapter positions currently selected; a row shows as checked exactly when its position is in
     * this list. Each add is guarded by a contains check so no position appears twice.
     */
    List<Integer> listOfIntPos = new ArrayList<>();
    /**
     * Scratch list rebuilt on each multi-select click with positions 1 to size-1, used to test
     * whether every row below the first is selected.
     */
    List<Integer> compareList = new ArrayList<>();

    // names of the item fields that are read through reflection
    public String isChecked = "isChecked",itemTitle = "title",isEnabled = "isEnabled",isRestrict="isRestrict",isCancleDisable="isCancleDisable";
    List<T> mainList = new ArrayList<T>();
    public CustomPopupAdapter(List<T> itemList, Context context, boolean multipleSelect, List<T> mainList, boolean isSearch ) {
        this.mainList = mainList;
        this.itemList = itemList;
        this.context = context;
        this.isSearch = isSearch;
        this.multipleSelect = multipleSelect;
    }
    /**
     * Unlike the other constructor, this one sets isActive from its argument and leaves isSearch
     * at false.
     */
    public CustomPopupAdapter(List<T> itemList, Context context, boolean multipleSelect, boolean isActive, List<T> mainList) {

        this.itemList = itemList;
        this.context = context;
        this.multipleSelect = multipleSelect;
        this.isActive = isActive;
    }
    /**
     * Posts one Runnable per row to a Handler on the calling thread's looper, each calling
     * notifyItemChanged with the item as payload. Posting defers the rebinds until the current
     * click handler returns, and each rebind re-reads listOfIntPos.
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

        // Multi-select rows get a layout whose check_box is a CheckBox, single-select rows one
        // whose check_box is a RadioButton. The holder type chosen here must match the cast in
        // onBindViewHolder.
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
        // The position is captured by the click listeners set below; every click rebinds all rows,
        // which replaces those listeners.
        final T item = itemList.get(position);
        if (multipleSelect) {
            final CustomPopupMultiViewHolder multiViewHolder = (CustomPopupMultiViewHolder) holder;
            String temp = "Set title";
            // getField sees only public fields, so if the item has no public field named by
            // itemTitle the label stays "Set title".
            try {
                temp = String.valueOf (item.getClass().getField(itemTitle).get(item));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Clears any checked-change listener left on a recycled view before setChecked below
            // changes its state.
            multiViewHolder.checkBox.setOnCheckedChangeListener(null);
            boolean  cancleEnable;
            try {
                // The value is unboxed from the field. A missing or inaccessible field leaves the
                // row enabled, while a field that is not a boolean throws ClassCastException,
                // which is not caught here.
                cancleEnable = (boolean) item.getClass().getField(isEnabled).get(item);
            } catch (NoSuchFieldException e) {
                cancleEnable = true;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                cancleEnable = true;
                e.printStackTrace();
            }
            multiViewHolder.checkBox.setText(temp);
            multiViewHolder.checkBox.setEnabled(cancleEnable);
            // The checked state comes only from listOfIntPos, never from the item's isChecked
            // field.
            multiViewHolder.checkBox.setChecked(listOfIntPos.contains(position));
            multiViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Toggles the clicked row in the selection.
                    if(listOfIntPos.contains(position)){
                        try {
                            removePositionedObject(position);
                        }catch (Exception e){}
                    }else if(!listOfIntPos.contains(position)){
                        listOfIntPos.add(position);
                    }

                    // Row 0 is the select-all row: if it is now selected every index from 0 to
                    // size-1 is added, otherwise the whole selection is cleared.
                    if (position == 0){
                        for(int i = 0; i< itemList.size(); i++){
                            if(listOfIntPos.contains(0)){
                                if(!listOfIntPos.contains(i)){
                                    listOfIntPos.add(i);
                                }
                            }else {
                                try {
                                    listOfIntPos.clear();
                                }catch (Exception e){
                                }

                            }
                        }
                    } else {
                        // For any other row, row 0 follows the rest. With 4 rows and 1 and 2
                        // selected, clicking 3 gives [1,2,3], which contains all of compareList
                        // [1,2,3], so 0 is added; clicking 2 again removes 2, and then 0 is
                        // removed too.
                        compareList.clear();
                        for (int i = 1; i < itemList.size(); i++) {

                            if (!compareList.contains(i)) {
                                compareList.add(i);
                            }

                        }
                        if (listOfIntPos.containsAll(compareList)) {
                            listOfIntPos.add(0);
                        } else {
                            try {
                                removePositionedObject(0);
                            }catch (Exception e){}
                        }

                    }

                    // Rebinds every row so the shown check states match the updated selection.
                    notifyAdapter();


                }
            });


        } else {
            CustomPopupViewHolder singleViewHolder = (CustomPopupViewHolder) holder;
            String temp = "Set title";
            try {
                temp = String.valueOf (item.getClass().getField(itemTitle).get(item));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            singleViewHolder.checkBox.setOnCheckedChangeListener(null);
            // An item titled "Others" is shown with a different label; only the displayed text
            // changes, not the item.
            if (temp.equals("Others")) {
                singleViewHolder.checkBox.setText("Campaigns & Customer App");
            } else {
                singleViewHolder.checkBox.setText(temp);
            }
            boolean  cancleEnable;
            try {
                cancleEnable = (boolean) item.getClass().getField(isEnabled).get(item);
            } catch (NoSuchFieldException e) {
                cancleEnable = true;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                cancleEnable = true;
                e.printStackTrace();
            }

            singleViewHolder.checkBox.setChecked(listOfIntPos.contains(position));
            singleViewHolder.checkBox.setEnabled(cancleEnable);

            singleViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Single select: the selection is reset to just the clicked row.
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
                        // When row 0 is clicked and titled "All", every row is added, so all rows
                        // show as checked. With any other title, row 0 is selected alone.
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

                    notifyAdapter();


                }
            });

        }


    }

    /**
     * Removes the value remove from listOfIntPos. The index is found first because remove(int) on
     * a List<Integer> removes by index, not by value; if the value is absent nothing changes.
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

    /**
     * Holder for multi-select rows; the assignment needs item_overview_email's check_box to be a
     * CheckBox.
     */
    public class CustomPopupMultiViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CustomPopupMultiViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    public class CustomPopupViewHolder extends RecyclerView.ViewHolder {
        RadioButton checkBox;

        public CustomPopupViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
