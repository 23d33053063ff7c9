/*
 * Shows a list of TokenList rows, each either an add button or an editable count, and keeps the
 * rows' on, seg and textCount fields in step with what the user does. Row 0 is a master row.
 * Tapping its add view switches every other row on but locked (seg false), and typing in its count
 * copies the text into every other row. notifyAdapter then refreshes rows 1 onward through posted
 * messages. Those rows rebind from the shared list, so the model fields, not the views, carry the
 * state between binds.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.TokenList;
import com.valteto.merchant.utilities.ExtendedEditText;

import java.util.ArrayList;

public class TokenAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row positions index straight into this list; the click and text listeners read and change
     * its entries in place.
     */
    public ArrayList<TokenList> multiTokenList = new ArrayList<>();
    Context context;

    public TokenAdapterNew(Context ctx) {
        this.context = ctx;
    }

    /**
     * Keeps the caller's list object itself, so later changes to its entries made by this adapter
     * are seen by the caller, and then rebinds every row.
     */
    public void setList(ArrayList<TokenList> numberAdapter) {
        this.multiTokenList = numberAdapter;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_token_new, parent, false);
        return new ViewHolderItemNew(v1);
    }

    /**
     * Starts at 1 so row 0, whose own listener calls this, is not rebound while the user is typing
     * in it; a rebind would clear its focus. Each refresh is posted to the current thread's
     * looper, so it runs after the text or click callback that asked for it has returned.
     */
    public void notifyAdapter() {
        for (int position = 1; position < multiTokenList.size(); position++) {
            int finalPosition = position;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The model is passed as a payload, but onBindViewHolder with payloads is not
                    // overridden, so each row gets a full bind.
                    notifyItemChanged(finalPosition, multiTokenList.get(finalPosition));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TokenList model = multiTokenList.get(position);
        final ViewHolderItemNew viewHolderItem = (ViewHolderItemNew) holder;
        viewHolderItem.tokenCount.setTag(position);
        // Both calls come before any setText in this bind, and the new watcher is attached only
        // afterwards, so putting the stored count into the field never runs this bind's copying
        // logic.
        viewHolderItem.tokenCount.clearFocus();
        viewHolderItem.tokenCount.clearTextChangedListeners();
        // Row 0's count is always editable once on; other rows take their enabled state from seg.
        if (position == 0) {

            viewHolderItem.tokenName.setText(model.name);

            if (model.on) {
                viewHolderItem.add_view.setVisibility(View.GONE);
                viewHolderItem.tokenCount.setVisibility(View.VISIBLE);
                viewHolderItem.tokenCount.setText(model.textCount);
                viewHolderItem.tokenCount.setAlpha(1f);
                viewHolderItem.tokenCount.setEnabled(true);
            } else {
                viewHolderItem.tokenCount.setVisibility(View.GONE);
                viewHolderItem.add_view.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolderItem.tokenName.setText(model.name);

            if (model.on) {
                viewHolderItem.add_view.setVisibility(View.GONE);
                viewHolderItem.tokenCount.setVisibility(View.VISIBLE);
                viewHolderItem.tokenCount.setText(model.textCount);
                // A row switched on by the master row has seg false, so its field shows the copied
                // value at half alpha and cannot be edited.
                viewHolderItem.tokenCount.setEnabled(model.seg);
                viewHolderItem.tokenCount.setAlpha(model.seg ? 1f : .5f);
            } else {
                viewHolderItem.tokenCount.setVisibility(View.GONE);
                viewHolderItem.add_view.setVisibility(View.VISIBLE);
            }
        }


        viewHolderItem.tokenCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first item's count is copied to all other items
                if (position == 0) {
                    // Writes the same string into rows 1 to the end; for example, with four rows,
                    // typing "3" in row 0 sets rows 1, 2 and 3 to "3" before they are refreshed.
                    for (int j = 1; j < multiTokenList.size(); j++) {
                        multiTokenList.get(j).textCount = s.toString();
                    }
                    notifyAdapter();
                }
                // Every row, row 0 included, stores its own typed text, so a later rebind shows it
                // again.
                multiTokenList.get(position).textCount = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        viewHolderItem.tokenCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard from this field's window once the count field loses
                // focus.
                if (!hasFocus) {
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });

        viewHolderItem.add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row 0's add tap turns all other rows on but locked and marks row 0 itself as the
                // editable one; its field is enabled here directly because row 0 is not rebound by
                // notifyAdapter.
                if (position == 0) {
                    for (int j = 1; j < multiTokenList.size(); j++) {
                        multiTokenList.get(j).seg = false;
                        multiTokenList.get(j).on = true;
                    }
                    multiTokenList.get(0).seg = true;
                    notifyAdapter();
                    viewHolderItem.tokenCount.setEnabled(true);
                    viewHolderItem.tokenCount.setAlpha(1f);
                }

                viewHolderItem.add_view.setVisibility(View.GONE);
                viewHolderItem.tokenCount.setVisibility(View.VISIBLE);
                multiTokenList.get(position).on = true;
                // This setText fires the watcher attached above, so the row's textCount becomes
                // "1", and for row 0 "1" is also copied into every other row.
                viewHolderItem.tokenCount.setText("1");
                // Puts the cursor after the single character just set.
                viewHolderItem.tokenCount.setSelection(1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return multiTokenList.size();
    }

    /**
     * Looks up the row's views once per holder so binds only update them.
     */
    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        ExtendedEditText tokenCount;
        ImageView plus, minus;
        TextView tokenName;
        LinearLayout add_view, rootView;

        public ViewHolderItemNew(View view) {
            super(view);
            tokenName = view.findViewById(R.id.token_name);
            tokenCount = view.findViewById(R.id.txt_count_token);
            plus = view.findViewById(R.id.plus_token);
            minus = view.findViewById(R.id.minus_token);
            add_view = view.findViewById(R.id.add_view);
            rootView = view.findViewById(R.id.token_root_view);
        }
    }

    private void setAnimation(View viewToAnimate, int position, int lastPosition) {
        // Animate only items past the last position
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_item);
            viewToAnimate.startAnimation(animation);
        }
    }
}
