/*
 * Builds a PopupWindow holding the text and a text-glyph arrow, then shows it centred above the
 * anchor for Gravity.TOP and below it for every other gravity, including START and END, which in
 * the library place the tooltip beside the anchor.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for douglasjunior's SimpleTooltip (androidSimpleTooltip is not served by any registry):
 * show() opens a PopupWindow with the text and an arrow, centred above the anchor view for
 * Gravity.TOP and below it otherwise; a tap on it or outside it dismisses it.
 */
public class SimpleTooltip {

    private final PopupWindow popup;
    private final View anchor;
    private final int gravity;

    private SimpleTooltip(Builder b) {
        anchor = b.anchorView;
        gravity = b.gravity;
        float dp = b.context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * dp);

        TextView text = new TextView(b.context);
        text.setText(b.text);
        text.setTextColor(b.textColor);
        text.setBackgroundColor(b.backgroundColor);
        text.setPadding(pad, pad, pad, pad);

        TextView arrow = new TextView(b.context);
        arrow.setText(gravity == Gravity.TOP ? "\u25BC" : "\u25B2");
        arrow.setTextColor(b.arrowColor);
        arrow.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout content = new LinearLayout(b.context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (gravity == Gravity.TOP) {
            content.addView(text);
            content.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            content.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(text);
        }

        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        if (!b.animated) popup.setAnimationStyle(0);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    public void show() {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = at[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = gravity == Gravity.TOP ? at[1] - content.getMeasuredHeight() : at[1] + anchor.getHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    /** The tooltip's settings; build() makes it. */
    public static class Builder {

        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.WHITE;
        private int arrowColor = Color.WHITE;
        private int gravity = Gravity.BOTTOM;
        private boolean animated = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
