/*
 * Lays out a list of TagModel entries as clickable TextView chips in a flow layout, keeping at
 * most maxLines rows. setItem stores the list and defers building the chips until the next global
 * layout pass, when the view's measured width is known; applyItem then adds one chip per model
 * until the estimated row count exceeds maxLines. Each chip's click handler flips its model's
 * isItemSelected inside the shared itemList, restyles the chip and reports to the
 * TagClickListener. That listener must be set before the layout pass runs, because applyItem calls
 * it without a null check.
 */
package com.valteto.merchant.CustomLibrary.TagView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.design.internal.FlowLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valteto.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class TagView extends FlowLayout {
    /**
     * Replaced by setItem; chip click handlers change the selection flags of its entries in place,
     * so the caller's list sees them.
     */
    List<TagModel> itemList = new ArrayList<>();
    TagClickListener<TagModel> clickListener;
    /**
     * Number of rows allowed before applyItem stops adding chips; it is read when the deferred
     * layout pass runs, not when setItem is called.
     */
    public int maxLines = 2;
    public int currentChildCount = 0;
    /**
     * Counts setItem calls so that a pending layout listener can tell whether a newer list has
     * replaced its own.
     */
    int setItemCalls = 0;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setLineSpacing(int lineSpacing) {
        super.setLineSpacing(lineSpacing);
    }

    @Override
    public void setItemSpacing(int itemSpacing) {
        super.setItemSpacing(itemSpacing);
    }

    /**
     * Takes a raw TagClickListener; a null listener makes applyItem and chip taps fail.
     */
    public void setOnTagClick(TagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItem(List<TagModel> itemList) {
        currentChildCount = 0;
        // Old chips disappear at once, but the new ones appear only after the next layout pass.
        removeAllViews();
        this.itemList = itemList;
        // Example: two quick calls leave setItemCalls at 2; the first listener sees call 1, which
        // is not 2, and returns, so only the second list is drawn.
        final int call = ++setItemCalls;
        Log.e("SETUUITEM", itemList.size() + "");

        // Items are added once the view has been measured, so the available width is known
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this body runs once, even though adding chips starts further
                // layout passes.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A later setItem call replaced the list; its own listener adds the tags.
                if (call != setItemCalls) {
                    return;
                }
                int width = getMeasuredWidth();
                getMeasuredHeight();
                applyItem(width);
            }
        });
    }

    /**
     * Estimates row breaks by adding each chip's natural width plus 16 px and starting a new row
     * when the sum passes the measured width. Example: with a width of 300 and chips of 120, 120
     * and 100, the sums are 136, 272 and then 388, which is over 300, so the third chip starts row
     * 2 with a running width of 116.
     */
    private void applyItem(int width) {
        int lineCount = 1;
        int currentItemWidth = 0;
        for (int position = 0; position < itemList.size(); position++) {
            TextView textView = getTextView(itemList.get(position));
            textView.setText(itemList.get(position).itemTitle);
            textView.setMaxWidth(getWidth());
            addView(textView);
            // Zero specs mean UNSPECIFIED, so the result is the chip's natural width, not limited
            // by the parent.
            textView.measure(0, 0);
            int textViewWidth = textView.getMeasuredWidth();
            currentItemWidth = currentItemWidth + (16 + textViewWidth);
            if (currentItemWidth > getMeasuredWidth()) {
                lineCount++;
                currentItemWidth = 0;
                currentItemWidth = currentItemWidth + (16 + textViewWidth);
            }
            // The chip that would open row maxLines + 1 is taken out again, so rows past the limit
            // never show.
            if (lineCount > maxLines) {
                removeView(textView);
                clickListener.allViewsAdded();
                break;
            }
        }
        clickListener.allViewsAdded();
    }

    int getTextWidth(String str) {
        float width = 0;
        TextPaint p = new TextPaint();
        p.setTypeface(Typeface.DEFAULT);

        return (int) width;
    }

    /**
     * Builds one chip for a model: gray background, then the selected or deselected drawable and
     * text colour when their ids are non-zero, and 40% opacity for inactive models.
     */
    TextView getTextView(final TagModel model) {

        final TextView textView = new TextView(getContext());
        textView.setTextSize(14);
        textView.setPadding(8, 2, 8, 2);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(model);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inactive chips ignore taps, so neither the model nor the listener sees them.
                if (model.isInactive) {
                    return;
                }
                TagModel tag = (TagModel) textView.getTag();
                // Finds the model through indexOf, which matches by identity because TagModel does
                // not override equals; tag is that same object, so the branch below reads the
                // flipped flag.
                itemList.get(itemList.indexOf(tag)).isItemSelected = !itemList.get(itemList.indexOf(tag)).isItemSelected;

                if (tag.isItemSelected) {
                    if (tag.selectedDrawableId != 0) {
                        textView.setBackground(ContextCompat.getDrawable(getContext(), tag.selectedDrawableId));
                    }
                    if (tag.selectedTextColorId != 0) {
                        textView.setTextColor(ContextCompat.getColor(getContext(), tag.selectedTextColorId));
                    }
                } else {
                    if (tag.deSelectedDrawableId != 0) {
                        textView.setBackground(ContextCompat.getDrawable(getContext(), tag.deSelectedDrawableId));
                    }
                    if (tag.deSelectedTextColorId != 0) {
                        textView.setTextColor(ContextCompat.getColor(getContext(), tag.deSelectedTextColorId));
                    }
                }

                clickListener.onItemClick(tag, textView);
            }
        });

        // This default stays only when no non-zero drawable id below replaces it; with a zero text
        // colour id the TextView default colour remains.
        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectancle_left_corner_gray_background));

        if (model.isItemSelected) {
            if (model.selectedDrawableId != 0) {
                textView.setBackground(ContextCompat.getDrawable(getContext(), model.selectedDrawableId));
            }
            if (model.selectedTextColorId != 0) {
                textView.setTextColor(ContextCompat.getColor(getContext(), model.selectedTextColorId));
            }
        } else {
            if (model.deSelectedDrawableId != 0) {
                textView.setBackground(ContextCompat.getDrawable(getContext(), model.deSelectedDrawableId));
            }
            if (model.deSelectedTextColorId != 0) {
                textView.setTextColor(ContextCompat.getColor(getContext(), model.deSelectedTextColorId));
            }
        }

        if (model.isInactive) {
            textView.setAlpha(0.4f);
        } else {
            textView.setAlpha(1.0f);
        }
        return textView;
    }

    /**
     * Measures the string's pixel bounds with a default TextView paint and divides by the system
     * scaledDensity. Example: bounds 42 px wide at a scaledDensity of 2.0 return 21.
     */
    public int calculateWidth(String string) {
        Rect bounds = new Rect();
        TextView textView = new TextView(getContext());
        TextPaint textPaint = textView.getPaint();
        textPaint.getTextBounds(string, 0, string.length(), bounds);
        float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (bounds.width() / scale);
    }
}
