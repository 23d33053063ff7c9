/*
 * Lists reward tokens, each with an on/off check, a single/multiple radio choice and a count
 * field, and writes every edit back into the TokenList models. Row 0 acts as a master. Changing
 * its check, count or radio choice copies values into rows 1 onward, then schedules a refresh of
 * those rows through notifyAdapter. Rows after 0 are also gated by allEnable, which the master
 * sets to the opposite of its own on state, so those rows are locked while the master is on. Each
 * bind detaches old listeners, applies the model and then attaches new listeners, so setting
 * widgets from the model does not write back into it.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.TokenList;
import com.valteto.merchant.utilities.ExtendedEditText;

import java.util.ArrayList;

public class TokenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list starts empty, so nothing shows until setList is called. After that it is held by
     * reference, so edits here change the caller's TokenList objects.
     */
    private ArrayList<TokenList> multiTokenList = new ArrayList<>();
    Context context;

    public TokenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setList(ArrayList<TokenList> multiTokenList) {
        this.multiTokenList = multiTokenList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_token, parent, false);
        return new ViewHolderItem(view);
    }

    /**
     * Refreshes rows 1 to size-1 only, since row 0 is the master that triggered the copy and
     * updates its own widgets. Each refresh is posted to the current thread's looper rather than
     * run inline, so it happens after the listener callback that called this method has returned.
     */
    private void notifyAdapter() {
        for (int i = 1; i < multiTokenList.size(); i++) {
            // The loop index is copied into a local so each Runnable captures that iteration's
            // value.
            int index = i;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(index, multiTokenList.get(index));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TokenList initialTokenList = multiTokenList.get(position);

        final ViewHolderItem viewHolder = (ViewHolderItem) holder;

        // Without these removals, a recycled holder's old listeners would fire during the setText
        // and setChecked calls below and write this row's values into the model at their old
        // position.
        viewHolder.multipleValue.clearTextChangedListeners();
        viewHolder.tokenCheck.setOnCheckedChangeListener(null);
        viewHolder.radioGroup.setOnCheckedChangeListener(null);

        // For rows after 0, allEnable is combined with on. With on and seg true but allEnable
        // false, because the master is on, the check, both radios and the count field are disabled
        // and the field is grey. With allEnable true, the count becomes enabled and white.
        if (position != 0) {
            viewHolder.multipleValue.setText(initialTokenList.textCount);
            viewHolder.tokenCheck.setEnabled(initialTokenList.allEnable);
            viewHolder.single.setEnabled(initialTokenList.allEnable && initialTokenList.on);
            viewHolder.single.setChecked(!initialTokenList.seg);
            viewHolder.multiple.setChecked(initialTokenList.seg);
            viewHolder.multiple.setEnabled(initialTokenList.allEnable && initialTokenList.on);
            viewHolder.tokenCheck.setChecked(initialTokenList.on);

            viewHolder.multipleValue.setEnabled(initialTokenList.allEnable && initialTokenList.on && initialTokenList.seg);
            if (initialTokenList.allEnable && initialTokenList.on && initialTokenList.seg)
                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_white_background);
            else
                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_grey_background);
        } else {
            // Row 0's check is always enabled, and its count field depends only on on and seg, so
            // the master can be toggled whatever its allEnable says; its radio buttons still
            // require allEnable.
            viewHolder.multipleValue.setEnabled(initialTokenList.on && initialTokenList.seg);
            viewHolder.tokenCheck.setEnabled(true);
            viewHolder.multipleValue.setText(initialTokenList.textCount);
            viewHolder.tokenCheck.setChecked(initialTokenList.on);
            viewHolder.single.setChecked(!initialTokenList.seg);
            viewHolder.multiple.setChecked(initialTokenList.seg);
            viewHolder.single.setEnabled(initialTokenList.allEnable && initialTokenList.on);
            viewHolder.multiple.setEnabled(initialTokenList.allEnable && initialTokenList.on);

            if (initialTokenList.on && initialTokenList.seg)
                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_white_background);
            else
                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_grey_background);
        }


        // tvReward shows the token's name.
        viewHolder.tvReward.setText(initialTokenList.name);

        // The listener is attached after the state has been set above. The previous listener
        // from a recycled holder was removed first, so it does not fire during the setChecked calls.
        viewHolder.tokenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes to the position captured at bind time.
                multiTokenList.get(position).on = b;

                // Turning the master on copies its count into every other row, forces them to
                // multiple and locks them. For example, a master count of "3" gives each row "3",
                // seg true, on true and allEnable false. Turning it off resets each row to "1" and
                // single and unlocks it.
                if (position == 0) {
                    for (int i = 1; i < multiTokenList.size(); i++) {
                        multiTokenList.get(i).on = b;
                        multiTokenList.get(i).allEnable = !b;
                        if (b) {
                            multiTokenList.get(i).textCount = multiTokenList.get(0).textCount;
                            multiTokenList.get(i).seg = true;
                        } else {
                            multiTokenList.get(i).textCount = "1";
                            multiTokenList.get(i).seg = false;
                        }
                    }


                    // notifyAdapter skips index 0, so row 0's widgets are updated here directly.
                    // initialTokenList is the same object changed above, so these reads see the
                    // new on value.
                    viewHolder.multipleValue.setEnabled(initialTokenList.on && initialTokenList.seg);
                    viewHolder.single.setEnabled(initialTokenList.on);
                    viewHolder.multiple.setEnabled(initialTokenList.on);

                    notifyAdapter();
                } else {
                    // A row other than 0 only updates its own widgets, because no other row copies
                    // from it.
                    viewHolder.single.setEnabled(initialTokenList.on && initialTokenList.allEnable);
                    viewHolder.multiple.setEnabled(initialTokenList.on && initialTokenList.allEnable);
                    viewHolder.multipleValue.setEnabled(initialTokenList.on && initialTokenList.seg);
                }
            }
        });

        viewHolder.multipleValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke stores the full current text as the count, so the model always
                // holds a string, which may be empty.
                multiTokenList.get(position).textCount = String.valueOf(viewHolder.multipleValue.getText());

                // Master edits spread on each keystroke; typing "12" into row 0 first copies "1",
                // then "12", into every other row.
                if (position == 0) {
                    for (int i = 1; i < multiTokenList.size(); i++) {
                        multiTokenList.get(i).textCount = String.valueOf(viewHolder.multipleValue.getText());
                    }
                    notifyAdapter();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        viewHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing single resets the count to "1" and disables the field. The setText call
                // also fires this row's text watcher, which stores "1" here and, on row 0, in
                // every other row.
                if (checkedId == R.id.singleItem) {
                    multiTokenList.get(position).seg = false;
                    viewHolder.multiple.setChecked(false);
                    viewHolder.multipleValue.setEnabled(false);
                    viewHolder.multipleValue.setText("1");


                    if (position == 0) {
                        // On row 0, single only resets the other rows' counts and leaves their seg
                        // flags as they were. Because seg was just set to false, the check below
                        // always picks the grey background.
                        for (int i = 1; i < multiTokenList.size(); i++) {
                            multiTokenList.get(i).textCount = "1";
                            if (initialTokenList.on && initialTokenList.seg)
                                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_white_background);
                            else
                                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_grey_background);

                        }
                        notifyAdapter();
                    } else {
                        if (initialTokenList.allEnable && initialTokenList.on && initialTokenList.seg)
                            viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_white_background);
                        else
                            viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_grey_background);
                    }
                }

                // Choosing multiple enables the count field only when allEnable and on are also
                // true, since seg was just set to true. On row 0 it also makes every other row
                // multiple and copies row 0's current count into them.
                if (checkedId == R.id.multipleItem) {
                    multiTokenList.get(position).seg = true;
                    viewHolder.single.setChecked(false);
                    viewHolder.multipleValue.setEnabled(initialTokenList.allEnable && initialTokenList.on && initialTokenList.seg);

                    if (position == 0) {
                        for (int i = 1; i < multiTokenList.size(); i++) {
                            multiTokenList.get(i).seg = true;
                            multiTokenList.get(i).textCount = String.valueOf(viewHolder.multipleValue.getText());
                            if (initialTokenList.on && initialTokenList.seg)
                                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_white_background);
                            else
                                viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_grey_background);
                        }
                        notifyAdapter();
                    } else {
                        if (initialTokenList.allEnable && initialTokenList.on && initialTokenList.seg)
                            viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_white_background);
                        else
                            viewHolder.multipleValue.setBackgroundResource(R.drawable.rectangular_grey_background);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return multiTokenList.size();
    }

    /**
     * Holds the widgets this adapter reads from one item_token row.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        ImageView minus;
        ImageView plus;
        TextView tokenName;
        TextView tokenCount;
        ExtendedEditText multipleValue;
        CheckBox tokenCheck;
        RadioButton single;
        RadioButton multiple;
        RadioGroup radioGroup;
        Switch tokenSwitch;
        TextView tvReward;

        public ViewHolderItem(View itemView) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            multipleValue = itemView.findViewById(R.id.multipleValue);
            single = itemView.findViewById(R.id.singleItem);
            multiple = itemView.findViewById(R.id.multipleItem);
            tokenCheck = itemView.findViewById(R.id.singleCheck);
            tvReward = itemView.findViewById(R.id.tvReward);
        }
    }
}
