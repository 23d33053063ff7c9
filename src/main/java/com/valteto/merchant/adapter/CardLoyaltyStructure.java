/*
 * Lists loyalty rewards as cards, each with a name, a point cost with a currency label and a buy
 * button, greyed when the reward can't be bought now. onBindViewHolder tags the views with each
 * LoyaltyStructure and styles the card from the balance and the reward's time and day status.
 * resetColours restores the default styling a holder had when it was created. Clicks go to one
 * OnItemClickListener: the buy button reports type 1 and a tap on the row reports type 2.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.LoyaltyStructure;

import java.util.List;

public class CardLoyaltyStructure extends RecyclerView.Adapter<CardLoyaltyStructure.ViewHolder> implements View.OnClickListener {


    private Context context;
    private List<LoyaltyStructure> loyaltyStructures;
    private OnItemClickListener onItemClickListener;
    private RelativeLayout lastClickedItem;
    private int type;
    /**
     * Grey tint for the gift icon of rewards that can't be bought.
     */
    ColorStateList csl;
    private double mainBalance;

    /**
     * Parses HTML with FROM_HTML_MODE_LEGACY on Android N and later, and with the older
     * one-argument call on earlier versions.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public CardLoyaltyStructure(Context context, List<LoyaltyStructure> loyaltyStructures, int type, double mainBalance) {
        this.loyaltyStructures = loyaltyStructures;
        this.context = context;
        this.type = type;
        this.mainBalance = mainBalance;
        csl = AppCompatResources.getColorStateList(context, R.color.gray);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_loyalty, parent, false);
        // The adapter handles row taps itself, so onClick below gets the item view and reads the
        // reward from its tag.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LoyaltyStructure loyaltyStructure = loyaltyStructures.get(position);
        String name = loyaltyStructure.getName();
        holder.root.setTag(loyaltyStructure);
        // A reward with id 0 gets blank text, no buy listener and the default styling.
        if (loyaltyStructure.getId() != 0) {
            DBManager dbManager = new DBManager(context);
            dbManager.getLoyaltyType();
            String currencyType;
            // type 1 labels points "SMP", and any other value gives "CR".
            if (type == 1)
                currencyType = "SMP";
            else
                currencyType = "CR";

            holder.cardLoyaltyNameTxt.setText(name);
            holder.itemView.setTag(loyaltyStructure);
            holder.buyButtonLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CardLoyaltyStructure.this.onItemClickListener != null)
                       {
                           // A tap is passed on only if no buy tap came in the last 500 ms.
                           // lastClickedItem is one field for all rows, so this also blocks fast
                           // taps on two different rows. The reward comes from holder.root's tag,
                           // so a recycled holder reports the reward it shows now.
                           if(lastClickedItem == null)
                            CardLoyaltyStructure.this.onItemClickListener.onItemClick(v, (LoyaltyStructure)holder.root.getTag(), 1);
                           lastClickedItem = holder.buyButtonLay;
                           new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   lastClickedItem = null;
                               }
                           },500);
                       }
                }

                private void allEnable(boolean b) {
                    for (int i = 0; i < loyaltyStructures.size(); i++)
                        loyaltyStructures.get(i).enabled = b;
                }
            });
            // getPoints must be a plain integer string, or parseInt throws NumberFormatException
            // while binding.
            int credits = Integer.parseInt(loyaltyStructure.getPoints());
            // Greyed when the balance is below the cost or either status is "invalid". Example:
            // balance 300 with cost 500 is greyed. The else branch restores the default tint, text
            // colours and background.
            if (mainBalance < credits || loyaltyStructure.timestatus.equals("invalid")||loyaltyStructure.daystatus.equals("invalid")) {
                // The grey state tints the icon, greys both texts and gives the button the
                // button_off background. The background is swapped only on API 16 and up, where
                // View.setBackground exists.
                ImageViewCompat.setImageTintList(holder.giftIconView, csl);
                holder.buyText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.creditPoints.setTextColor(ContextCompat.getColor(context, R.color.gray));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.button_off);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.buyButtonLay.setBackground(drawable);
                }


            } else {
                // The tint is cleared only on API 21 and up, where ImageView.setImageTintList
                // exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.giftIconView.setImageTintList(null);
                }
                resetColours(holder);
            }

            holder.creditPoints.setText(loyaltyStructure.getPoints() + " " + currencyType);
            // With points "500" the text is "For\n500" (7 chars) and len is 5, so the 0.2 size
            // span covers indices 3 to 5 and the bold and double-size spans cover 0 to 2.
            int len = loyaltyStructure.getPoints().length() + 2;
            Spannable wordtoSpan = new SpannableString("For" + '\n' + loyaltyStructure.getPoints());

            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            wordtoSpan.setSpan(new RelativeSizeSpan(0.2f), 3, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            wordtoSpan.setSpan(new RelativeSizeSpan(2f), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            // Clearing the buy listener stops a recycled holder from buying the reward it showed
            // before.
            holder.cardLoyaltyNameTxt.setText("");
            holder.creditPoints.setText("");
            holder.buyButtonLay.setOnClickListener(null);
            ImageViewCompat.setImageTintList(holder.giftIconView, null);
            resetColours(holder);
        }

    }

    /**
     * Restores the colours and background read in the ViewHolder constructor, before any bind
     * changed them, so a holder greyed for one reward doesn't stay grey when reused.
     */
    private static void resetColours(ViewHolder holder) {
        holder.buyText.setTextColor(holder.defaultBuyTextColors);
        holder.creditPoints.setTextColor(holder.defaultCreditColors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.buyButtonLay.setBackground(holder.defaultButtonBackground);
        }
    }

    @Override
    public int getItemCount() {
        return loyaltyStructures.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Row tap: v is the item view tagged with its reward in onBindViewHolder. The listener is used
     * without a check, so setOnItemClickListener must be called before any row is tapped.
     */
    @Override
    public void onClick(View v) {
        onItemClickListener.onItemClick(v, (LoyaltyStructure) v.getTag(),2);

    }

    /**
     * Keeps the text colours and button background of the freshly inflated layout, which
     * resetColours uses to undo the grey state.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView buyText, creditPoints, cardLoyaltyNameTxt;
        ImageView giftIconView;
        View root;
        RelativeLayout buyButtonLay;
        ColorStateList defaultBuyTextColors, defaultCreditColors;
        Drawable defaultButtonBackground;


        public ViewHolder(View v) {
            super(v);
            buyText = v.findViewById(R.id.buyText);
            creditPoints = v.findViewById(R.id.creditPoints);
            giftIconView = v.findViewById(R.id.gift_icon_view);
            root = v.findViewById(R.id.root);
            cardLoyaltyNameTxt = v.findViewById(R.id.card_loyalty_name_txt);
            buyButtonLay = v.findViewById(R.id.buyButtonLay);
            defaultBuyTextColors = buyText.getTextColors();
            defaultCreditColors = creditPoints.getTextColors();
            defaultButtonBackground = buyButtonLay.getBackground();
        }
    }


    /**
     * type is 1 for a buy-button tap and 2 for a row tap.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, LoyaltyStructure loyaltyStructure,int type);
    }
}
