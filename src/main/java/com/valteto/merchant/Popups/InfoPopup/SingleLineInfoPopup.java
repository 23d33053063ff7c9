/*
 * Shows a dialog from popup_single_line_info that holds one piece of text, given at construction,
 * and a button that closes it. Each showInfoPopup call builds a new dialog, so the same instance
 * can be shown again.
 */
package com.valteto.merchant.Popups.InfoPopup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteto.merchant.R;

public class SingleLineInfoPopup {

    /**
     * Text shown in info_text_value. The constructor replaces the empty default.
     */
    private String textValue = "";
    private Context context;

    public SingleLineInfoPopup(Context context, String textValue) {
        this.context = context;
        this.textValue = textValue;
    }

    public void showInfoPopup() {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_single_line_info);

        TextView infoText = dialog.findViewById(R.id.info_text_value);
        TextView dismissButton = dialog.findViewById(R.id.info_dismiss_button);

        infoText.setText(this.textValue);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
