/*
 * Lets a merchant compare a campaign's base period against a comparison period they pick. onCreate
 * reads the logged-in merchant and the campaign's ROCc figures from stored JSON and intent extras,
 * sets the selectable date range, then wires views and clicks. The start and end pickers fill
 * startDteE2 and endDte2. Go checks both and calls the compare API, and createData turns the reply
 * into a header row plus four metric rows for the adapter. A failed or rejected call, or opening a
 * picker, empties the list and brings back the prompt.
 */
package com.valteto.merchant.ROCcComparison;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.ROCcComparison.Listeners.ROCcCompClickListener;
import com.valteto.merchant.ROCcComparison.Model.ROCcCompDataModel;
import com.valteto.merchant.ROCcComparison.Model.ROCcCompDataSubModel;
import com.valteto.merchant.ROCcComparison.Model.ROCcComprModel;
import com.valteto.merchant.ROCcComparison.sku.ROCcCompSKUActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.activities.InstantCampaign.InstaCampaginDetails;
import com.valteto.merchant.activities.NewCampaginDetails;
import com.valteto.merchant.models.RoccModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ROCcComparisonActivity extends ROCcCompBaseActivity implements ROCcCompClickListener {

    /**
     * Merchant profile parsed from stored JSON; its merchant id is sent with the compare request.
     */
    private UserLogin merchantDetails;

    RecyclerView rev;
    ROCcComparisonAdapter adapter;
    /**
     * Rows shown by the adapter; createData replaces this reference, and updateList hands the new
     * list over so both sides share it again.
     */
    private List<ROCcComprModel> itemList = new ArrayList<>();
    TextView goBtn;

    private TextView startDate,endDate;
    /**
     * Dates each picker opens on: yesterday at first, then the last date picked in that picker.
     */
    private String inidate2, inidate1;
    /**
     * Chosen comparison end and start in the picker's send format; both are empty until picked and
     * both are required by getData.
     */
    private String endDte2 = "";
    private String startDteE2 = "";
    private TextView baseStartDate, baseEndDate;
    private TextView campaignName;
    ImageView detailsBtn;

    /**
     * Selectable bounds in yyyy-MM-dd, from five years back to yesterday; both pickers use endDte
     * as their maximum and the start picker uses startDte as its minimum.
     */
    String startDte = "";
    String endDte = "";
    /**
     * Campaign and base-period ROCc figures; onCreate replaces this with the parsed intent extra.
     */
    RoccModel mainMOdel = new RoccModel();
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocc_comparison);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The rocc_details extra must hold a RoccModel with campaign_details, because the next
        // lines write into it.
        mainMOdel = new Gson().fromJson(getIntent().getStringExtra("rocc_details"), RoccModel.class);


        // Base-period dates come from their own extras and override whatever the JSON carried.
        mainMOdel.campaign_details.stratDate = getIntent().getStringExtra("start_date_of_campaign");
        mainMOdel.campaign_details.endDate = getIntent().getStringExtra("end_date_of_campaign");

        // Selectable comparison range: the last five years up to yesterday
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calobj = Calendar.getInstance();
        calobj.add(Calendar.DATE, -1);
        String tody = dateFormat.format(calobj.getTime());

        Calendar sCal = Calendar.getInstance();
        // 365*5 = 1825 days back, so leap days make this slightly less than five calendar years.
        sCal.add(Calendar.DATE, -(365*5));
        startDte = dateFormat.format(sCal.getTime());
        endDte = tody;

        // Both pickers first open on yesterday.
        inidate1 = tody;
        inidate2 = tody;

        // Views are mapped only after mainMOdel is loaded, because mapAllViews fills the campaign
        // name and base dates from it. The recycler view must be found before its adapter is set.
        mapAllViews();
        setUpRecyclerView();
        manageEmptyView(false);
        manageClicks();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        rev = findViewById(R.id.rocc_compr_rev);
        goBtn = findViewById(R.id.go_button);
        startDate = findViewById(R.id.comp_s_date);
        endDate = findViewById(R.id.comp_e_date);
        baseStartDate = findViewById(R.id.s_date);
        baseEndDate = findViewById(R.id.e_date);
        campaignName = findViewById(R.id.camp_name);
        detailsBtn = findViewById(R.id.details);
        emptyView = findViewById(R.id.empty_view);

        ImageView backBtn = findViewById(R.id.banck);
        backBtn.setOnClickListener(v -> onBackPressed());
        manageViewsAndData();
    }

    private void manageViewsAndData() {
        // The base dates are shown through App.getDataTHformat, while the raw strings stay in the
        // model for the API call.
        baseStartDate.setText(App.getDataTHformat(mainMOdel.campaign_details.stratDate));
        baseEndDate.setText(App.getDataTHformat(mainMOdel.campaign_details.endDate));
        campaignName.setText(mainMOdel.campaign_details.name);
    }

    private void setUpRecyclerView(){
        rev.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ROCcComparisonAdapter(this,itemList);
        adapter.setItemClickListener(this);
        rev.setAdapter(adapter);
    }

    /**
     * Builds five rows in a fixed order: header, total revenue, average revenue, total visits,
     * unique visitors. The adapter highlights position 1, and optionChosen reacts to customId 2.
     * Both point at the total revenue row, so any reordering must keep them in step.
     */
    private void createData(ROCcCompDataSubModel comparedROCc){
        ROCcComprModel titleItem = new ROCcComprModel();
        titleItem.baseV = "Base\nPeriod";
        titleItem.compV = "Comparison\nPeriod";


        ROCcComprModel totalRevenueItem = combineData(mainMOdel.rocc_details.total_revenue,
                comparedROCc.total_revenue,
                "Total Revenue", R.drawable.ic_revenue_new,
                2);

        // Base average is revenue per unique visitor, truncated to a whole number; e.g. 10500 / 40
        // = 262.5 shows as 262. A missing or non-numeric field leaves the base average at 0.
        String baseAvgRevenue = "";
        try {
            baseAvgRevenue = String.valueOf(
                (int) Math.abs(Double.parseDouble(mainMOdel.rocc_details.total_revenue) / Double.parseDouble(
                        mainMOdel.rocc_details.observation_unique_visitors)
                )
            );
        } catch (Exception ignored) {}
        // The comparison average is taken from the server's avg_revenue, while the base average is
        // computed locally above.
        ROCcComprModel avgRevenueItem = combineData(baseAvgRevenue,
                comparedROCc.avg_revenue,
                "Average Revenue", R.drawable.ic_avg_revenue,
                5);

        ROCcComprModel totalVisitsItem = combineData(mainMOdel.rocc_details.observation_visits,
                comparedROCc.total_visit,
                "Total Visit", R.drawable.cam_visits,
                3);

        ROCcComprModel uniqueVisitorsItem = combineData(mainMOdel.rocc_details.observation_unique_visitors,
                comparedROCc.unique_visitors,
                "Unique Visitors", R.drawable.unique_visitor_new,
                4);

        // Clearing first also empties the list the adapter still holds, since it shares this
        // reference; the fresh list then replaces it on both sides.
        itemList.clear();
        itemList = new ArrayList<>();
        itemList.add(titleItem);
        itemList.add(totalRevenueItem);
        itemList.add(avgRevenueItem);
        itemList.add(totalVisitsItem);
        itemList.add(uniqueVisitorsItem);

        // updateList only swaps the reference, so this explicit notify is what redraws the rows.
        adapter.updateList(itemList);
        adapter.notifyDataSetChanged();
        manageEmptyView(true);
    }

    /**
     * Turns one base/comparison pair into a row, counting null or non-numeric strings as 0. The
     * change is |c - b| / b as a whole percent. For example, base 200 and comparison 250 give 25
     * and "25%↑", while base 300 and comparison 240 give 20 with a down arrow. hasIncreased is
     * true only when the comparison is strictly larger, so equal values show 0% with a down arrow.
     */
    private ROCcComprModel combineData(String baseValue, String compValue, String title, int image, int customId){
        double bValue = 0;
        try {
            bValue = Double.parseDouble(baseValue);
        }catch (Exception ignored){}
        double cValue = 0;
        try {
            cValue = Double.parseDouble(compValue);
        }catch (Exception ignored){}
        ROCcComprModel model = new ROCcComprModel();
        model.baseV = String.valueOf(App.getFormattedString(String.valueOf(bValue)));
        model.compV = String.valueOf(App.getFormattedString(String.valueOf(cValue)));
        model.hasIncreased = cValue > bValue;
        model.title = title;
        model.image = image;

        int percentage = (int)(Math.abs((cValue - bValue) / bValue) * 100);
        // A zero base gives the ratio no finite value, so the change is shown as 100%; for
        // example, 0 to 50 reads "100%↑".
        if (bValue == 0) percentage = 100;
        if (model.hasIncreased) {
            model.percentageV = App.getFormattedString(String.valueOf(percentage),true) + "%\u2191";
        }else {
            model.percentageV = App.getFormattedString(String.valueOf(percentage),true) + "%\u2193";
        }
        model.customId = customId;
        return model;
    }

    /**
     * Sends the comparison request. The local startDte and endDte hold the picked comparison dates
     * and shadow the range-limit fields, while the base dates come from the campaign. Validation
     * runs before the progress dialog, so a missing date only shows a toast.
     */
    private void getData(){
        String mID = merchantDetails.details.merchantID;
        String startDte = getStartDate();
        String endDte = getEndDate();
        String campId = getCampaignId();

        String baserStartDte = mainMOdel.campaign_details.stratDate;
        String baserEndDte = mainMOdel.campaign_details.endDate;

        if(!isValidStartDate()){
            showToast(startDateToast);
            return;
        }
        if(!isValidEndDate()){
            showToast(endDateToast);
            return;
        }
        showDialog(this);
        // Retrofit on Android delivers these callbacks on the main thread, so the handlers can
        // touch views directly.
        new ApiManager().service.getROCcCompareData(mID,campId,startDte,endDte,baserStartDte,baserEndDte)
                .enqueue(new Callback<ROCcCompDataModel>() {
                    @Override
                    public void onResponse(Call<ROCcCompDataModel> call, Response<ROCcCompDataModel> response) {
                        hideDialog();
                        // A successful HTTP reply can still carry error=true; in that case its
                        // message is shown and any old rows are removed.
                        if (response.isSuccessful()){
                            if (response.body().error){
                                showToast(response.body().message);
                                clearData();
                            } else {
                                createData(response.body().data);
                            }
                        } else {
                            showMyError();
                            clearData();
                        }
                    }

                    @Override
                    public void onFailure(Call<ROCcCompDataModel> call, Throwable t) {
                        hideDialog();
                        showApiFailure();
                        clearData();
                    }
                });
    }

    /**
     * Clears both the activity's and the adapter's list so no rows remain whichever list the
     * adapter holds, then redraws and restores the prompt.
     */
    private void clearData(){
        itemList.clear();
        adapter.itemList.clear();
        adapter.notifyDataSetChanged();
        manageEmptyView(false);
    }

    private void manageClicks(){
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker needs a start date first, because the chosen start becomes its
                // minimum.
                if (startDate.getText().equals("")){
                    showToast(startDateToast);
                }else {
                    showDOBDatePicker(endListener, inidate2, startDteE2, endDte);
                }
            }
        });

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker is shown asynchronously, and the end date is cleared at once even if
                // the user cancels, so an old end date can never sit before a new start.
                showDOBDatePicker(startListener, inidate1, startDte, endDte);
                endDate.setText("");
                endDte2 = "";


                clearData();

            }
        });

        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // campaignId is filled from campaign_details before the model is serialized for
                // the details screen.
                mainMOdel.campaignId = mainMOdel.campaign_details.id;
                Intent intent = null;
                // Six campaign classes, matched ignoring case, open the instant-campaign details
                // screen; any other class opens the standard one.
                if(mainMOdel.campaign_details.classwa.equalsIgnoreCase("anniversary") ||
                        mainMOdel.campaign_details.classwa.equalsIgnoreCase("birthday") ||
                        mainMOdel.campaign_details.classwa.equalsIgnoreCase("credit_expiring") ||
                        mainMOdel.campaign_details.classwa.equalsIgnoreCase("last_visit") ||
                        mainMOdel.campaign_details.classwa.equalsIgnoreCase("Referral") ||
                        mainMOdel.campaign_details.classwa.equalsIgnoreCase("Visits")) {
                    intent = new Intent(ROCcComparisonActivity.this, InstaCampaginDetails.class);
                }else{
                    intent = new Intent(ROCcComparisonActivity.this, NewCampaginDetails.class);
                }
                intent.putExtra("model", new Gson().toJson(mainMOdel));
                intent.putExtra("campaingn", true);
                intent.putExtra("from", "active");
                startActivity(intent);
            }
        });
    }

    private String getCampaignId(){
        return mainMOdel.campaign_details.id;
    }

    @Override
    public String getStartDate() {
        return startDteE2;
    }

    String startDateToast = "Please select start date";
    @Override
    public boolean isValidStartDate() {
        // An empty string means no start date was picked yet.
        return !getStartDate().equals("");
    }

    @Override
    public String getEndDate() {
        return endDte2;
    }

    String endDateToast = "Please select end date";
    @Override
    public boolean isValidEndDate() {
        return !getEndDate().equals("");
    }

    @Override
    public void optionChosen(int position) {
        // The adapter passes the row's customId, not its list position; 2 is the total revenue
        // row, which opens the SKU-level comparison.
        if (position == 2){
            startComparisonSKU();
        }
    }

    private void startComparisonSKU(){
        // The SKU screen receives the same ROCc model and the picked comparison dates.
        Intent intent = new Intent(this, ROCcCompSKUActivity.class);
        intent.putExtra("rocc_details",new Gson().toJson(mainMOdel));
        intent.putExtra("comp_start_date",getStartDate());
        intent.putExtra("comp_end_date",getEndDate());
        startActivity(intent);
    }

    void manageEmptyView(boolean hasData){
        emptyView.setText(hasData?"":"Please select a comparison period and click on go");
    }

    /**
     * Records a picked start in three places: the shown text, inidate1 so the start picker reopens
     * on it, and startDteE2, which getData sends and the end picker uses as its minimum.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {

            startDate.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            inidate1 = EditProfileNew.sdfSend.format(date);
            startDteE2 = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Records a picked end as endDte2 for getData and as inidate2 so the end picker reopens on it.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {

            endDate.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDte2 = EditProfileNew.sdfSend.format(date);
            inidate2 = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Parses the opening date and both limits as yyyy-MM-dd and shows a date picker between them.
     * Shown results are cleared first, so changed dates never sit next to stale figures. If any
     * string fails to parse, such as an empty minimum, no picker appears and nothing is reported.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String initStratDate, String minDate, String maxDate) {
        try {
            clearData();
            Calendar maxCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateToShow = sdf.parse(initStratDate);
            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf.parse(maxDate))
                    .setMinDate(sdf.parse(minDate))
                    .setInitialDate(dateToShow)
                    .setIndicatorColor(ContextCompat.getColor(ROCcComparisonActivity.this, R.color.colorPrimary))
                    .build();
            maxCal.add(Calendar.YEAR, -99);
            picker.show();
        }catch (ParseException ignored){}
    }
}
