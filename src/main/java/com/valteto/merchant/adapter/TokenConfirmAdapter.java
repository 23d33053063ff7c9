/*
 * Shows a read-only summary of TokenList entries, one row per entry with its name and its count
 * prefixed by "x". The list given to the constructor is used as is and is never changed here.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.TokenList;

import java.util.ArrayList;

public class TokenConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    private ArrayList<TokenList> newValue;

    public TokenConfirmAdapter(Context context, ArrayList<TokenList> values) {
        this.newValue = values;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_token_final, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final TokenList model = newValue.get(position);
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        if (!model.textCount.equals("1")) {
            String textCount = model.textCount;
        }
        viewHolderItem.rewardName.setText(model.name);
        // For example, a textCount of "3" is shown as "x3".
        viewHolderItem.qunty.setText("x" + model.textCount);

    }

    @Override
    public int getItemCount() {
        return newValue.size();
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        TextView qunty, countList, rewardName;

        public ViewHolderItem(View view) {
            super(view);

            qunty = view.findViewById(R.id.qunty);
            countList = view.findViewById(R.id.countList);
            rewardName = view.findViewById(R.id.rewardNameList);

        }
    }
}
