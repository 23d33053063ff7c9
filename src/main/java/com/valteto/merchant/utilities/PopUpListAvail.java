/*
 * Dialog that lets the user pick a table availability filter and sends the choice back to the host
 * TableAddEditActivity. The radio group listener records a name and a numeric id for the checked
 * button. Apply dismisses the dialog, then calls setFilter with those values, or cancelPopUp when
 * no button was checked. Cancel only dismisses the dialog.
 */
package com.valteto.merchant.utilities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valteto.merchant.GMS.table.TableAddEditActivity;
import com.valteto.merchant.R;

public class PopUpListAvail extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /** Getting the fragment view */
        View rootView = inflater.inflate(R.layout.select_availability, container,
                false);

        TextView apply = rootView.findViewById(R.id.apply);
        TextView cancelFilterDialog = rootView.findViewById(R.id.cancel_filter);
        final RadioGroup filterTypeRadioGroup = rootView.findViewById(R.id.selectTypeOfDelivery);

        // One-element arrays let the anonymous listeners below share and change these values,
        // since the locals they capture must be final.
        final String[] filterName = {""};
        final int[] filterId = new int[1];
        filterTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids sent to the activity: All is 2, Available is 1 and Occupied is 0.
                if (checkedId == R.id.avialAll) {
                    filterId[0] = 2;
                    filterName[0] = "All";
                } else if (checkedId == R.id.available) {
                    filterId[0] = 1;
                    filterName[0] = "Available";
                } else if (checkedId == R.id.occupied) {
                    filterId[0] = 0;
                    filterName[0] = "Occupied";
                }
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                // Assumes the host activity is TableAddEditActivity; the cast throws
                // ClassCastException under any other host.
                TableAddEditActivity activity = (TableAddEditActivity) getActivity();
                if (filterName[0] == "") {
                    activity.cancelPopUp();
                } else {
                    activity.setFilter(filterName[0], filterId[0]);
                }

            }
        });
        cancelFilterDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        return rootView;
    }

}
