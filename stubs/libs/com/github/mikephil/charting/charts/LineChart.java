/*
 * Draws a line chart straight onto its canvas: onDraw maps each entry's x and y into the padded
 * plot area, then draws the axis labels and grid lines, each set's path, circles and values, and
 * the legend and description. Settings live in the axis, legend and description objects until the
 * next draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart's LineChart (MPAndroidChart is not served by any registry): a plain
 * View that draws its data sets as lines with circles and values at the points, the enabled axes'
 * labels and grid lines, the legend and the description. It has no gestures (no pan, zoom or
 * highlight), so there is no touch to turn off.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private float extraLeftOffset;
    private float extraRightOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Extra room, in dp, left and right of the plot. */
    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setTouchEnabled(boolean enabled) {
        // Nothing here reacts to touch (see the class comment).
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, while MPAndroidChart writes its no-data text instead.
        if (data == null) return;
        float dp = getResources().getDisplayMetrics().density;
        float text = 10 * dp;
        float left = getPaddingLeft() + (extraLeftOffset + (axisLeft.isEnabled() ? 40 : 10)) * dp;
        float right = getWidth() - getPaddingRight() - (extraRightOffset + (axisRight.isEnabled() ? 40 : 10)) * dp;
        float top = getPaddingTop() + 2 * text;
        float bottom = getHeight() - getPaddingBottom() - 2 * text - (legend.isEnabled() ? 2 * text : 0);
        if (right <= left || bottom <= top) return;

        // The plot spans exactly the data's smallest and largest values, while MPAndroidChart's y
        // axis by default leaves extra space above and below the data.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
        float sx = (right - left) / (maxX - minX);
        float sy = (bottom - top) / (maxY - minY);

        paint.setTextSize(text);
        paint.setStrokeWidth(dp);
        paint.setColor(0xFF808080);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isEnabled()) {
            float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : (maxX - minX) / 5;
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + 1.5f * text : top - text;
            for (float x = minX; x <= maxX + step / 1000; x += step) {
                float px = left + (x - minX) * sx;
                canvas.drawText(xAxis.getFormattedLabel(x), px, labelY, paint);
                if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        drawYAxis(canvas, axisLeft, left - 4 * dp, Paint.Align.RIGHT, minY, maxY, left, right, top, bottom);
        drawYAxis(canvas, axisRight, right + 4 * dp, Paint.Align.LEFT, minY, maxY, left, right, top, bottom);

        float legendX = left;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                float px = left + (e.getX() - minX) * sx, py = bottom - (e.getY() - minY) * sy;
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.getValueTextSize() * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : set.getValues()) {
                float px = left + (e.getX() - minX) * sx, py = bottom - (e.getY() - minY) * sy;
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * dp, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(px, py, set.getCircleHoleRadius() * dp, paint);
                }
                paint.setColor(set.getValueTextColor());
                canvas.drawText(data.getFormattedValue(e.getY()), px, py - set.getCircleRadius() * dp - 3 * dp, paint);
            }
            if (legend.isEnabled() && set.getLabel() != null) {
                float y = getHeight() - getPaddingBottom() - text;
                paint.setColor(set.getColor());
                canvas.drawRect(legendX, y - text, legendX + text, y, paint);
                paint.setColor(0xFF000000);
                paint.setTextSize(text);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), legendX + 1.5f * text, y, paint);
                legendX += 2.5f * text + paint.measureText(set.getLabel());
            }
        }
        if (description != null) {
            paint.setColor(0xFF000000);
            paint.setTextSize(text);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - text, getHeight() - getPaddingBottom() - text, paint);
        }
    }

    /** Labels an enabled y axis at its lowest, middle and highest values, with optional grid lines. */
    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float minY, float maxY,
                           float left, float right, float top, float bottom) {
        // Only three labels are drawn, while MPAndroidChart's y axis by default picks about six
        // labels at rounded steps.
        if (!axis.isEnabled()) return;
        paint.setColor(0xFF808080);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        paint.setTextAlign(align);
        for (int i = 0; i <= 2; i++) {
            float value = minY + (maxY - minY) * i / 2;
            float py = bottom - (bottom - top) * i / 2;
            canvas.drawText(axis.getFormattedLabel(value), x, py + paint.getTextSize() / 3, paint);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(left, py, right, py, paint);
        }
    }
}
