/*
 * Shows a date-range overview screen. The user picks a start and end date and taps go; the
 * fragment then fetches overview data for the merchant and the selected branches, and lists the
 * metrics turned on in saved settings. The date pickers write into startDateVal and endDateVal,
 * which getDataFromAPI reads. A successful reply is stored in response and handed to arrangeData,
 * which merges it with the saved trend selection and rebuilds the adapter through setUpRev. When
 * isYesterday is true, the range is fixed to yesterday and the date row is hidden.
 */
package com.valteto.merchant.overview;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.MAinModelforSaveSettings;
import com.valteto.merchant.models.OverViewSettingListMAin;
import com.valteto.merchant.models.TrendModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OverviewRevampFragment extends BaseFragment {


 
    RecyclerView dataRev;
    LinearLayout dateView;
    TextView startDate,endDate,goBtn,emptyText;
    /**
     * Rows shown by the recycler view; arrangeData clears and refills it each time, and each new
     * adapter receives this same list.
     */
    ArrayList<OverviewRevampViewDataModel> dataItemList=new ArrayList<>();
    /**
     * First entry of the last successful API reply; arrangeData passes it to ORDataSet together
     * with the selected trend names.
     */
    OverviewDataMainModel response = new OverviewDataMainModel();
    UserLogin merchantDetails;
    /**
     * Bounds of the chosen range; null means not chosen, and getDataFromAPI will not call the
     * service while either one is null.
     */
    Date startDateVal, endDateVal;

    MAinModelforSaveSettings modelFromSavedSettings;
    List<TrendModel> overviewFilterListFinal = new ArrayList<>();

    /**
     * Read only in onCreateView, so it must be set before the view is created to have any effect.
     */
    public Boolean isYesterday = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_overview_revamp, container, false);
        dataRev = view.findViewById(R.id.or_rev);
        dateView = view.findViewById(R.id.date_lay);
        startDate = view.findViewById(R.id.s_date);
        endDate = view.findViewById(R.id.e_date);
        goBtn = view.findViewById(R.id.go_button);
        // Assumes the host activity is OverviewMainActivity; the cast throws ClassCastException
        // under any other host.
        merchantDetails = ((OverviewMainActivity) getActivity()).merchantDetails;


        final Calendar c = Calendar.getInstance();

        if(isYesterday){
            c.add(Calendar.DATE, -1);
            startDateVal = c.getTime();
            endDateVal = c.getTime();
        }else {
            // The default range is eight days ending yesterday: now minus 8 days gives the start,
            // then adding 7 to the same calendar gives now minus 1 day for the end.
            c.add(Calendar.DATE, -8);
            startDateVal = c.getTime();
            c.add(Calendar.DATE, 7);
            endDateVal = c.getTime();
        }
        dateView.setVisibility(isYesterday? View.GONE : View.VISIBLE);
        startDate.setText(App.getDataTHformat(dateFormat.format(startDateVal)));
        endDate.setText(App.getDataTHformat(dateFormat.format(endDateVal)));
        //from date
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //changing the start date clears the end date
                endDate.setText("");
                endDateVal = null;
                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                final Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.YEAR, -99);
                // The start picker opens on the current start date, or on yesterday, and allows
                // any day from 99 years back up to yesterday.
                showDatePicker(startListener, startDateVal != null ? startDateVal : calendar.getTime(), calendar2.getTime(), calendar.getTime());
            }
        });

        //to date
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDateVal == null) {
                    showToast("Select start date first");
                    return;
                }
                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                final Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.YEAR, -99);
                // The end picker cannot go before the chosen start and is capped by getBarredDate,
                // so the range never reaches today and never spans more than one year.
                showDatePicker(endListener, endDateVal != null ? endDateVal : calendar.getTime(), startDateVal, getBarredDate());
            }
        });

        //go button to get data
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromAPI();
            }
        });

        return view;
    }


    /**
     * Builds a new adapter on every call instead of notifying the old one, so the list always
     * shows dataItemList as it is at that moment.
     */
    public void setUpRev(){

        dataRev.setLayoutManager(new LinearLayoutManager(getContext()));
        ORRevAdapter adapter = new ORRevAdapter(dataItemList,getContext());
        dataRev.setAdapter(adapter);

    }

    public void getDataFromAPI(){


        if(startDateVal == null){
            showToast("Please select start date");
            return;
        }else if(endDateVal == null){
            showToast("Please select end date");
            return;
        }


        String merchantId = merchantDetails.getUserDetails().merchantID;
        String branchId =((OverviewMainActivity)getActivity()).getSelectedEmails();

        String startDate = dateFormat.format(startDateVal);
        String endDate = dateFormat.format(endDateVal);

        // The pattern yyyy-MM-dd gives exactly ten characters for any four-digit year, so these
        // checks reject only dates outside that range.
        if(startDate.length() != 10) {
            showToast("Please select start date");
        }else if(endDate.length() != 10){
            showToast("Please select end date");
        }else {

            //show dialog
            showDialog(getContext());
            ApiManager apiManager = new ApiManager();
            Call<OverviewDataModel> call = apiManager.service.getOverviewRevampData(merchantId,branchId,startDate,endDate);
            // The progress dialog is hidden in both callbacks, so it is dismissed after a reply
            // and after a network failure alike.
            call.enqueue(new Callback<OverviewDataModel>() {
                @Override
                public void onResponse(Call<OverviewDataModel> call, Response<OverviewDataModel> response) {
                    hideDialog();
                    if (response.isSuccessful()) {
                        // A successful HTTP reply can still carry an error flag; in that case its
                        // message is shown and the previous data stays.
                        if (!response.body().getError()) {

                            // Only the first element of the reply list is used; it replaces the
                            // previous result before arrangeData runs.
                            OverviewRevampFragment.this.response = response.body().getResponse().get(0);

                            arrangeData();

                        } else {
                            showToast(response.body().getMessage());
                        }
                    } else {
                        showApiFailure();
                    }
                }

                @Override
                public void onFailure(Call<OverviewDataModel> call, Throwable t) {
                    hideDialog();
                    showApiFailure();
                }



            });

        }

    }


    void arrangeData(){
        dataItemList.clear();

        modelFromSavedSettings = new Gson().fromJson(App.getString("settingListRenewdD"), MAinModelforSaveSettings.class);
        // An empty saved list means no trend choice exists yet, so setFilterList first stores a
        // default settings model under the same key.
        if (modelFromSavedSettings.overViewSettingListMAins.size() == 0) {
            setFilterList();
        }
        // Parsed again so that the defaults just stored by setFilterList are picked up; without
        // this, the get(0) below would run on the empty list.
        modelFromSavedSettings = new Gson().fromJson(App.getString("settingListRenewdD"), MAinModelforSaveSettings.class);
        OverViewSettingListMAin overViewSettingListMAin = modelFromSavedSettings.overViewSettingListMAins.get(0);

        List<TrendModel> trendModels = overViewSettingListMAin.overviewFilterList;

        List<String> trendsList = new ArrayList<>();
        // Only trends flagged isSelected add their trendName; if none are selected, ORDataSet
        // receives an empty list.
        for(TrendModel model: trendModels){
            if(model.isSelected)
                trendsList.add(model.trendName);
        }

        // revNames and revImages are parallel arrays of eleven entries, where index i of one goes
        // with index i of the other, so any entry must be added or removed in both.
        String[] revNames = new String[]{"MEMBERS ADDED","BILLING","TOTAL BILL RETURNS","CREDITS REDEEMED",
                "CREDITS ISSUED","CHECK-INS","eWALLETS ISSUED","BOOKLETS ISSUED","COUPONS REDEEMED","PROMOS REDEEMED",
                "REWARDS REDEEMED"};

        int[] revImages = new int[]{R.drawable.ic_add_member,R.drawable.billing,R.drawable.billing,R.drawable.credits_redeemed,R.drawable.credits_issued,
                R.drawable.check_in, R.drawable.ewallets_issued,R.drawable.booklets_issued,R.drawable.coupons_redeemed,R.drawable.promos_redeemed,
                R.drawable.reward_sredeemed};

        ORDataSet dataSet = new ORDataSet();
        dataItemList.addAll(dataSet.createAndAddToList(trendsList,revNames,revImages,response));

        setUpRev();
    }



    /**
     * Appends twelve default entries to overviewFilterListFinal: the All entry at index 0, then
     * the metrics in the same order as revNames, each built with true as its last argument. It
     * wraps them in a new settings model and saves that as JSON under the key arrangeData reads.
     */
    private  void setFilterList() {
        overviewFilterListFinal.add(0, new TrendModel(0, "All", "All", true));
        overviewFilterListFinal.add(1, new TrendModel(1, "MEMBERS ADDED", "MEMBERS VISITED", true));
        overviewFilterListFinal.add(2, new TrendModel(2, "BILLING", "BILLING", true));
        overviewFilterListFinal.add(3, new TrendModel(3, "TOTAL BILL RETURNS", "TOTAL BILL RETURNS", true));
        overviewFilterListFinal.add(4, new TrendModel(4, "CREDITS REDEEMED", "CREDITS REDEEMED", true));
        overviewFilterListFinal.add(5, new TrendModel(5, "CREDITS ISSUED", "CREDITS ISSUED", true));
        overviewFilterListFinal.add(6, new TrendModel(6, "CHECK-INS", "CHECK-INS", true));
        overviewFilterListFinal.add(7, new TrendModel(7, "eWALLETS ISSUED", "eWALLETS ISSUED", true));
        overviewFilterListFinal.add(8, new TrendModel(8, "BOOKLETS ISSUED", "BOOKLETS ISSUED", true));
        overviewFilterListFinal.add(9, new TrendModel(9, "COUPONS REDEEMED", "COUPONS REDEEMED", true));
        overviewFilterListFinal.add(10, new TrendModel(10, "PROMOS REDEEMED", "PROMOS REDEEMED", true));
        overviewFilterListFinal.add(11, new TrendModel(11, "REWARDS REDEEMED", "REWARDS REDEEMED", true));
        modelFromSavedSettings = new MAinModelforSaveSettings();

        OverViewSettingListMAin overViewSettingListMAinTemp = new OverViewSettingListMAin();
        overViewSettingListMAinTemp.overviewFilterList = overviewFilterListFinal;

        modelFromSavedSettings.overViewSettingListMAins.add(overViewSettingListMAinTemp);

        App.putString("settingListRenewdD", new Gson().toJson(modelFromSavedSettings));
    }


    /**
     * Opens the slide picker limited to the range minDate to maxDate and starting on initialDate;
     * the chosen date arrives through the given listener.
     */
    public void showDatePicker(SlideDateTimeListener listener, Date initialDate, Date minDate, Date maxDate) {
        SlideDateTimePicker.Builder picker = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                .setListener(listener)
                .setMaxDate(maxDate)
                .setMinDate(minDate)
                .setInitialDate(initialDate)
                .setIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        picker.build().show();
    }

    /**
     * The initial labels, both listeners and the API request all use this format, so labels and
     * request dates start from the same yyyy-MM-dd text before App.getDataTHformat reformats the
     * labels.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Cancelling either picker leaves the stored value as it was; after a tap on the start date,
     * this means the end date stays cleared until a new one is picked.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            startDate.setText(App.getDataTHformat(dateFormat.format(date)));
            startDateVal = date;
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            endDate.setText(App.getDataTHformat(dateFormat.format(date)));
            endDateVal = date;
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    // latest selectable end date: yesterday, or one year after the start date if that is earlier
    Date getBarredDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        long days;
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(startDateVal);
        myCalendar.add(Calendar.YEAR, 1);
        // Whole days from one year after the start until yesterday, truncated toward zero. For a
        // start two years back it is about 365, so the year-after-start date is returned; for a
        // start last week it is negative, so yesterday is returned.
        days = (calendar.getTime().getTime() - myCalendar.getTime().getTime()) / 1000 / 60 / 60 / 24;

        if (days > 0) {
            return myCalendar.getTime();
        }
        return calendar.getTime();
    }
}
