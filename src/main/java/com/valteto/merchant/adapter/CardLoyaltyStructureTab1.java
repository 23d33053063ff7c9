/*
 * Binds loyalty-card items into RecyclerView rows. Each row shows a name, an optional comment, the
 * uses left and a buy button styled by the item's day and time validity. onBindViewHolder reads
 * each MargeListCArt from the shared list and writes it into the views. The buy button's listener
 * hands the item to the OnItemClickListener set through setOnItemCLickListener, then clears every
 * item's enabled flag and rebinds, and restores the flags half a second later. The enabled flags
 * live in the model list, and each bind copies them onto the button, so that list is the state
 * shared between taps and rebinds.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.MargeListCArt;

import java.util.List;

public class CardLoyaltyStructureTab1 extends RecyclerView.Adapter<CardLoyaltyStructureTab1.ViewHolder> implements View.OnClickListener {

    private List<MargeListCArt> loyaltyStructures;
    private Context context;
    OnItemClickListener onItemClickListener;

    ColorStateList csl;

    public CardLoyaltyStructureTab1(Context context, List<MargeListCArt> loyaltyStructures) {

        this.loyaltyStructures = loyaltyStructures;

        this.context = context;

        // Gray tint list loaded once here and reused to grey out the icon of every invalid row.
        csl = AppCompatResources.getColorStateList(context, R.color.gray);

    }

    @Override
    public CardLoyaltyStructureTab1.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_loyality_tab1, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CardLoyaltyStructureTab1.ViewHolder holder, int i) {
        final MargeListCArt loyaltyStructuresItem = loyaltyStructures.get(i);
        holder.cardLoyaltyNameTxt.setText(loyaltyStructuresItem.name);
        // The button's enabled state comes from the model, so clearing the flags in the click
        // handler and rebinding is what actually blocks taps.
        holder.buyButtonLay.setEnabled(loyaltyStructuresItem.enabled);
        // An empty comment hides the view; otherwise it is shown in parentheses, e.g. "VIP"
        // becomes "(VIP)". Visibility is set in both branches because holders are recycled.
        if(loyaltyStructuresItem.comment.equals("")){
            holder.userComment.setVisibility(View.GONE);

        }else{
            holder.userComment.setText( "("+loyaltyStructuresItem.comment+")");
            holder.userComment.setVisibility(View.VISIBLE);
        }
         int leftUseUser = 0;
        // Non-reward items show use_limit minus actul_used, e.g. a limit of "5" with 2 used gives
        // "Uses left : 3". use_limit must parse as an integer or the bind throws
        // NumberFormatException. Reward items always show 1.
        if(!loyaltyStructuresItem.type.equals("rewards")){
            leftUseUser = Integer.parseInt(loyaltyStructuresItem.use_limit) - loyaltyStructuresItem.actul_used;

            holder.usrLFt.setText("Uses left : "+String.valueOf(leftUseUser));
        }
        else
            holder.usrLFt.setText("Uses left : "+String.valueOf(1));

        Drawable rectBgTrue = ContextCompat.getDrawable(context,R.drawable.button_rectangle);
        Drawable rectBgFalse = ContextCompat.getDrawable(context,R.drawable.button_off);


        // Either status being "invalid" greys the row. Both branches set tint, background and text
        // colour so a recycled holder never keeps the other state's look.
        if(loyaltyStructuresItem.daystatus.equals("invalid") || loyaltyStructuresItem.timestatus.equals("invalid")){
            ImageViewCompat.setImageTintList(holder.giftIconView, csl);

            // View.setBackground exists only from API 16, so older devices keep the layout's own
            // background.
            if (Build.VERSION.SDK_INT >= 16){
                holder.buyButtonLay.setBackground(rectBgFalse);
            }

            holder.buyText.setTextColor(ContextCompat.getColor(context,R.color.gray));
        }
        else
        {
            holder.giftIconView.setImageResource(R.drawable.ic_cart_new);
            ImageViewCompat.setImageTintList(holder.giftIconView, null);
            if (Build.VERSION.SDK_INT >= 16){
            holder.buyButtonLay.setBackground(rectBgTrue);
            }
            holder.buyText.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        }

       holder.buyButtonLay.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The listener is used without a null check, so setOnItemCLickListener must be
               // called before any row can be tapped.
               onItemClickListener.OnItemClick(view, loyaltyStructuresItem );
               holder.buyButtonLay.setEnabled(false);
               // Clearing every item, not just this one, and then rebinding everything disables
               // all buy buttons until the delayed runnable restores them.
               allEnable(false);
               notifyDataSetChanged();


               // Re-enable all items after a short delay to block repeated taps.
               Handler handler = new Handler();
               Runnable r = new Runnable() {
                   public void run() {
                       allEnable(true);
                       notifyDataSetChanged();
                   }
               };

               // The Handler is tied to the thread running onClick, the main thread, so the
               // re-enable and rebind run on the UI thread after 500 ms.
               handler.postDelayed(r, 500);

           }

           // Writes the flag into each model of the shared list; the views pick it up only on the
           // next bind.
           private void allEnable(boolean b) {

               for (int j=0; j<loyaltyStructures.size();j++)
                   loyaltyStructures.get(j).enabled = b;
           }
       });

    }



    @Override
    public int getItemCount() {
        return loyaltyStructures.size();
    }


    @Override
    public void onClick(View view) {


    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {


        TextView buyText,userComment,creditPoints,cardLoyaltyNameTxt;

        TextView usrLFt;

        ImageView giftIconView;


        View root;


        RelativeLayout buyButtonLay;

        public ViewHolder(View itemView) {
            super(itemView);


            buyText         = itemView.findViewById(R.id.buyText);

            userComment   = itemView.findViewById(R.id.item_comment);

            creditPoints    = itemView.findViewById(R.id.creditPoints);

            giftIconView    = itemView.findViewById(R.id.gift_icon_view);

            root            =  itemView.findViewById(R.id.root);

            usrLFt          = itemView.findViewById(R.id.usrLFt);
            cardLoyaltyNameTxt          = itemView.findViewById(R.id.card_loyalty_name_txt);

            buyButtonLay    = itemView.findViewById(R.id.buyButtonLay);

        }


    }

    /**
     * Must be called before the first tap, since the click handler calls the listener
     * unconditionally.
     */
    public void setOnItemCLickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, MargeListCArt loyalityListItem);
    }

}
