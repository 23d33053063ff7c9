/*
 * Shows a dialog that lists items of type T under a title; the caller names a public boolean field
 * (isChecked) and a title field (itemTitle) on T. showMyPopup checks these names by reflection and
 * seeds the adapter's selected positions from items whose flag is true. It then hands the adapter
 * both this dialog and the listener. The dialog has no Apply or Cancel buttons, and this class
 * never calls the listener itself.
 */
package com.valteto.merchant.utilities.CustomPopup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.SegmentNew;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PopupList3<T> extends Dialog {

    public PopupListDone3<T> listener;

    /**
     * This dialog itself, kept so it can be handed to the adapter.
     */
    Dialog myDialog = this;

    public String isChecked = "";
    public String itemTitle = "";

    public PopupList3(Context context) {
        super(context);
    }

    public PopupList3(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PopupList3(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(PopupListDone3<T> listener) {
        this.listener = listener;
    }

    public void showMyPopup(List<T> itemList, boolean multipleSelect, String Title) {

        if (!isChecked.equals("") && !itemTitle.equals("")) {

            // Checks only the first element's class; an empty itemList passes.
            if (!isValidFields(itemList)) {
                Toast.makeText(getContext(), "Fields you entered does not exists in your defined class", Toast.LENGTH_SHORT).show();
                return;
            }

            //apply custom popup
            setContentView(R.layout.my_custom_popup3);

            RelativeLayout mainLay = findViewById(R.id.main);

            RecyclerView emailSelectionfRV = findViewById(R.id.email_list_rv);
            TextView titletxt = findViewById(R.id.qq);
            titletxt.setText(Title);
            emailSelectionfRV.setLayoutManager(new LinearLayoutManager(getContext()));

            // Java passes the listener's current value here, so setListener must be called before
            // showMyPopup for the adapter to receive it.
            final CustomPopupAdapter3 adapter = new CustomPopupAdapter3(itemList, getContext(), myDialog, listener);

            adapter.isChecked = this.isChecked;
            adapter.itemTitle = this.itemTitle;

            //set all the values s.t, if any items in list current is checked then it will be added to list

            List<Integer> listOfIntegerspos = new ArrayList<>();

            // Positions index directly into itemList, since this dialog has no filter; items whose
            // flag cannot be read count as unchecked.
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




            // An exception from show() is swallowed, which leaves the dialog unshown with no
            // notice.
            try {

                show();

            } catch (Exception e) {
            }


        } else {
            Toast.makeText(getContext(), "Please enter the field name : 'isChecked' , 'itemTitle' ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * True when the list is empty or both names match public fields of the first element's class.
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
     * Callback type passed on to the adapter; resultList is not invoked anywhere in this class.
     */
    public interface PopupListDone3<T> {
        void resultList(List<T> list);
    }

    /**
     * Its body is empty, so a call that resolves to this overload leaves listener unchanged.
     */
    public void setListener(SegmentNew listener) {

    }
}
