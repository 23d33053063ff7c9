/*
 * Dialog fragment that inflates info_of_credit_reedem_popup as its content and closes itself when
 * the dismissInfo view is tapped. It reads no arguments or saved state.
 */
package com.valteto.merchant.utilities.CustomPopup;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;

public class PopUpDetailsCreditInfo extends DialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_of_credit_reedem_popup, container, false);
        TextView text =view .findViewById(R.id.dismissInfo);
        text.setOnClickListener(v -> dismiss());

        return view;

    }
}
