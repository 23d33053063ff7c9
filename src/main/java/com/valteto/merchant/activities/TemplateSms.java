/*
 * Shows three template rows, each inflated from item_templt. Tapping a row's check image copies
 * that row's text to the clipboard and shows a toast. The adapter binds no data, so each row's
 * text is whatever the layout itself defines.
 */
package com.valteto.merchant.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;

public class TemplateSms extends BaseActivity {

    TemplateAdapter adapter;
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_templt);

        back = findViewById(R.id.banck);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new TemplateAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }


    /**
     * Caches the row's title and check image so binding doesn't repeat the view lookups.
     */
    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {


        TextView bookletName;
        ImageView check_on;

        public ViewHolderItemNew(View itemView) {
            super(itemView);
            check_on = itemView.findViewById(R.id.check_img);
            bookletName = itemView.findViewById(R.id.tv_booket_tittle);

        }
    }

    /**
     * Declared as an inner, non-static class so it can call the activity's getSystemService and
     * showToast directly.
     */
    private class TemplateAdapter extends RecyclerView.Adapter {
        Context context;

        public TemplateAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passes false for attachToRoot because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_templt, viewGroup, false);
            return new ViewHolderItemNew(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Declared final so the click listener can read this row's title text at the moment of
            // the tap.
            final ViewHolderItemNew viewHolderItemNew = (ViewHolderItemNew) holder;
            viewHolderItemNew.check_on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Text Templates", viewHolderItemNew.bookletName.getText().toString());
                    clipboard.setPrimaryClip(clip);

                    showToast("Template copied successfully");


                }
            });


        }

        @Override
        public int getItemCount() {
            // A fixed count: the three rows are bound identically, since nothing here depends on
            // position.
            return 3;
        }


    }
}
