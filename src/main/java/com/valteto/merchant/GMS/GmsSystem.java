/*
 * Holds the state that the guest tabs share as public fields: outlet id, KOT permission, outlet
 * data, filter lists, date range, pax and clock offset. Four Retrofit calls keep that state
 * current. On create it reads the stored login and picks the outlet. It then starts the
 * outlet-data and feedback-form requests and chains the guest-list load after the outlet-clock
 * request. Every change of outlet or filters goes back through showData, whose success replaces
 * model and installs a new pager adapter, so all tabs are rebuilt from the latest response. The
 * filter dialog edits copies of the dates and commits them only on Send.
 */
package com.valteto.merchant.GMS;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.GMS.table.TableViewFragment;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.models.BaseModel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.FeedbackSubmitResponse;
import com.valteto.merchant.models.GmsMAinModel;
import com.valteto.merchant.models.OutletItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerFeedback;
import com.valteto.merchant.network.ApiManagerWL;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Guest management for one outlet: the In-House, Waiting, Booking and Table tabs in a pager. The
 * tabs read the outlet, filters and server-time offset from here and call showData(tab) after each
 * change; tab 0 is In-House, 1 Waiting, 2 Booking and 3 the table grid.
 */
public class GmsSystem extends BaseActivity {

    /**
     * Set once a bill is paid for an order made from the menu; the order screens close on resume
     * and this screen clears it again.
     */
    public static boolean isTOgoHere = false;

    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView back, filter;
    TextView outletName, dateRange;
    private UserLogin merchantDetails;
    /**
     * Latest getGMSListz response; the pager adapter copies inhouse, waiting and booking out of it
     * each time it creates one of those tabs.
     */
    GmsMAinModel model = new GmsMAinModel();
    /**
     * Becomes true after the first successful list load; until then onResume does not reload, and
     * the first load is left to the chain started by getServerTime.
     */
    boolean isLoaded = false;

    /**
     * Outlet whose data, clock and lists are shown; it is empty only until onCreate picks one.
     */
    public String selectedOutletId = "";
    /**
     * KOT permission of the selected outlet, copied from it by setOutlet.
     */
    public int koitpermission = 0;
    /**
     * Replaced whenever getOutletData succeeds; until the first reply it is a fresh object.
     */
    public OutletWiseData outletWiseData = new OutletWiseData();
    /**
     * Device clock minus the outlet's clock, in milliseconds; the in-house timers subtract it.
     */
    public long diff = 0;
    /**
     * Feedback forms as id and name pairs, filled by getFeedbackForms.
     */
    public List<CityList> itemsForms = new ArrayList<>();
    /**
     * Filter choices, rebuilt unselected from each outlet-data reply and cleared on a change of
     * outlet; the picks are sent with every list load.
     */
    public List<CityList> itemschannel = new ArrayList<>();
    public List<CityList> itemsSection = new ArrayList<>();
    public List<CityList> itemsServer = new ArrayList<>();
    public List<CityList> itemsServices = new ArrayList<>();
    List<CityList> itemsTable = new ArrayList<>();
    /**
     * Pax condition: ">" id 1, "<" id 2, "=" id 3, none selected until the filter sets one.
     */
    public List<CityList> itemParam = new ArrayList<>();
    /**
     * Outlets of the login; the cheecked flag marks the selected one.
     */
    List<OutletItem> itemOutlets = new ArrayList<>();
    /**
     * Dates are "yyyy-MM-dd"; both start as today.
     */
    public String startDate = "", endDate = "";
    /**
     * Pax value typed in the filter dialog, trimmed, sent together with the condition picked in
     * itemParam.
     */
    public String selectedPax = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gms_system);
        mapAllViews();
        // Login saved as JSON under user_data_valteto; every request made here takes the merchant
        // id from it.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        tabLayout.addTab(tabLayout.newTab().setText("In-House"));
        tabLayout.addTab(tabLayout.newTab().setText("Waiting"));
        tabLayout.addTab(tabLayout.newTab().setText("Booking"));
        tabLayout.addTab(tabLayout.newTab().setText("Tables"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Keeps the tab strip in step when the pager is swiped, while the listener below moves the
        // pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The login's own outlet, else the first one; only a merchant may switch outlets.
        itemOutlets.addAll(merchantDetails.details.outletdetails);
        selectedOutletId = merchantDetails.details.outletId;
        for (OutletItem outlet : itemOutlets) {
            // An empty login outlet id takes the first outlet's id, and every outlet is then
            // compared with it, so only one is checked when ids are unique.
            if (selectedOutletId.equals("")) selectedOutletId = outlet.outlet_id;
            outlet.cheecked = outlet.outlet_id.equals(selectedOutletId);
        }
        // Shows the checked outlet's name and takes its KOT permission.
        setOutlet();
        outletName.setEnabled(merchantDetails.details.type.equals("Merchant"));

        startDate = EditProfileNew.sdfSend.format(new Date());
        endDate = startDate;
        dateRange.setText(App.getDataTHformat(startDate) + " - " + App.getDataTHformat(endDate));
        // getSelected sends the picked entry's id, so the server receives 1, 2 or 3 rather than
        // the sign.
        itemParam.add(new CityList(1, ">", false));
        itemParam.add(new CityList(2, "<", false));
        itemParam.add(new CityList(3, "=", false));

        back.setOnClickListener(v -> onBackPressed());
        outletName.setOnClickListener(v -> popUpOutlet());
        filter.setOnClickListener(v -> filterPopup());
        // Tapping the date range opens the same filter dialog as the filter button.
        dateRange.setOnClickListener(v -> filterPopup());

        // These two requests run beside the clock request and nothing waits for them, so the
        // filter lists stay empty until getOutletData answers.
        getOutletData();
        getFeedbackForms();
        // The lists load once the outlet's clock is known, so the first timers are right.
        getServerTime(getIntent().getIntExtra("tab", 0));
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        viewPager = findViewById(R.id.viewPager1);
        tabLayout = findViewById(R.id.tab_layout_gms);
        back = findViewById(R.id.banck);
        filter = findViewById(R.id.filter_btn);
        outletName = findViewById(R.id.outlet_name);
        dateRange = findViewById(R.id.date_range);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTOgoHere = false;
        // Guests edited, seated or billed on other screens show up on return.
        if (isLoaded) {
            // Reloads on the tab in view so the user stays where they were; the resume right after
            // onCreate normally finds isLoaded still false and skips this.
            showData(viewPager.getCurrentItem());
        }
    }

    /**
     * Reloads the three guest lists for the outlet and filters, then rebuilds the tabs on the
     * given one.
     */
    public void showData(int tab) {
        // Without a connection no request is made and the current tabs stay as they are.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        // The progress dialog is hidden on each of the three callback paths.
        showDialog(this);
        // Argument order must match the service method: merchant, dates, outlet, channel, section,
        // server, services, pax condition id, pax value, table.
        new ApiManager().service.getGMSListz(merchantDetails.details.merchantID, startDate, endDate, selectedOutletId,
                getSelectedServices(itemschannel, true), getSelectedServices(itemsSection, true),
                getSelectedServices(itemsServer, true), getSelectedServices(itemsServices, true),
                getSelected(itemParam, true), selectedPax, getSelectedServices(itemsTable, true))
                .enqueue(new Callback<GmsMAinModel>() {
                    @Override
                    public void onResponse(Call<GmsMAinModel> call, Response<GmsMAinModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            // A 2xx reply can still carry error true; then only its msg is shown,
                            // and model and the tabs stay unchanged.
                            if (response.body().error) {
                                showToast(response.body().msg);
                            } else {
                                model = response.body();
                                isLoaded = true;
                                // Only a successful load rebuilds the pager, on the tab asked for.
                                setUpViewPager(tab);
                            }
                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GmsMAinModel> call, Throwable t) {
                        hideDialog();
                        showApiFailure();
                    }
                });
    }

    /**
     * A new adapter makes the pager build fresh tabs, each filled from the latest lists.
     */
    private void setUpViewPager(int tab) {
        viewPager.setAdapter(new GmsTabAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(tab);
        // Selecting the tab as well keeps the strip's highlight on the requested page; tab must be
        // 0 to 3, the tabs added in onCreate.
        tabLayout.getTabAt(tab).select();
    }

    /**
     * Returns the id (isId) or the name of the first selected item, or "" when none is selected.
     */
    public String getSelected(List<CityList> items, boolean isId) {
        // Example: with itemParam and "<" picked, this returns "2" when ids are asked for and "<"
        // for names.
        for (CityList item : items) {
            if (item.selected) {
                return isId ? String.valueOf(item.id) : item.name;
            }
        }
        return "";
    }

    /**
     * If several outlets are checked the last one wins; if none is, the label and permission keep
     * their earlier values.
     */
    private void setOutlet() {
        for (OutletItem outlet : itemOutlets) {
            if (outlet.cheecked) {
                outletName.setText(outlet.outlet_name);
                koitpermission = outlet.kot_permission;
            }
        }
    }

    private void popUpOutlet() {
        if (itemOutlets.size() == 0) {
            showToast("No outlets available");
            return;
        }
        PopupList<OutletItem> popupList = new PopupList<>(this);
        // Only a checked outlet other than the current one starts a switch, so picking the same
        // outlet again does nothing.
        popupList.listener = list -> {
            for (OutletItem outlet : list) {
                if (outlet.cheecked && !outlet.outlet_id.equals(selectedOutletId)) {
                    selectedOutletId = outlet.outlet_id;
                    setOutlet();
                    // Filters belong to an outlet, so they are dropped with it.
                    itemschannel.clear();
                    itemsSection.clear();
                    itemsServer.clear();
                    itemsServices.clear();
                    itemsTable.clear();
                    // Refetches the filters and the clock for the new outlet; getServerTime then
                    // reloads the lists on the tab in view, replacing the old outlet's guests.
                    getOutletData();
                    getServerTime(viewPager.getCurrentItem());
                }
            }
        };
        // Given as the names of OutletItem's own fields for the check flag and the title.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "outlet_name";
        popupList.showMyPopup(itemOutlets, false, "Select Outlet");
    }

    /**
     * Date range, channel, section, server, services, table and pax filters of the lists.
     */
    private void filterPopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_gms_filter);
        TextView start = dialog.findViewById(R.id.filter_start_date);
        TextView end = dialog.findViewById(R.id.filter_end_date);
        TextView channel = dialog.findViewById(R.id.filter_channel);
        TextView section = dialog.findViewById(R.id.filter_section);
        TextView server = dialog.findViewById(R.id.filter_server);
        TextView services = dialog.findViewById(R.id.filter_services);
        TextView table = dialog.findViewById(R.id.filter_table);
        TextView paxSign = dialog.findViewById(R.id.filter_pax_sign);
        EditText paxValue = dialog.findViewById(R.id.filter_pax_value);
        start.setText(App.getDataTHformat(startDate));
        end.setText(App.getDataTHformat(endDate));
        // Shows the sign of the picked condition, or nothing when none is picked.
        paxSign.setText(getSelected(itemParam, false));
        paxValue.setText(selectedPax);
        // Each list filter shows the names picked, or All when none is.
        showSelection(channel, itemschannel);
        showSelection(section, itemsSection);
        showSelection(server, itemsServer);
        showSelection(services, itemsServices);
        showSelection(table, itemsTable);
        // The dates are edited in this array, not in the fields, so Cancel keeps the old range and
        // only Send copies them back. An array is used because the pickers' listeners can change
        // an effectively final local only through it.
        String[] dates = {startDate, endDate};

        // The picker opens on this dialog's current start pick and writes the new date back into
        // dates[0].
        start.setOnClickListener(v -> pickDate(dates[0], new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                dates[0] = EditProfileNew.sdfSend.format(date);
                start.setText(App.getDataTHformat(dates[0]));
            }

            @Override
            public void onDateTimeCancel() {

            }
        }));
        // Same as the start picker, for dates[1].
        end.setOnClickListener(v -> pickDate(dates[1], new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                dates[1] = EditProfileNew.sdfSend.format(date);
                end.setText(App.getDataTHformat(dates[1]));
            }

            @Override
            public void onDateTimeCancel() {

            }
        }));
        channel.setOnClickListener(v -> popUpFilter(itemschannel, channel, "Select Channel:", true));
        section.setOnClickListener(v -> popUpFilter(itemsSection, section, "Select Section:", true));
        server.setOnClickListener(v -> popUpFilter(itemsServer, server, "Select Server:", true));
        services.setOnClickListener(v -> popUpFilter(itemsServices, services, "Select Services:", true));
        table.setOnClickListener(v -> popUpFilter(itemsTable, table, "Select Table:", true));
        // Single choice: the sign is shown by its name, and getSelected later sends its id.
        paxSign.setOnClickListener(v -> popUpFilter(itemParam, paxSign, "Select Pax Condition:", false));

        // Cancel drops the date and pax edits; it does not touch the lists' selected flags.
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.send).setOnClickListener(v -> {
            // yyyy-MM-dd strings sort like the dates they hold, so compareTo orders them; equal
            // dates pass and give a one-day range.
            if (dates[0].compareTo(dates[1]) > 0) {
                showToast("Start date must not be after end date");
                return;
            }
            startDate = dates[0];
            endDate = dates[1];
            // Pax is read only on Send; an empty box sends an empty pax value.
            selectedPax = paxValue.getText().toString().trim();
            dateRange.setText(App.getDataTHformat(startDate) + " - " + App.getDataTHformat(endDate));
            dialog.dismiss();
            // Reloads on the tab in view; the clock offset is kept.
            showData(viewPager.getCurrentItem());
        });
        dialog.show();
    }

    private void popUpFilter(List<CityList> items, TextView view, String title, boolean multiple) {
        // An empty list means the outlet data has not arrived yet or had none of that kind.
        if (items.size() == 0) {
            showToast("No data to show");
            return;
        }
        PopupList<CityList> popupList = new PopupList<>(this);
        popupList.listener = list -> {
            // Several picks show as the joined names; a single pick shows its name.
            if (multiple) {
                showSelection(view, items);
            } else {
                view.setText(getSelected(items, false));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(items, multiple, title);
    }

    private void showSelection(TextView view, List<CityList> items) {
        String names = getSelectedServices(items, false);
        view.setText(names.equals("") ? "All" : names);
    }

    /**
     * initial must be in sdfSend's format; a parse failure is caught before show, so the picker
     * then does not open.
     */
    private void pickDate(String initial, SlideDateTimeListener listener) {
        try {
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setInitialDate(EditProfileNew.sdfSend.parse(initial))
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channels (tags), sections, servers, services and tables of the outlet, for the filters and
     * the tabs' popups.
     */
    private void getOutletData() {
        new ApiManager().service.feedbackResponseOtletWisedata(merchantDetails.details.merchantID, selectedOutletId)
                .enqueue(new Callback<OutletWiseData>() {
                    @Override
                    public void onResponse(Call<OutletWiseData> call, Response<OutletWiseData> response) {
                        if (response.isSuccessful() && !response.body().error) {
                            outletWiseData = response.body();
                            // Copies, so picks in the tabs' popups don't change these filters.
                            copyList(outletWiseData.tag, itemschannel);
                            copyList(outletWiseData.section, itemsSection);
                            copyList(outletWiseData.server, itemsServer);
                            copyList(outletWiseData.services, itemsServices);
                            // table_counter supplies the table filter's choices.
                            copyList(outletWiseData.table_counter, itemsTable);
                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OutletWiseData> call, Throwable t) {
                        showApiFailure();
                    }
                });
    }

    private void copyList(List<CityList> from, List<CityList> to) {
        // Clearing first makes each reply replace the choices rather than add to them, and new
        // items start unselected, so a reload drops earlier picks.
        to.clear();
        for (CityList item : from) {
            to.add(new CityList(item.id, item.name, false));
        }
    }

    private void getFeedbackForms() {
        new ApiManagerFeedback().service.getFeedbackFormData(merchantDetails.details.merchantID, merchantDetails.details.email, merchantDetails.details.type)
                .enqueue(new Callback<FeedbackSubmitResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackSubmitResponse> call, Response<FeedbackSubmitResponse> response) {
                        // A null body or an error reply leaves itemsForms as it was.
                        if (response.body() == null || response.body().error)
                            return;
                        itemsForms.clear();
                        for (int i = 0; i < response.body().feedback_forms.size(); i++) {
                            // Form ids arrive as strings and are parsed to int for CityList.
                            itemsForms.add(new CityList(Integer.parseInt(response.body().feedback_forms.get(i).id), response.body().feedback_forms.get(i).form_name, false));
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackSubmitResponse> call, Throwable t) {
                        showApiFailure();
                    }
                });
    }

    /**
     * Reads the outlet's clock ("yyyy-MM-dd HH:mm:ss") to set diff, then loads the lists on tab.
     * Without it the device clock is used.
     */
    private void getServerTime(int tab) {
        new ApiManagerWL().service.getCurrentOutletTime(merchantDetails.details.merchantID, selectedOutletId)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        if (response.isSuccessful() && !response.body().error) {
                            try {
                                Date serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(response.body().data.current_time);
                                // Example: device at 12:00:05 and outlet at 12:00:00 gives diff
                                // 5000. The outlet time is parsed in the device's time zone, so
                                // diff also absorbs any zone gap between device and outlet.
                                diff = System.currentTimeMillis() - serverTime.getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The lists load whether or not the clock was read; a failed read keeps
                        // the diff already held.
                        showData(tab);
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        showData(tab);
                    }
                });
    }

    /**
     * In-House, Waiting and Booking get their lists before their views are made; the table grid
     * loads its own.
     */
    private class GmsTabAdapter extends FragmentStatePagerAdapter {

        public GmsTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count follows the tab strip, which has four tabs.
            return tabLayout.getTabCount();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    GmsInHouseTab inHouse = new GmsInHouseTab();
                    // The lists are copied into the tab's own list, so a later load that replaces
                    // model does not change a tab already built.
                    inHouse.list.addAll(model.inhouse);
                    return inHouse;
                case 1:
                    GmsWaitingTab waiting = new GmsWaitingTab();
                    waiting.list.addAll(model.waiting);
                    return waiting;
                case 2:
                    GmsBookingTab booking = new GmsBookingTab();
                    booking.list.addAll(model.booking);
                    return booking;
                // Position 3, and any position beyond it, gets the table grid.
                default:
                    return new TableViewFragment();
            }
        }
    }
}
