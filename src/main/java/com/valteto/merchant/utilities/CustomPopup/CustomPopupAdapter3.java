/*
 * Shows items as plain text rows in a dialog where one tap both chooses and confirms. The tap
 * rebuilds listOfIntPos as in single select, where row 0 titled "All" selects every row. It then
 * writes true or false into each item's public isChecked field by reflection, dismisses the dialog
 * and passes the whole updated list to the PopupListDone3 listener. Row titles are read
 * reflectively from the field named by itemTitle, falling back to "Set title".
 */
package com.valteto.merchant.utilities.CustomPopup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class CustomPopupAdapter3<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> itemList;
    private Context context;
    /**
     * Positions chosen by the last tap; cleared at the start of every tap.
     */
    List<Integer> listOfIntPos = new ArrayList<>();
    public String isChecked = "isChecked",itemTitle = "title";
    private Dialog dialog;
    public PopupList3.PopupListDone3<T> listener;
    public CustomPopupAdapter3(List<T> itemList, Context context, Dialog dialog, PopupList3.PopupListDone3<T> listener) {

        this.itemList = itemList;
        this.context = context;
        this.dialog = dialog;
        this.listener =listener;
    }
    /**
     * Queues a notifyItemChanged per row on the calling thread's Handler, so rebinding runs after
     * the tap handler returns.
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
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_overview_only_text, parent, false);
            return new CustomPopupViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final T item = itemList.get(position);
        CustomPopupViewHolder singleViewHolder = (CustomPopupViewHolder) holder;

        String temp = "Set title";
        try {
            temp = String.valueOf (item.getClass().getField(itemTitle).get(item));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
       singleViewHolder.itemTitle.setText(temp);
        singleViewHolder.itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new selection holding only the tapped row.
                listOfIntPos.clear();

                if (!listOfIntPos.contains(position)) {
                    listOfIntPos.add(position);
                }
                if (position == 0) {

                    String firstItemTitle = "Set title";
                    Object item0 = itemList.get(0);
                    try {
                        firstItemTitle = String.valueOf (item0.getClass().getField(itemTitle).get(item0));
                    } catch (NoSuchFieldException e0) {
                        e0.printStackTrace();
                    } catch (IllegalAccessException e0) {
                        e0.printStackTrace();
                    }
                    // Only a first row titled "All" expands the selection to every index. With 3
                    // rows, tapping row 0 gives [0,1,2], and all three items get isChecked true.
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

                // Guard before committing: with no position selected the dialog stays open and a
                // toast asks for a selection.
                if (listOfIntPos.size() == 0) {
                    Toast.makeText(App.context, "Please make a selection", Toast.LENGTH_LONG).show();
                    return;
                }

                // The dialog is dismissed before the items are updated and the listener is called.
                dialog.dismiss();


                for (int i = 0; i < itemList.size(); i++) {
                    Object item0 = itemList.get(i);
                    if (listOfIntPos.contains(i)) {
                        try {
                            // setBoolean needs a public primitive boolean field. A missing field
                            // is only logged, but a field of another type throws
                            // IllegalArgumentException, which is not caught here.
                            itemList.get(i).getClass().getField(isChecked).setBoolean(item0, true);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            itemList.get(i).getClass().getField(isChecked).setBoolean(item0, false);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // The listener gets the same list instance the adapter shows, with each item's
                // isChecked flag now matching the selection.
                listener.resultList(itemList);


            }
                });





    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CustomPopupViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle;

        public CustomPopupViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.dialog_item_title);
        }
    }

}
