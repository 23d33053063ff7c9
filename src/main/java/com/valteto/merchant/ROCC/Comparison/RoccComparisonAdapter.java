/*
 * Draws the ROCC comparison table, where each row shows a metric's icon, title, its values for two
 * periods and the percentage change between them. Row 0 is treated as the heading: its icon, title
 * and change are hidden, and its value cells are replaced by column labels. onBindViewHolder fills
 * the row from the model, then calculateComparison sets the change text and colour, then
 * setLookUpHeading applies or undoes the heading look.
 */
package com.valteto.merchant.ROCC.Comparison;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.ROCC.Comparison.Model.ComparisonUIModel;

import java.util.ArrayList;
import java.util.List;

public class RoccComparisonAdapter extends RecyclerView.Adapter<RoccComparisonAdapter.MyViewHolder> {

    /**
     * The constructor's list replaces this default, and the adapter reads it by position.
     */
    List<ComparisonUIModel> comparisonUIModel = new ArrayList<>();
    Context context;

    public RoccComparisonAdapter(Context context, List<ComparisonUIModel> comparisonUIModel) {
        this.context = context;
        this.comparisonUIModel = comparisonUIModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.rocc_comparison_ui, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.icon.setImageResource(comparisonUIModel.get(position).icons);
        holder.title.setText(comparisonUIModel.get(position).title+"");
        // Appending "" turns the int into a string, so setText(CharSequence) is used rather than
        // the int overload that expects a resource id.
        holder.look_up_period1.setText(comparisonUIModel.get(position).look_up_period1+"");
        holder.look_up_period2.setText(comparisonUIModel.get(position).look_up_period2+"");
        calculateComparison(position, holder.tv_percentage);
        // Must run after the texts above, so the heading labels at position 0 overwrite the
        // placeholder values.
        setLookUpHeading(position, holder);
    }

    @Override
    public int getItemCount() {
        return comparisonUIModel.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title, look_up_period1, look_up_period2, tv_percentage;
        ImageView icon;
        /**
         * The layout's text size for the period cells, in pixels, kept so non-heading rows can
         * undo the heading's 10sp size.
         */
        float period_text_size;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_percentage = itemView.findViewById(R.id.tv_percentage);
            look_up_period1 = itemView.findViewById(R.id.tv_look_up_period1);
            look_up_period2 = itemView.findViewById(R.id.tv_look_up_period2);
            icon = itemView.findViewById(R.id.img_logo);
            title = itemView.findViewById(R.id.tv_title);
            period_text_size = look_up_period1.getTextSize();
        }
    }

    /**
     * Computes the integer percentage change from period 1 to period 2, rounded toward zero by int
     * division.
     */
    public void calculateComparison(int position, TextView tv_percentage){
        int look_up_period1_value = comparisonUIModel.get(position).look_up_period1;
        int look_up_period2_value = comparisonUIModel.get(position).look_up_period2;

        int percentage;
        // A rise from zero has no ratio to period 1, so it shows as a full rise.
        if(look_up_period1_value == 0){
            percentage = look_up_period2_value == 0 ? 0 : 100;
        }else{
            // For example, 200 then 150 gives (150 - 200) * 100 / 200 = -25, shown as 25% with the
            // down arrow, and 200 then 301 gives 50.
            percentage = (comparisonUIModel.get(position).look_up_period2 - comparisonUIModel.get(position).look_up_period1) * 100 /comparisonUIModel.get(position).look_up_period1;
        }
        // Only a positive change is green with the up arrow. A change of 0 also takes the red,
        // down-arrow branch.
        if(percentage > 0){
            tv_percentage.setText(percentage + "% " + context.getString(R.string.up_arrow));
            tv_percentage.setTextColor(Color.GREEN);
        }else{
            // The sign is dropped because the arrow carries the direction.
            tv_percentage.setText(Math.abs(percentage) + "% " + context.getString(R.string.down_arrow));
            tv_percentage.setTextColor(Color.RED);
        }
    }

    /**
     * Views here are changed at position 0 and restored for other rows, so a recycled holder does
     * not carry the heading's look to other rows.
     */
    public void setLookUpHeading(int position, MyViewHolder holder){
        // the first row serves as the column heading
        if(position == 0){
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
            holder.look_up_period1.setText("Look-up Period 1");
            holder.look_up_period2.setText("Look-up Period 2");
            holder.tv_percentage.setVisibility(View.INVISIBLE);
            // The labels use a fixed 10sp size, which the else branch undoes for other rows.
            holder.look_up_period1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            holder.look_up_period2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }else{
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.tv_percentage.setVisibility(View.VISIBLE);
            // COMPLEX_UNIT_PX matches getTextSize, which reports pixels. Passing the same number
            // as sp would scale it a second time.
            holder.look_up_period1.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.period_text_size);
            holder.look_up_period2.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.period_text_size);
        }
    }
}
