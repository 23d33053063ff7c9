/*
 * Displays a six-month comparison of three report rows that arrive as JSON through the launching
 * Intent, as bars and as a value table. onCreate deserializes the model and then calls
 * mapAllViews. mapAllViews binds the views, writes the row names and currency-formatted values,
 * and builds month labels from the model's current date. It also parses each row's six columns
 * into arrays and finds the largest value. updateSizeInfo scales every value against that maximum
 * into bar heights and attaches a bsAdapter, which draws one column per month from those shared
 * arrays.
 */
package com.valteto.merchant.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.TrendDataModel;
import com.valteto.merchant.models.TrendDataSubModel;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TrendActivity extends BaseActivity {
    private LinearLayout lay;
    HorizontalListView listview;
    ImageView backBtn;
    TextView toolbarTitle;
    RelativeLayout dwon_lay;
    /**
     * typeN and typeN1 both show the trend_parameters of report row N-1; valXY shows column X
     * (one..six) of report row Y-1, so val23 holds row 2's "two".
     */
    TextView type1, type2, type3,type11, type21, type31, val11, val12, val13, val21, val22, val23, val31, val32, val33, val41, val42,
            val43, val51, val52, val53, val61, val62, val63, kvalue;
    LinearLayout full_lay;
    /**
     * Parsed values of report rows 0, 1 and 2, one slot per column one..six in order; entries that
     * fail to parse are stored as 0.
     */
    private Double vistData[] = new Double[6];
    private Double newVisitor[] = new Double[6];
    private Double regVistor[] = new Double[6];
    /**
     * Replaced in mapAllViews by 24 labels running from December of the current year back to
     * January of the previous year.
     */
    private String[] monthList = new String[24];
    /**
     * Six month labels, oldest first; the adapter uses them for its count and for each column
     * title.
     */
    public List<String> monList=new ArrayList<>();
    List<TrendDataSubModel> trendDataModelList = new ArrayList<>();
    TrendDataModel mainModel;
    /**
     * Bar heights in pixels per column, rewritten by updateSizeInfo from the value arrays and
     * highest.
     */
    private int[] newHeight;private int[] visitheight;private int[] regHight;
    /**
     * Largest of all 18 parsed values; each bar height is divided by it, so the largest value gets
     * the full available height.
     */
    private double highest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_trends);
        kvalue = findViewById(R.id.kvalue);
        // The "model" extra must hold TrendDataModel JSON with at least three report_list entries,
        // because mapAllViews reads indexes 0 to 2 without checks.
        mainModel = new Gson().fromJson(getIntent().getStringExtra("model"), TrendDataModel.class);
        trendDataModelList.addAll(mainModel.report_list);
        // mapAllViews reads both mainModel and trendDataModelList, so they must be filled before
        // this call.
        mapAllViews();
        setCLickListener();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        lay = findViewById(R.id.linearlay);
        listview =  findViewById(R.id.listview);
        toolbarTitle = findViewById(R.id.toolbar_title);
        backBtn = findViewById(R.id.banck);
        dwon_lay = findViewById(R.id.dwon_lay);
        type1 = findViewById(R.id.type1);
        type2 = findViewById(R.id.type2);
        type3 = findViewById(R.id.type3);

        type11 = findViewById(R.id.type11);
        type21 = findViewById(R.id.type21);
        type31 = findViewById(R.id.type31);

        type1.setText(mainModel.report_list.get(0).trend_parameters);
        type2.setText(mainModel.report_list.get(1).trend_parameters);
        type3.setText(mainModel.report_list.get(2).trend_parameters);


        type11.setText(mainModel.report_list.get(0).trend_parameters);
        type21.setText(mainModel.report_list.get(1).trend_parameters);
        type31.setText(mainModel.report_list.get(2).trend_parameters);

        full_lay = findViewById(R.id.full_lay);

        val11 = findViewById(R.id.val11);
        val12 = findViewById(R.id.val12);
        val13 = findViewById(R.id.val13);

        val21 = findViewById(R.id.val21);
        val22 = findViewById(R.id.val22);
        val23 = findViewById(R.id.val23);

        val31 = findViewById(R.id.val31);
        val32 = findViewById(R.id.val32);
        val33 = findViewById(R.id.val33);


        val41 = findViewById(R.id.val41);
        val42 = findViewById(R.id.val42);
        val43 = findViewById(R.id.val43);

        val51 = findViewById(R.id.val51);
        val52 = findViewById(R.id.val52);
        val53 = findViewById(R.id.val53);

        val61 = findViewById(R.id.val61);
        val62 = findViewById(R.id.val62);
        val63 = findViewById(R.id.val63);

        String toolBarTitleish=mainModel.report_list.get(0).trend_type+"  for "+mainModel.report_list.get(0).login_id;
        SpannableString titleSpannable= new SpannableString(toolBarTitleish);
        // The span starts right after trend_type, so the "  for <login_id>" part is drawn at 70%
        // of the normal text size.
        titleSpannable.setSpan(new RelativeSizeSpan(0.7f),mainModel.report_list.get(0).trend_type.length(),toolBarTitleish.length(),0);
        toolbarTitle.setText(titleSpannable);
        // current_date must split on "-" with a year of at least four characters first and the
        // month second; the month comes from the second part and the two-digit year from the last
        // two digits of the first.
        String[] dateCurrents=mainModel.current_date.split("-");
        String month=dateCurrents[1];
        String year=dateCurrents[0].substring(2,4);
        int yearInt=Integer.parseInt(year);
        String yearMinus=String.valueOf(--yearInt);
        monthList=new String[]{"Dec '" + year, "Nov '" + year, "Oct '" + year, "Sep '" + year, "Aug '" + year, "Jul '" + year, "Jun '" + year, "May '" + year, "Apr '" + year, "Mar '" + year, "Feb '" + year, "Jan '" + year, "Dec '"+yearMinus, "Nov '"+yearMinus, "Oct '"+yearMinus, "Sep '"+yearMinus, "Aug '"+yearMinus, "Jul '"+yearMinus, "Jun '"+yearMinus,"May '"+yearMinus ,"Apr '"+yearMinus, "Mar '"+yearMinus, "Feb '"+yearMinus, "Jan '"+yearMinus};
        // December of the current year sits at index 0, so month m is at 12-m and the month before
        // it is at 13-m. For month 3 the start is 10 ("Feb"), and the loop takes Feb, Jan, then
        // Dec down to Sep of the previous year. Month 1 starts at 12, the previous December. The
        // highest index reached is 17, inside the 24 labels.
        int firstArrayPos=13-Integer.parseInt(month);
       for(int i=0;i<6;i++){
           monList.add(monthList[(firstArrayPos+i)]);
       }
       // Reversed so the columns run oldest to newest, e.g. Sep through Feb for month 3; the value
       // columns one..six are used in that same order.
       Collections.reverse(monList);
       // Row 0 fills vistData, row 1 newVisitor and row 2 regVistor; these arrays drive both the
       // bar heights and the short labels in the adapter.
       vistData[0]=makeDoubleFromStr(trendDataModelList.get(0).one) ;vistData[1]=makeDoubleFromStr(trendDataModelList.get(0).two) ;
      vistData[2]=makeDoubleFromStr(trendDataModelList.get(0).three) ;vistData[3]=makeDoubleFromStr(trendDataModelList.get(0).four) ;
       vistData[4]=makeDoubleFromStr(trendDataModelList.get(0).five) ;vistData[5]=makeDoubleFromStr(trendDataModelList.get(0).six) ;
        newVisitor[0]=makeDoubleFromStr(trendDataModelList.get(1).one) ;newVisitor[1]=makeDoubleFromStr(trendDataModelList.get(1).two) ;newVisitor[2]=makeDoubleFromStr(trendDataModelList.get(1).three) ;
       newVisitor[3]=makeDoubleFromStr(trendDataModelList.get(1).four) ;newVisitor[4]=makeDoubleFromStr(trendDataModelList.get(1).five) ;newVisitor[5]=makeDoubleFromStr(trendDataModelList.get(1).six) ;
        regVistor[0]=makeDoubleFromStr(trendDataModelList.get(2).one); regVistor[1]=makeDoubleFromStr(trendDataModelList.get(2).two); regVistor[2]=makeDoubleFromStr(trendDataModelList.get(2).three);
       regVistor[3]=makeDoubleFromStr(trendDataModelList.get(2).four); regVistor[4]=makeDoubleFromStr(trendDataModelList.get(2).five); regVistor[5]=makeDoubleFromStr(trendDataModelList.get(2).six);

        // The table is formatted from the raw strings rather than the parsed doubles, so it does
        // not go through the zero fallback used for the bars.
        val11.setText(App.getCurrencyStyle(trendDataModelList.get(0).one));val12.setText(App.getCurrencyStyle(trendDataModelList.get(1).one));val13.setText(App.getCurrencyStyle(trendDataModelList.get(2).one));
        val21.setText(App.getCurrencyStyle(trendDataModelList.get(0).two));val22.setText(App.getCurrencyStyle(trendDataModelList.get(1).two));val23.setText(App.getCurrencyStyle(trendDataModelList.get(2).two));
        val31.setText(App.getCurrencyStyle(trendDataModelList.get(0).three));val32.setText(App.getCurrencyStyle(trendDataModelList.get(1).three));val33.setText(App.getCurrencyStyle(trendDataModelList.get(2).three));
        val41.setText(App.getCurrencyStyle(trendDataModelList.get(0).four));val42.setText(App.getCurrencyStyle(trendDataModelList.get(1).four));val43.setText(App.getCurrencyStyle(trendDataModelList.get(2).four));
        val51.setText(App.getCurrencyStyle(trendDataModelList.get(0).five));val52.setText(App.getCurrencyStyle(trendDataModelList.get(1).five));val53.setText(App.getCurrencyStyle(trendDataModelList.get(2).five));
        val61.setText(App.getCurrencyStyle(trendDataModelList.get(0).six));val62.setText(App.getCurrencyStyle(trendDataModelList.get(1).six));val63.setText(App.getCurrencyStyle(trendDataModelList.get(2).six));

        // Maximum over all three rows, e.g. row maxima of 120, 80 and 300 give highest = 300.
        highest = Collections.max(Arrays.asList(vistData));
        Double netHigh=Collections.max(Arrays.asList(newVisitor));
        if (netHigh> highest)
            highest=netHigh;
        Double regHigh=Collections.max(Arrays.asList(regVistor));
        if (regHigh> highest)
            highest=regHigh;
        // With FULL_FIGURE set, full_lay is shown and dwon_lay hidden; otherwise the reverse.
        if (App.getBoolean(Constants.FULL_FIGURE)) {
            dwon_lay.setVisibility(View.GONE);
            full_lay.setVisibility(View.VISIBLE);
        } else {
            dwon_lay.setVisibility(View.VISIBLE);
            full_lay.setVisibility(View.GONE);
        }
        // Allocated here, before updateSizeInfo first writes into them.
        newHeight=new int[newVisitor.length];
        visitheight=new int[vistData.length];
        regHight=new int[regVistor.length];
        // This first scaling can run before the layout is measured; onWindowFocusChanged repeats
        // it once real sizes exist.
        updateSizeInfo();
    }

    /**
     * Returns 0 for any text Double.parseDouble rejects, including null, so a bad entry becomes a
     * zero-height bar instead of an exception.
     */
    private Double makeDoubleFromStr(String text) {
        double value=0;

        try {
            value=Double.parseDouble(text);
        }catch (Exception e)
        {
            value=0.0;
        }
        return value;
    }

    @Override
    public void setCLickListener() {
        super.setCLickListener();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateSizeInfo();
    }


    private void updateSizeInfo() {
        // Available bar height is half the container's height minus 45 pixels, e.g. 500 gives 205;
        // the 130 fallback applies only when this comes out exactly zero.
        int divven=(int)(lay.getHeight()*0.5)-45;
        if (divven==0)
            divven=130;
        for (int i = 0; i < newVisitor.length; i++) {
            // Each bar is value × divven / highest, truncated to int: with divven 205 and highest
            // 300, a value of 120 gives 82.
            newHeight[i] = (int) (((double) (divven) * newVisitor[i]) / highest);
            visitheight[i] = (int) (((double) (divven) * vistData[i]) / highest);
            regHight[i]=(int) (((double) (divven) * regVistor[i]) / highest);
            System.out.println("net width[i] " + newHeight[i] + "gross width[i] " + visitheight[i]);
        }
        // A new adapter makes the list rebuild every column with the fresh heights.
        listview.setAdapter(new bsAdapter(this, monList));
    }

    /**
     * Renders one month column per position. It indexes the activity's value and height arrays
     * with the same position as monList, so those arrays must hold at least as many entries as the
     * list it is given.
     */
    public class bsAdapter extends BaseAdapter {
        Activity cntx;
        List<String> array;

        public bsAdapter(Activity cntx, List<String> array) {
            this.cntx = cntx;
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return array.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View v = cntx.getLayoutInflater().inflate(R.layout.simplerow, null);
            DecimalFormat df = new DecimalFormat("#.#");
            TextView lbl, txt01, txt02, txt03, sub_1, sub_2, sub_3;
            lbl = v.findViewById(R.id.title);
            txt01 = v.findViewById(R.id.colortext01);
            txt02 = v.findViewById(R.id.colortext02);
            txt03 = v.findViewById(R.id.colortext03);
            sub_1 = v.findViewById(R.id.text01);
            sub_2 = v.findViewById(R.id.text02);
            sub_3 = v.findViewById(R.id.text03);
            RelativeLayout lin02 = v.findViewById(R.id.lin02);
            // Each column gets one sixth of the list's width so six months fill it; -1 is
            // RelativeLayout.TRUE, which switches the centring rule on.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(listview.getWidth() / 6, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            lin02.setLayoutParams(lp);
            lin02.setGravity(4);
            // Three bars per column, using the pixel heights computed in updateSizeInfo.
            txt01.setHeight(visitheight[position]);
            txt02.setHeight(newHeight[position]);
            txt03.setHeight(regHight[position]);
            lbl.setText(monList.get(position));
            // Values under 1000 show at most one decimal via "#.#". Values up to a million are
            // divided by 1000, rounded to a whole number and given "k", e.g. 45600 gives "46k". Up
            // to a billion the same is done with "M", e.g. 2500000 gives "3M", and larger values
            // get "B". Negative values fall into the first branch and are shown unscaled.
            if (vistData[position] < 1000)
                sub_1.setText(df.format(vistData[position]));
            else if (vistData[position] < 1000000 && vistData[position] > 999)
                sub_1.setText(df.format(Math.round(vistData[position] / 1000)) + "k");
            else if (vistData[position] < Math.pow(10, 9)) {
                sub_1.setText(df.format(Math.round(vistData[position] / 1000000)) + "M");
            } else {
                sub_1.setText(df.format(Math.round(vistData[position] / Math.pow(10, 9))) + "B");
            }
            // Same thresholds and rounding as above, applied to report row 1.
            if (newVisitor[position] < 1000)
                sub_2.setText(df.format(newVisitor[position]));
            else if (newVisitor[position] > 999 && newVisitor[position] < 1000000) {
                sub_2.setText(df.format(Math.round(newVisitor[position] / 1000)) + "k");
            } else
            if (newVisitor[position] < Math.pow(10, 9)) {
                sub_2.setText(df.format(Math.round(newVisitor[position] / 1000000)) + "M");
            } else {
                sub_2.setText(df.format(Math.round(newVisitor[position] / Math.pow(10, 9))) + "B");
            }
            // Same thresholds and rounding again, applied to report row 2.
            if (regVistor[position] < 1000)
                sub_3.setText(df.format(regVistor[position]));
            else if (regVistor[position] > 999 && regVistor[position] < 1000000) {
                sub_3.setText(df.format(Math.round(regVistor[position] / 1000)) + "k");
            } else
            if (regVistor[position] < Math.pow(10, 9))
                sub_3.setText(df.format(Math.round(regVistor[position] / 1000000)) + "M");
            else
                sub_3.setText(df.format(Math.round(regVistor[position] / Math.pow(10, 9))) + "B");
            return v;
        }
    }
}
