/*
 * Shows a dialog with a selectable list of T items plus Apply and Cancel buttons, without search.
 * The caller sets isChecked and itemTitle to the names of public fields on T and calls
 * showMyPopup2. Items whose boolean field is true become the adapter's starting positions in
 * itemList. Apply requires at least one position, then writes true or false into every item's flag
 * and passes the caller's own list to resultList2.
 */
package com.valteto.merchant.utilities.CustomPopup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.SegmentNew;
import com.valteto.merchant.utilities.App;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PopupListInactive<T> extends Dialog {

    /**
     * Called on Apply with the caller's own itemList, after every item's flag has been rewritten.
     */
    public PopupListDone2<T> listener;


    /**
     * Name of a public boolean field on T that is read to seed the selection and written on Apply.
     */
    public String isChecked = "";
    /**
     * Name of a public field on T that is passed to the adapter and checked by isValidFields.
     */
    public String itemTitle = "";

    public PopupListInactive(Context context) {
        super(context);
    }

    public PopupListInactive(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PopupListInactive(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Wraps Dialog.setCancelable; this class never calls it otherwise, so the dialog keeps
     * Dialog's default of being cancelable unless this is used.
     */
    public void setCancellable(boolean flag) {
        this.setCancelable(flag);
    }

    public void setListener(PopupListDone2<T> listener) {
        this.listener = listener;
    }

    /**
     * Works on itemList directly with no copy, so positions index into it and Apply changes the
     * caller's items in place.
     */
    public void showMyPopup2(final List<T> itemList, boolean multipleSelect, String Title) {

        if (!isChecked.equals("") && !itemTitle.equals("")) {

            // Only the first element's class is checked; an empty list shows an empty popup.
            if (!isValidFields(itemList)) {
                Toast.makeText(getContext(), "Fields you entered does not exists in your defined class", Toast.LENGTH_SHORT).show();
                return;
            }

            //apply custom popup
            setContentView(R.layout.my_custom_popup2);

            RelativeLayout mainLay = findViewById(R.id.main);

            //recuclerview / apply and cancel button
            RecyclerView emailSelectionfRV = findViewById(R.id.email_list_rv);
            TextView applybutton = findViewById(R.id.apply);
            TextView cancelbtn = findViewById(R.id.cancel_filter);
            TextView titletxt = findViewById(R.id.qq);
            titletxt.setText(Title);
            emailSelectionfRV.setLayoutManager(new LinearLayoutManager(getContext()));

            // Without search, itemList serves as both the displayed list and the full list, and
            // the search flag is false.
            final CustomPopupAdapter adapter = new CustomPopupAdapter(itemList, getContext(), false, itemList, false);

            adapter.isChecked = this.isChecked;
            adapter.itemTitle = this.itemTitle;
            adapter.multipleSelect = multipleSelect;

            //set all the values s.t, if any items in list current is checked then it will be added to list

            List<Integer> listOfIntegerspos = new ArrayList<>();

            // Items whose class lacks the field, or whose flag cannot be read, count as unchecked
            // because flag stays false.
            for (int i = 0; i < itemList.size(); i++) {

                T temp = itemList.get(i);
                boolean flag = false;

                try {
                    Field f = temp.getClass().getField(isChecked);
                    flag = f.getBoolean(temp);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

                if (flag) {
                    listOfIntegerspos.add(i);

                }
            }

            adapter.listOfIntPos.addAll(listOfIntegerspos);


            //setting up adapter
            emailSelectionfRV.setAdapter(adapter);


            //button functions
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            applybutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Apply requires at least one selected position; there is no override for an
                    // empty selection here, so a toast keeps the dialog open instead.
                    if (adapter.listOfIntPos.size() != 0) {
                        dismiss();

                        //set isChecked values and call listener
                        for (int i = 0; i < itemList.size(); i++) {

                            // Every item is rewritten, so an unselected item loses any flag that
                            // was true before.
                            T temp = itemList.get(i);

                            if (adapter.listOfIntPos.contains(i)) {
                                try {
                                    Field f = itemList.get(i).getClass().getField(isChecked);
                                    f.setBoolean(temp, true);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Field f = itemList.get(i).getClass().getField(isChecked);
                                    f.setBoolean(temp, false);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The listener gets back the same list object the caller passed in, now
                        // with updated flags.
                        listener.resultList2(itemList);


                    } else {
                        Toast.makeText(App.context, "Please make a selection", Toast.LENGTH_LONG).show();
                    }

                }
            });

            show();


        } else {
            Toast.makeText(getContext(), "Please enter the field name : 'isChecked' , 'itemTitle' ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * True when the list is empty, or when both names match public fields, inherited ones
     * included, of the first element's class.
     */
    public boolean isValidFields(List<T> list) {

        boolean valid = false;

        if (list.isEmpty()) {
            return true;
        }

        //get the very first index element and see its fields , it it is valid
        Field[] fields = list.get(0).getClass().getFields();
        boolean checkedF = false;
        boolean titleF = false;

        for (Field f : fields) {
            if (f.getName().equals(isChecked)) {
                checkedF = true;
            }

            if (f.getName().equals(itemTitle)) {
                titleF = true;
            }
        }

        if (checkedF && titleF) {
            valid = true;
        }


        return valid;


    }

    /**
     * Callback for Apply; the list holds all items, and the selection is read from each item's
     * isChecked field.
     */
    public interface PopupListDone2<T> {
        void resultList2(List<T> list);
    }

    /**
     * Its body is empty and it does not touch listener, so only setListener changes the callback.
     */
    public void setListener2(SegmentNew listener) {

    }


}
