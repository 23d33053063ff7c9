/*
 * Shows a dialog that lists items of any type T, lets the user check one or many, and reports back
 * through a PopupListDone callback. The caller sets isChecked and itemTitle to the names of public
 * fields on T, then calls showMyPopup. Reflection reads the boolean field to seed the adapter's
 * selected positions and writes it back on Apply. Those positions index into templist, a copy of
 * itemList that the optional search bar filters and then re-seeds from the item flags. On Apply
 * the listener receives every item with its flag updated, so callers read the selection from each
 * item rather than from the list's contents.
 */
package com.valteto.merchant.utilities.CustomPopup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.SegmentNew;
import com.valteto.merchant.utilities.App;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PopupList<T> extends Dialog {

    /**
     * Receives the result of Apply and must be set before the user presses Apply, since the
     * handler calls it directly.
     */
    public PopupListDone<T> listener;


    /**
     * Name of a public boolean field on T that marks an item as checked; it is read to seed the
     * selection and written on Apply, all by reflection.
     */
    public String isChecked = "";
    /**
     * Name of a public field on T whose String.valueOf form the search filter matches against; it
     * must also exist for isValidFields to pass.
     */
    public String itemTitle = "";

    public String item_id = "";

    /**
     * Copied to the adapter as it is; this class does not read it itself.
     */
    public String isEnabled = "";
    /**
     * Shows the search bar and, on Apply, makes the listener receive the merged full itemList
     * instead of templist.
     */
    public boolean isSarchBarVisible = false;

    /**
     * Only the exact string "yes" lets Apply go through with no item selected, in which case every
     * visible item is written as unchecked.
     */
    public String isRestrict = "";

    /**
     * When true the Cancel button is hidden, and because the dialog is made non-cancelable, Apply
     * is then the only button that closes it.
     */
    public boolean isCancleDisable = false;

    /**
     * Working list the adapter shows: a copy of itemList that the search watcher rebuilds in
     * place, so adapter positions always index into this list.
     */
    List<T> templist = new ArrayList<T>();

    T lastSelectedItem;

    public PopupList(Context context) {
        super(context);
    }

    public PopupList(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PopupList(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(PopupListDone<T> listener) {
        this.listener = listener;
    }

    public void showMyPopup(final List<T> itemList,final boolean multipleSelect, String Title) {

        // Copying rather than aliasing lets the filter drop entries from templist without changing
        // the caller's itemList, and clearing first removes items left over from an earlier call.
        this.templist.clear();
        this.templist.addAll(itemList);

        // Both field names must be set before the call; if either is empty, only a toast appears
        // and no dialog opens.
        if (!isChecked.equals("") && !itemTitle.equals("")) {

            // Checks only the class of the first element, so every item is expected to share it;
            // an empty list is rejected here.
            if (!isValidFields(itemList)) {
                Toast.makeText(getContext(), "Fields you entered does not exists in your defined class", Toast.LENGTH_SHORT).show();
                return;
            }

            //apply custom popup
            setContentView(R.layout.my_custom_popup);

            RelativeLayout mainLay = findViewById(R.id.main);

            //recuclerview / apply and cancel button
            RecyclerView emailSelectionfRV = findViewById(R.id.email_list_rv);
            TextView applybutton = findViewById(R.id.apply);
            TextView cancelbtn = findViewById(R.id.cancel_filter);
            TextView titletxt = findViewById(R.id.qq);
            EditText searchbar = findViewById(R.id.search_bar);
            if(this.isSarchBarVisible == true) {
                searchbar.setVisibility(View.VISIBLE);
            }else{
                searchbar.setVisibility(View.GONE);
            }
            titletxt.setText(Title);
            // Back presses and outside touches no longer close the dialog, so only Cancel and
            // Apply do.
            setCancelable(false);
            emailSelectionfRV.setLayoutManager(new LinearLayoutManager(getContext()));

            // The adapter gets the filtered list to display, the full list alongside it, and the
            // search flag.
            final CustomPopupAdapter adapter = new CustomPopupAdapter(templist, getContext(),false,itemList, isSarchBarVisible);

            adapter.isChecked = this.isChecked;
            adapter.itemTitle = this.itemTitle;

            adapter.isEnabled = this.isEnabled;

            adapter.isRestrict = this.isRestrict;

            adapter.multipleSelect = multipleSelect;

            //set all the values s.t, if any items in list current is checked then it will be added to list

            List<Integer> listOfIntegerspos = new ArrayList<>();

            // Seeds the selection from each item's current flag; an item whose class lacks the
            // field, or whose flag cannot be read, counts as unchecked because flag stays false.
            for (int i = 0; i < templist.size(); i++) {

                T temp = templist.get(i);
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


            //filter the list by title as the search text changes
            searchbar.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charString, int start, int i1, int count) {

                    //rebuild the filtered list on every text change
                    templist.clear();

                    // Whitespace-only text restores every item, but the prefix test below uses the
                    // untrimmed text, so a leading space must also appear at the start of the
                    // title.
                    if (charString.toString().trim().equals("")) {
                        templist.addAll(itemList);

                    } else {


                        for (int i = 0; i < itemList.size(); i++) {


                            try {
                                Field f = itemList.get(i).getClass().getField(itemTitle);
                                String value = String.valueOf(f.get(itemList.get(i)));


                                // Case-insensitive prefix match: with titles Apple and Banana,
                                // typing "ba" keeps only Banana.
                                if (value.toLowerCase().startsWith(charString.toString().toLowerCase())) {
                                    templist.add(itemList.get(i));

                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }


                        }

                    }

                    // The old positions referred to the previous filtered list, so they are
                    // rebuilt from the items' flags; for example, [A, B, C] filtered to [C] with C
                    // flagged moves C's position from 2 to 0.
                    List<Integer> listOfIntegerspos = new ArrayList<>();

                    for (int i = 0; i < templist.size(); i++) {

                        T temp = templist.get(i);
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

                    adapter.listOfIntPos.clear();
                    adapter.listOfIntPos.addAll(listOfIntegerspos);
                    adapter.notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable editable) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });



            //button functions
            if(isCancleDisable==true){
                cancelbtn.setVisibility(View.GONE);
            }else{
                cancelbtn.setVisibility(View.VISIBLE);
            }
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        dismiss();
                    }catch (Exception e){}

                }
            });

            applybutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With nothing selected and isRestrict not "yes", a toast asks for a selection
                    // and the dialog stays open.
                    if (isRestrict.equals("yes") || adapter.listOfIntPos.size() != 0) {

                        dismiss();

                        List<T> tempselectedList = new ArrayList<>();

                        // Writes each visible item's flag from the adapter's positions, true if
                        // selected and false otherwise, so the items themselves carry the result.
                        for(int i=0;i<templist.size();i++){
                            T temp = templist.get(i);
                            if(adapter.listOfIntPos.contains(i)){
                                try {
                                    Field f = templist.get(i).getClass().getField(isChecked);

                                    f.setBoolean(temp,true);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                }

                                tempselectedList.add(temp);
                            }
                            else{
                                try {
                                    Field f = templist.get(i).getClass().getField(isChecked);
                                    f.setBoolean(temp,false);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        List<T> actualShiftedList = new ArrayList<>();

                        //with the search bar, copy the isChecked values onto the full list before passing it to the listener
                            if(isSarchBarVisible) {
                                // Example: itemList [A, B, C] filtered to [B] with B chosen sets B
                                // to true. In single select, A and C are set false; in multiple
                                // select they keep their flags. All three go into
                                // actualShiftedList in their original order.
                                for (int i = 0; i < itemList.size(); i++) {
                                    T temp2 = itemList.get(i);
                                    if (tempselectedList.contains(temp2)) {
                                        try {
                                            temp2.getClass().getField(isChecked).setBoolean(temp2, true);
                                            itemList.get(i).getClass().getField(isChecked).setBoolean(temp2, true);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                        }

                                        tempselectedList.add(temp2);
                                    } else if (!multipleSelect || templist.contains(temp2)) {
                                        // A single choice replaces one hidden by the filter; in a
                                        // multiple choice hidden items keep their check.
                                        try {
                                            temp2.getClass().getField(isChecked).setBoolean(temp2, false);
                                            itemList.get(i).getClass().getField(isChecked).setBoolean(temp2, false);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    actualShiftedList.add(temp2);
                                }
                            }


                        // Without the search bar, templist is never filtered, so in both branches
                        // the listener gets every item, each with its updated flag.
                        if(isSarchBarVisible){
                            listener.resultList(actualShiftedList);
                        }else{
                            listener.resultList(templist);
                        }


                    } else {
                        Toast.makeText(App.context, "Please make a selection", Toast.LENGTH_LONG).show();
                    }

                }
            });

            // An exception from show() is swallowed, which leaves the dialog unshown with no
            // notice.
            try{

            show();

            }catch (Exception e){}


        } else {
            Toast.makeText(getContext(), "Please enter the field name : 'isChecked' , 'itemTitle' ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true only when both named fields exist as public fields, including inherited ones,
     * on the first element's class; returns false on an empty list.
     */
    public boolean isValidFields(List<T> list) {

        boolean valid = false;

        if (list.isEmpty()) {
            return false;
        }

        //get the very first index element and see its fields , it it is valid
        Field[] fields = list.get(0).getClass().getFields();
        boolean checkedF = false;
        boolean titleF = false;

        // One pass sets both flags; if both names refer to the same field, that single match
        // satisfies both.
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
     * Callback for Apply; the list passed in holds every item, not only the selected ones, so the
     * receiver checks each item's isChecked field.
     */
    public interface PopupListDone<T> {
        void resultList(List<T> list);
    }

    /**
     * Its body is empty, so a call that resolves to this overload leaves listener unchanged.
     */
    public void setListener(SegmentNew listener) {

    }


}
