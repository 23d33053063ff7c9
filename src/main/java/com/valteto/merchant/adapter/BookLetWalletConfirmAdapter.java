/*
 * Lists the booklets being confirmed, each row showing the booklet name and a line pairing its
 * credit amount with its price. Both numbers arrive as strings and are parsed and grouped with US
 * separators before the text is built.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.BookletListWalletModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BookLetWalletConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>

{
    Context context;
    private ArrayList<BookletListWalletModel> newValue;


    /**
     * The list is held by reference and there is no setter, so the owner must notify this adapter
     * after changing it.
     */
    public BookLetWalletConfirmAdapter(Context context,ArrayList<BookletListWalletModel> newValue ) {
        this.newValue = newValue;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booklets_final, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BookletListWalletModel multiTokenNew = newValue.get(position);
        final ViewHolderItem holderItem = (ViewHolderItem) holder;
        holderItem.rewardName.setText(multiTokenNew.booklet_name);
        // booklet_credit and booklet_price must be plain integer strings, or Integer.parseInt
        // throws NumberFormatException during binding. Example: credit "1200" and price "50" give
        // "1,200 credits for  50 only ".
        String formatCredit = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(multiTokenNew.booklet_credit));
        String formatwallet = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(multiTokenNew.booklet_price));
        holderItem.details.setText(formatCredit + " credits for  " + formatwallet + " only ");

    }

    @Override
    public int getItemCount() {
        return newValue.size();
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {


        TextView rewardName, details;

        public ViewHolderItem(View v) {
            super(v);
            details = v.findViewById(R.id.details);
            rewardName = v.findViewById(R.id.rewardNameList2);
        }
    }
}
