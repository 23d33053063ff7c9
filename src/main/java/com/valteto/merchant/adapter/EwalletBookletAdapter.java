/*
 * Shows booklet rows for wallet selection: position 0 is a select-all row, and every later
 * position is a booklet card with its credit and price. Each row toggles its model's on flag
 * through checkView. Toggling row 0, through checkView or check_view_all, pushes its state to
 * every other item: turning on checks them and locks them with allEnable false, turning off
 * unchecks and unlocks them. After each change notifyAdapter2 schedules rebinds of the booklet
 * rows, and onBindViewHolder derives visibility, enabled state and alpha from on and allEnable.
 * Row 0 is read on every bind, so the list must hold at least one item.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.BookletListWalletModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EwalletBookletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Formatted credit and price are kept in fields shared by all binds, so a row whose values
     * fail to parse shows the last pair that formatted successfully.
     */
    String amount3="0";
    String amount="0";
    Context context;
    public ArrayList<BookletListWalletModel> multiTokenList2 = new ArrayList<>();
    public EwalletBookletAdapter(Context  context)
    {
        this.context=context;
    }
    /**
     * Replaces the whole list and redraws every row.
     */
    public void setList(ArrayList<BookletListWalletModel> multiTokenList2)
    {
        this.multiTokenList2=multiTokenList2;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_booklet_wallet, viewGroup, false);
        return new ViewHolderItemNew(v);
    }

    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {

        ImageView check_on,check_on_all,check_box,check_box_all;
        RelativeLayout checkView,check_view_all;
        TextView bookletName,quantity,tv_booket_details;
        CardView card_view_bl;
        LinearLayout rootvw,allView;

        public ViewHolderItemNew (View view){
            super(view);
            check_on    = view.findViewById(R.id.check_img);
            check_box   = view.findViewById(R.id.check_box);
            checkView   = view.findViewById(R.id.check_view);
            bookletName = view.findViewById(R.id.tv_booket_tittle);
            rootvw      = view.findViewById(R.id.rootView_booklet);
            allView     = view.findViewById(R.id.all_view_bl);
            quantity    = view.findViewById(R.id.tv_booket_coupon_quan);
            card_view_bl= view.findViewById(R.id.card_view_bl);
            check_view_all = view.findViewById(R.id.check_view_all);
            check_on_all = view.findViewById(R.id.check_img_all);
            check_box_all = view.findViewById(R.id.check_box_all);

        }
    }
    /**
     * Starts at index 1, so row 0 is not refreshed here; its tick is updated directly in the click
     * handlers. Each notify is posted to the looper and runs after the click returns.
     */
    public void notifyAdapter2(){

        for (int j=1;j<multiTokenList2.size();j++){
            final int i=j;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(i,multiTokenList2.get(i));
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        final BookletListWalletModel currentcouponModle=multiTokenList2.get(i);
        final ViewHolderItemNew viewHolderItemNew=((ViewHolderItemNew)holder);


        viewHolderItemNew.bookletName.setText(currentcouponModle.booklet_name);
        if(i>0){
             String bookletcredit = currentcouponModle.booklet_credit;
             String bookletprice= currentcouponModle.booklet_price;


            try {
                // Groups thousands, e.g. "1500" gives "1,500" and "12000" gives "12,000". Both
                // values must parse as an int.
                amount=new DecimalFormat("#,###,###").format(Integer.parseInt(bookletcredit));
                amount3=new DecimalFormat("#,###,###").format(Integer.parseInt(bookletprice));
            } catch(NumberFormatException e){
                viewHolderItemNew.quantity.setText(amount+" 0 credits" + " for " +amount3+" 0 only ");
            }
            viewHolderItemNew.quantity.setText(amount+" credits" + " for " +amount3+" only ");

        }


        // Row 0 shows only the select-all view and other rows only the booklet card. Both branches
        // set both views because holders are recycled.
        if( i == 0 ) {
            viewHolderItemNew.allView.setVisibility(View.VISIBLE);
            viewHolderItemNew.card_view_bl.setVisibility(View.GONE);
        }else{
            viewHolderItemNew.allView.setVisibility(View.GONE);
            viewHolderItemNew.card_view_bl.setVisibility(View.VISIBLE);
        }


        viewHolderItemNew.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // i is the position captured at bind time, so the handler acts on the index the
                // row was bound with.
                if(i == 0) {

                    if (multiTokenList2.get(0).on) {
                        multiTokenList2.get(0).on = false;
                        viewHolderItemNew.check_on.setVisibility(View.GONE);
                    } else {
                        multiTokenList2.get(0).on = true;
                        viewHolderItemNew.check_on.setVisibility(View.VISIBLE);
                    }

                    // When select-all turns on, every booklet is checked and locked; when it turns
                    // off, every booklet is unchecked and unlocked, discarding any individual
                    // choices.
                    for (int i = 1; i < multiTokenList2.size(); i++){

                        if (multiTokenList2.get(0).on) {
                            multiTokenList2.get(i).allEnable = false;
                            multiTokenList2.get(i).on = true;
                        } else {
                            multiTokenList2.get(i).on = false;
                            multiTokenList2.get(i).allEnable = true;
                        }
                    }

                    notifyAdapter2();




                }else {

                    // A booklet row toggles only its own flag and updates its tick at once. The
                    // posted rebind then applies the alpha and enabled state.
                    if (multiTokenList2.get(i).on) {
                        multiTokenList2.get(i).on = false;
                        viewHolderItemNew.check_on.setVisibility(View.GONE);
                    } else {
                        multiTokenList2.get(i).on = true;
                        viewHolderItemNew.check_on.setVisibility(View.VISIBLE);

                    }

                    notifyAdapter2();

                }



            }
        });


        // Same select-all toggle as row 0's checkView, but it drives the check_on_all tick in the
        // all view.
        viewHolderItemNew.check_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (multiTokenList2.get(0).on) {
                    multiTokenList2.get(0).on = false;
                    viewHolderItemNew.check_on_all.setVisibility(View.GONE);
                } else {
                    multiTokenList2.get(0).on = true;
                    viewHolderItemNew.check_on_all.setVisibility(View.VISIBLE);
                }

                for (int i = 1; i < multiTokenList2.size(); i++){


                    if (multiTokenList2.get(0).on) {
                        multiTokenList2.get(i).allEnable = false;
                        multiTokenList2.get(i).on = true;
                    } else {
                        multiTokenList2.get(i).on = false;
                        multiTokenList2.get(i).allEnable = true;
                    }
                }

                notifyAdapter2();

            }
        });





        // ImageView.setAlpha(int) takes 0 to 255, so 255 is opaque and 80 dims a locked row whose
        // tap is disabled.
        if(multiTokenList2.get(i).on){
            viewHolderItemNew.check_on.setAlpha(255);
            viewHolderItemNew.check_on.setVisibility(View.VISIBLE);

            if (!multiTokenList2.get(i).allEnable){
                viewHolderItemNew.checkView.setEnabled(false);
                viewHolderItemNew.check_on.setAlpha(80);
                viewHolderItemNew.check_box.setAlpha(80);
            }else{

                if (i == 0)
                    viewHolderItemNew.checkView.setEnabled(true);

            }
        }

        // On every row the select-all tick mirrors item 0's flag.
        if(!multiTokenList2.get(0).on){
            viewHolderItemNew.check_on_all.setVisibility(View.GONE);
        }else{
            viewHolderItemNew.check_on_all.setVisibility(View.VISIBLE);
        }



        // Unchecked rows are re-enabled, with the tick at full alpha and the box at 200, which
        // undoes any locked look left on a recycled holder.
        if(!multiTokenList2.get(i).on){
            viewHolderItemNew.check_on.setVisibility(View.GONE);
            viewHolderItemNew.checkView.setEnabled(true);
            viewHolderItemNew.check_on.setAlpha(255);
            viewHolderItemNew.check_box.setAlpha(200);
        }



    }

    @Override
    public int getItemCount() {
        return multiTokenList2.size();
    }
}
