/*
 * Shows a dialog without a title bar that lists rows of icon and text, with an optional heading.
 * showIconListPopup inflates popup_list_icon and fills its RecyclerView through IconPopupAdapter
 * from the two parallel lists. It then shows or removes the title bar according to the flag, and
 * the minimize view closes the dialog.
 */
package com.valteto.merchant.Popups.iconPopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;

import java.util.List;

public class IconPopup {

    /**
     * text_list sets the row count. image_list must have at least as many entries, since the
     * adapter reads both lists at the same position.
     */
    public void showIconListPopup(List<String> text_list,
                                  List<Integer> image_list,
                                  boolean show_titleLay,
                                  String title, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // must come before setContentView
        dialog.setContentView(R.layout.popup_list_icon);

        TextView popup_minimize = dialog.findViewById(R.id.popup_minimize);
        RecyclerView rl_list = dialog.findViewById(R.id.rl_list);

        LinearLayout title_lay =  dialog.findViewById(R.id.title_lay);
        TextView title_text =  dialog.findViewById(R.id.title_text);

        // A vertical list layout is set here, because without a layout manager the RecyclerView
        // shows no rows.
        rl_list.setLayoutManager(new LinearLayoutManager(context));
        IconPopupAdapter iconPopupAdapter = new IconPopupAdapter(context, text_list, image_list);
        rl_list.setAdapter(iconPopupAdapter);

        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if(show_titleLay){
            title_lay.setVisibility(View.VISIBLE);
            title_text.setText(title);
        }else{
            // GONE rather than INVISIBLE, so the hidden title takes no space.
            title_lay.setVisibility(View.GONE);
        }

        // The window background is cleared so only the layout's own drawing shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
