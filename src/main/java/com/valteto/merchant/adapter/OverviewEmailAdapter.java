/*
 * Shows a checkbox list of email options and tracks the selection as a list of row positions, not
 * as flags on the models. Row 0 is a "select all" entry: ticking it adds every position, and
 * unticking it clears them all. Ticking any other row adds or drops position 0 depending on
 * whether every position from 1 up is selected. The row and its checkbox run the same toggle
 * logic, and notifyAdapter then refreshes all rows from listOfIntPos.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.EmailListItem;

import java.util.ArrayList;
import java.util.List;

public class OverviewEmailAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the caller's list, so both share one instance.
     */
    public List<EmailListItem> emailList = new ArrayList<>();
    private Context context;

    public OverviewEmailAdapter(Context context, List<EmailListItem> emailList2) {
        this.context = context;
        this.emailList = emailList2;
    }

    /**
     * Each notification is posted so that it runs after the current click handler returns. Binding
     * then redraws every checkbox from listOfIntPos.
     */
    public void notifyAdapter() {
        for (int i = 0; i < emailList.size(); i++) {
            final int finalI = i;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(finalI, emailList.get(finalI));
                }
            });

        }

    }

    /**
     * Selected row indices; public so that outside code can read or preset the selection. The
     * selection stays tied to indices, so it follows positions rather than items if emailList
     * changes.
     */
    public List<Integer> listOfIntPos = new ArrayList<>();
    /**
     * Scratch list rebuilt on each click to hold positions 1 through size minus 1.
     */
    List<Integer> compareList = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview_email, parent, false);

        return new OverviewEmailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        OverviewEmailViewHolder temp = (OverviewEmailViewHolder) holder;
        // Only the displayed label changes; the model keeps the name "Others".
        if (emailList.get(position).emailNmae.equals("Others")) {
            temp.emailNmae.setText("Campaigns & Customer App");
        } else {
            temp.emailNmae.setText(emailList.get(position).emailNmae);
        }

        // The checkbox always mirrors listOfIntPos, which keeps recycled holders from showing a
        // stale tick.
        if (listOfIntPos.contains(position)) {
            temp.checkBox.setChecked(true);
        } else {
            temp.checkBox.setChecked(false);
        }

        temp.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listOfIntPos.contains(position)) {
                    try {
                        // Removal goes through removePositionedObject because
                        // listOfIntPos.remove(position) would pick the remove(int index) overload
                        // and drop the wrong element.
                        removePositionedObject(position);
                    } catch (Exception e) {
                        Log.e("position", " insteat of object");
                    }

                } else {
                    if (!listOfIntPos.contains(position)) {
                        listOfIntPos.add(position);
                    }
                }

                // Example: 4 rows with listOfIntPos [2]. A click on row 0 adds 0, giving [2, 0],
                // and the loop then adds 1 and 3, giving [2, 0, 1, 3]. If row 0 was instead
                // unticked, the list is cleared.
                if (position == 0) {

                    for (int i = 0; i < emailList.size(); i++) {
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

                } else {
                    // compareList gets positions 1 through size minus 1, which are the rows that
                    // must all be selected for row 0 to be ticked.
                    compareList.clear();
                    for (int i = 1; i < emailList.size(); i++) {
                        if (!compareList.contains(i)) {
                            compareList.add(i);
                        }
                    }

                    // Example: 3 rows with [0, 1, 2]. Clicking row 2 removes it, leaving [0, 1],
                    // and [1, 2] is not fully contained, so 0 is removed too, leaving [1].
                    if (listOfIntPos.containsAll(compareList)) {
                        listOfIntPos.add(0);
                    } else {
                        try {
                            // Removes only the first 0 found, and does nothing if 0 is absent.
                            removePositionedObject(0);
                        } catch (Exception e) {

                        }
                    }


                }

                notifyAdapter();
            }
        });


        // Same steps as the row handler. Clicking the box toggles its look first, then
        // notifyAdapter rebinds it from listOfIntPos.
        temp.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listOfIntPos.contains(position)) {
                    try {
                        removePositionedObject(position);
                    } catch (Exception e) {
                        Log.e("position", " insteat of object");
                    }

                } else {
                    if (!listOfIntPos.contains(position)) {
                        listOfIntPos.add(position);
                    }
                }

                if (position == 0) {

                    for (int i = 0; i < emailList.size(); i++) {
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

                } else {

                    compareList.clear();
                    for (int i = 1; i < emailList.size(); i++) {
                        if (!compareList.contains(i)) {
                            compareList.add(i);
                        }
                    }


                    if (listOfIntPos.containsAll(compareList)) {
                        listOfIntPos.add(0);
                    } else {
                        try {
                            removePositionedObject(0);
                        } catch (Exception e) {

                        }
                    }


                }

                notifyAdapter();
            }
        });
    }

    /**
     * Scans for the first element equal to the given value and removes it by index; the comparison
     * unboxes the Integer, so it compares numbers, not references. It does nothing when the value
     * is absent.
     */
    private void removePositionedObject(int positionalObect) {
        int isSecurityPresent = -1;
        for (int g = 0; g < listOfIntPos.size(); g++) {
            if (listOfIntPos.get(g) == positionalObect) {
                isSecurityPresent = g;
                break;
            }
        }
        if (isSecurityPresent != -1) {
            listOfIntPos.remove(isSecurityPresent);
        }

    }


    public class OverviewEmailViewHolder extends RecyclerView.ViewHolder {
        TextView emailNmae;
        LinearLayout rootView;
        CheckBox checkBox;


        public OverviewEmailViewHolder(View itemView) {
            super(itemView);
            emailNmae = itemView.findViewById(R.id.email_name);
            checkBox = itemView.findViewById(R.id.check_box);
            rootView = itemView.findViewById(R.id.emailSelectRoot);


        }


    }


    @Override
    public int getItemCount() {
        return emailList.size();
    }


}
