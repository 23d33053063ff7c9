/*
 * Dialog that shows the QR bitmap held in HomeNew's static qrImageBitmap, with a button that
 * dismisses it and no title bar.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valteto.merchant.R;

public class QRShowFrag extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The bitmap is read when the view is built, so HomeNew.qrImageBitmap must be set before
        // this dialog is shown.
        View view = inflater.inflate(R.layout.show_qr_frag, container, false);
        ((ImageView) view.findViewById(R.id.ivQR)).setImageBitmap(HomeNew.qrImageBitmap);
        view.findViewById(R.id.bdDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRShowFrag.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set; Android
        // rejects the request after that point.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
