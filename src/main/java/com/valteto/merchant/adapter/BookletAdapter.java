/*
 * Shows a selectable booklet list in which row 0 is a select-all row and every later row is a
 * booklet card. Each BookletListModel carries an on flag (ticked) and an allEnable flag (its tick
 * can be changed). Click listeners change these flags in multiTokenList2 directly and then call
 * notifyAdapter2, and onBindViewHolder redraws each row from the flags alone. Ticking row 0 ticks
 * and locks every booklet, and unticking it clears and unlocks them. A booklet card opens its
 * coupon list only while row 0 is unticked.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.valteto.merchant.activities.BookLetCouponsList;
import com.valteto.merchant.models.BookletListModel;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BookletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>

{
    /**
     * Item 0 is the select-all entry: its on flag drives every other row, and its booklet_value is
     * never parsed.
     */
    public ArrayList<BookletListModel> multiTokenList2 = new ArrayList<>();
    Context context;

    public BookletAdapter(Context context) {
        this.context = context;

    }

    public void setList(ArrayList<BookletListModel> multiTokenList2) {
        this.multiTokenList2 = multiTokenList2;
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booklet, parent, false);
        return new ViewHolderItemNew(v);
    }

    /**
     * Each notification is queued on the calling thread's looper (the UI thread when called from a
     * click), so it runs after the current handler returns. onBindViewHolder has no payload
     * overload, so the payload is ignored and each row is fully rebound. Row 0's own views are
     * updated directly by the click handlers.
     */
    public void notifyAdapter2() {
        // posts a change notification for every booklet row after the first
        for (int i = 1; i < multiTokenList2.size(); i++) {
            final int j = i;
            android.os.Handler handler = new android.os.Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    notifyItemChanged(j, multiTokenList2.get(j));

                }
            });

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BookletListModel multiTokenNew = multiTokenList2.get(position);
        final ViewHolderItemNew holderNew = (ViewHolderItemNew) holder;
        holderNew.bookletName.setText(multiTokenNew.booklet_name);
        // booklet_value must be an integer string, or parseInt throws. Example: 3 coupons with
        // value "25000" read "3 coupons  for 25,000 only", and exactly 1 coupon uses the singular
        // word.
        if (position > 0) {

            String credits = multiTokenNew.booklet_value;
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String formatted = formatter.format(Integer.parseInt(credits));
            if (multiTokenNew.no_of_coupons == 1) {
                holderNew.quantity.setText(String.valueOf(multiTokenNew.no_of_coupons) + " coupon "+" for "+formatted+" only");

            } else  {
                holderNew.quantity.setText(String.valueOf(multiTokenNew.no_of_coupons) + " coupons "+" for "+formatted+" only");


            }

        }


        // Row 0 shows only the select-all layout and hides the card, and other rows do the
        // opposite. Both cases are set on every bind because holders are recycled.
        if (position == 0) {

            holderNew.allView.setVisibility(View.VISIBLE);
            holderNew.card_view_bl.setVisibility(View.GONE);

        } else {

            holderNew.allView.setVisibility(View.GONE);
            holderNew.card_view_bl.setVisibility(View.VISIBLE);

        }


        // On row 0 this acts as the select-all toggle, the same as check_view_all, and on other
        // rows it toggles only that booklet. check_on is flipped right away because notifyAdapter2
        // never rebinds row 0.
        holderNew.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (multiTokenList2.get(0).on) {
                        multiTokenList2.get(0).on = false;
                        holderNew.check_on.setVisibility(View.GONE);

                    } else {
                        multiTokenList2.get(0).on = true;
                        holderNew.check_on.setVisibility(View.VISIBLE);

                    }
                    // While row 0 is on, every booklet is ticked and locked; turning it off
                    // unticks and unlocks all of them, so earlier single ticks are cleared.
                    for (int i = 1; i < multiTokenList2.size(); i++) {
                        if (multiTokenList2.get(0).on) {
                            multiTokenList2.get(i).allEnable = false;
                            multiTokenList2.get(i).on = true;

                        } else {
                            multiTokenList2.get(i).on = false;
                            multiTokenList2.get(i).allEnable = true;
                        }

                    }
                    notifyAdapter2();

                } else {
                    if (multiTokenList2.get(position).on) {
                        multiTokenList2.get(position).on = false;
                        holderNew.check_on.setVisibility(View.GONE);

                    } else {
                        multiTokenList2.get(position).on = true;
                        holderNew.check_on.setVisibility(View.VISIBLE);

                    }
                }
                notifyAdapter2();

            }
        });

        holderNew.check_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (multiTokenList2.get(0).on) {
                    multiTokenList2.get(0).on = false;
                    holderNew.check_on_all.setVisibility(View.GONE);

                } else {
                    multiTokenList2.get(0).on = true;
                    holderNew.check_on_all.setVisibility(View.VISIBLE);

                }
                for (int i = 1; i < multiTokenList2.size(); i++) {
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

        // A ticked row shows its check at full opacity. If select-all has also locked it, its
        // check area is disabled and both images are dimmed to alpha 80 out of 255.
        if (multiTokenList2.get(position).on) {
            holderNew.check_on.setAlpha(255);
            holderNew.check_on.setVisibility(View.VISIBLE);

            if (!multiTokenList2.get(position).allEnable) {
                holderNew.checkView.setEnabled(false);
                holderNew.check_on.setAlpha(80);
                holderNew.check_box.setAlpha(80);

            } else {

                if (position == 0) {
                    holderNew.checkView.setEnabled(true);


                }

            }


        }

        // check_on_all follows item 0's flag on every bind, so a recycled holder shows the right
        // select-all tick.
        if (!multiTokenList2.get(0).on) {

            holderNew.check_on_all.setVisibility(View.GONE);
        } else {

            holderNew.check_on_all.setVisibility(View.VISIBLE);

        }

        // An unticked row is re-enabled, its check returns to full alpha and its box to 200. This
        // undoes any dimming a recycled holder carries.
        if (!multiTokenList2.get(position).on) {

            holderNew.check_on.setVisibility(View.GONE);
            holderNew.checkView.setEnabled(true);
            holderNew.check_on.setAlpha(255);
            holderNew.check_box.setAlpha(200);

        }
        holderNew.rootvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards open BookLetCouponsList only while select-all is off. The booklet goes as
                // JSON under "CouponData", and FLAG_ACTIVITY_NEW_TASK lets the start work from a
                // context that is not an Activity.
                if (position > 0) {
                    if (!multiTokenList2.get(0).on) {
                        Intent i = new Intent(context, BookLetCouponsList.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("CouponData", new Gson().toJson(multiTokenList2.get(position)));
                        context.startActivity(i);

                    }
                }

            }

        });


    }

    @Override
    public int getItemCount() {
        return multiTokenList2.size();
    }

    /**
     * Row 0 and the booklet rows share this holder and layout; each bind sets which parts are
     * visible.
     */
    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        ImageView check_on, check_on_all, check_box, check_box_all;
        TextView tv_booket_details, quantity, bookletName;
        RelativeLayout checkView, check_view_all;
        LinearLayout allView, rootvw;
        CardView card_view_bl;

        public ViewHolderItemNew(View v) {
            super(v);
            check_on = v.findViewById(R.id.check_img);
            check_box = v.findViewById(R.id.check_box);
            checkView = v.findViewById(R.id.check_view);
            bookletName = v.findViewById(R.id.tv_booket_tittle);
            rootvw = v.findViewById(R.id.rootView_booklet);
            allView = v.findViewById(R.id.all_view_bl);
            quantity = v.findViewById(R.id.tv_booket_coupon_quan);
            card_view_bl = v.findViewById(R.id.card_view_bl);
            check_view_all = v.findViewById(R.id.check_view_all);
            check_on_all = v.findViewById(R.id.check_img_all);
            check_box_all = v.findViewById(R.id.check_box_all);
        }
    }
}
