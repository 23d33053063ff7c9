/*
 * Collects the details for a new guest entry and submits it as an in-house, waiting or booking
 * record, chosen by the "type" intent extra. Merchant data stored as JSON in app storage fills the
 * outlet, channel, service provider, service and section choices, and the customer comes from the
 * JSON in the intent. The outlet's current time is fetched from the server and sets the default
 * date and the earliest date that can be picked. Tables and activities are chosen in child screens
 * and come back through onActivityResult under request codes 37 and 38. The Go button sends one of
 * three API calls, and on success it opens GmsSystem on tab 0, 1 or 2.
 */
package com.valteto.merchant.GMS;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.GMS.table.TableAddEditActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.models.ActivityModel;
import com.valteto.merchant.models.ActivityModelItem;
import com.valteto.merchant.models.BaseModel;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.OutletItem;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_payment.TableModel;
import com.valteto.merchant.models.gms_bill_payment.TableResponseModel;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerWL;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddtoGms extends BaseActivity {
    ImageView back,plus_btn,minus_btn;
    UserLogin merchantDetails;
    TextView  date_txt,select_server,select_services
            ,select_channel,select_outlet,goBtn,toolbar_title,ocupancy_tym,cover, start_tym;
    EditText comment_text, customer_phone_number_text;
      CountryCodePicker countryCodePicker;
    /**
     * Each list backs a popup and keeps a placeholder at index 0 ("Select Channel", "Serviced by"
     * or "All"); the selection helpers treat a selected placeholder as no choice.
     */
    List<CityList> itemsChanel= new ArrayList<>();
    List<CityList> itemsServer= new ArrayList<>();
    List<CityList> itemsServices= new ArrayList<>();
    /**
     * Outlets have no placeholder; the entry whose cheecked flag is set is the current outlet.
     */
    List<OutletItem> outletList= new ArrayList<>();
    String  startDate, endDate,  endDate2,tommowdate;
    /**
     * Occupancy in hours. It starts at 0.5 and is sent in minutes through
     * Math.round(selectedTym*60), so 1.5 becomes "90".
     */
    Double selectedTym=0.5;
    /**
     * Starts as the merchant's own outlet and is overwritten each time getSelectedoutlet finds a
     * cheecked outlet; every add call and changesAllList send it.
     */
    String outletId="";
    /**
     * Parsed from the KEY_INPUT_USER_INFO extra; its userinfo.id identifies the customer in all
     * three add calls.
     */
    public CheckUserRes allData=new CheckUserRes();
    LinearLayout rest_layout;
    /**
     * The outlet's date as yyyy-MM-dd, set by getCurntTym; showDatePicker uses it as both the
     * minimum and the initial date.
     */
    String todayString="";
      /**
       * Filled from the first selected table's section_id by getSelectedTableid; it stays "" when
       * no table is chosen.
       */
      String selectedSection="";
    /**
     * Booking date as yyyy-MM-dd. It defaults to the outlet's today and changes when a date is
     * picked.
     */
    String  selectedstartDate="" ;
    /**
     * Start time as H:mm:ss with the minutes padded to two digits. Bookings cannot be sent while
     * it is "".
     */
    String  selectedStartTym="" ;
    String  selectedEndTym="" ;
   /**
    * Tables returned by TableAddEditActivity; mainModel wraps them so they can be sent back to
    * that screen for editing.
    */
   ArrayList<TableResponseModel> result=new ArrayList<>();
   TableModel mainModel=new TableModel();
   /**
    * Activities returned by ActivityAddEditActivity; their ids go to the server through
    * getList2StrActivityID.
    */
   List<ActivityModelItem> activityModelItemsList=new ArrayList<>();

    TextView add_table,add_activity;
    RecyclerView recyclerView_table,recyclerView_activity;
    TableAdapter adpater;
    ActivityAdapter activityAdapter;
    /**
     * True until either child screen is first opened; it is passed to that screen as "isFst" and
     * then cleared.
     */
    boolean  isFst=true;


    /**
     * Only its section list is used here. It is sent to the table screen, and when it is empty
     * both the table and the activity buttons stop with a toast.
     */
    public OutletWiseData outletWiseData=new OutletWiseData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gms);
        mapAllViews();
        back= findViewById(R.id.back);
       // Source of outlets, tags, servers, services, sections and the country code; a missing
       // stored value would leave this null and the lines below would fail.
       merchantDetails= new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);
        allData=new Gson().fromJson(getIntent().getStringExtra("KEY_INPUT_USER_INFO"),CheckUserRes.class);


        comment_text= findViewById(R.id.comment_text);
        countryCodePicker = findViewById(R.id.ccp) ;

        // The channel placeholder starts selected, so getSelectedTag sends "" until a real channel
        // is picked.
        CityList chanel=new CityList();
        chanel.name="Select Channel";
        chanel.selected=true;
        outletList.clear();
        outletList.addAll(merchantDetails.details.outletdetails);
        outletId=merchantDetails.details.outletId;
        // The country code must be numeric, because Integer.parseInt throws on any other text.
        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        itemsChanel.add(chanel);
        itemsChanel.addAll(merchantDetails.details.tag);

        CityList server=new CityList();
        server.name="Serviced by";
        server.selected=true;
        itemsServer.add(server);
        itemsServer.addAll(merchantDetails.details.server);

        // The "All" entry has id 0 and sits at index 0; getSelectedList starts counting at index
        // 1, so it never adds to names or time.
        CityList services=new CityList();
        services.id=0;
        services.name="All";

        // Swallow the enter key so the comment stays on one line
        comment_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        itemsServices.add(services);
        itemsServices.addAll(merchantDetails.details.services);
        // Sections are copied into outletWiseData so they can be passed to the table screen as
        // JSON.
        outletWiseData.section.addAll(merchantDetails.details.section);

        customer_phone_number_text.setText(getIntent().getStringExtra("mobile"));
        // A "country" extra overrides the merchant's default country code for the prefilled phone
        // number.
        if (getIntent().hasExtra("country")){
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(getIntent().getStringExtra("country")));
        }
        select_channel.setOnClickListener(v->{popUpChannel();});
        select_server.setOnClickListener(v->{
            if (itemsServer.size()>1){
                popUpServer();
            }
            else {
                showToast("No Service Providers available");
            }
        });
        // This popup opens only when there is a real channel beyond the placeholder, that is, a
        // size above 1.
        select_channel.setOnClickListener(v->{
            if (itemsChanel.size()>1){
                popUpChannel();
            }
            else {
                showToast("No Channels available");
            }
        });
        // Only users of type "Merchant" can switch outlets; for others the field is disabled and
        // shown at half alpha.
        if (merchantDetails.details.type.equals("Merchant")){
            select_outlet.setEnabled(true);
            select_outlet.setAlpha(1);
        }
        else {
            select_outlet.setEnabled(false);
            select_outlet.setAlpha(0.5f);
        }
        // getDefaultOutlet also sets cheecked on the matching outlet, which getSelectedoutlet
        // relies on later.
        select_outlet.setText(getDefaultOutlet(merchantDetails.details.outletId));
        select_outlet.setOnClickListener(v->{popUpoutlets();});
        select_services.setOnClickListener(v->{
            if (itemsServices.size()>1){
                popUpServices();
            }
            else {
                showToast("No Services available");
            }

        });
        // The "type" extra is required: equals is called on it directly, so a missing extra
        // throws. "inHouse" shows as "Add In-House", and any other value is shown as given.
        if (getIntent().getStringExtra("type").equals("inHouse")){
            toolbar_title.setText("Add "+"In-House");
        }
        else {
            toolbar_title.setText("Add "+getIntent().getStringExtra("type"));
        }
        // Only booking types make the date and start time editable; for other types these views
        // are shown at half alpha.
        if (getIntent().getStringExtra("type").contains("Booking")){
            date_txt.setEnabled(true);
            start_tym.setEnabled(true);
        }
        else {
            date_txt.setAlpha(0.5f);
            start_tym.setAlpha(0.5f);
        }
        back.setOnClickListener(v->{
            onBackPressed();
        });
        plus_btn.setOnClickListener(v->{
               changeTym(true);
        });
        minus_btn.setOnClickListener(v->{
             changeTym(false);
        });


        // The type is matched by substring in the order inHouse, Waiting, Booking, and a type that
        // matches none of them sends nothing.
        goBtn.setOnClickListener(v->{
                if (!isDataOn()){
                    showApiFailure();
                    return;
                }
                if (getIntent().getStringExtra("type").contains("inHouse")){
                    addtoInhouse();
                }
                else  if (getIntent().getStringExtra("type").contains("Waiting")){
                    addtoWaiting();
                }
                else  if (getIntent().getStringExtra("type").contains("Booking")){
                    addtoBooking();
                }

        });
        date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startListener,"","");
            }
        });
        start_tym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showStartTimePicker();
            }
        });

        // The current tables go under "selelcted" only when some are chosen, so the child screen
        // starts empty on first use. The reply arrives in onActivityResult under code 37.
        add_table.setOnClickListener(v->{
            if (outletWiseData.section.size()==0){
                showToast("No Sections available");
                return;
            }
            Intent intent=new Intent(AddtoGms.this,TableAddEditActivity.class);
            mainModel.setResponses(result);
            if (result.size()>0){
                intent.putExtra("selelcted" ,new Gson().toJson(mainModel));
            }
            intent.putExtra("outletData" ,new Gson().toJson(outletWiseData));
            intent.putExtra("isFst" ,isFst);
            // Each getSelectedoutlet call also resets outletId and the country code picker from
            // the cheecked outlet.
            intent.putExtra("outletSelect" ,getSelectedoutlet(outletList,false));
            intent.putExtra("outletId" ,getSelectedoutlet(outletList,true));
            intent.putExtra("type" ,getIntent().getStringExtra("type"));
            startActivityForResult(intent,37);
            isFst=false;
        });
        // Works like the table button, but sends no section data and uses request code 38 for the
        // reply.
        add_activity.setOnClickListener(v->{
            if (outletWiseData.section.size()==0){
                showToast("No Sections available");
                return;
            }

            Intent intent=new Intent(AddtoGms.this,ActivityAddEditActivity.class);
            ActivityModel activityModel=new ActivityModel();
            activityModel.data.activity_list.addAll(activityModelItemsList);
            if (activityModelItemsList.size()>0){
                intent.putExtra("selelcted" ,new Gson().toJson(activityModel));
            }
            intent.putExtra("isFst" ,isFst);
            intent.putExtra("outletSelect" ,getSelectedoutlet(outletList,false));
            intent.putExtra("outletId" ,getSelectedoutlet(outletList,true));
            intent.putExtra("type" ,getIntent().getStringExtra("type"));
            startActivityForResult(intent,38);
            isFst=false;
        });
        // The outlet's current time drives todayString, selectedstartDate and the date and time
        // shown.
        getCurntTym();
    }


    /**
     * The dialog opens at the last chosen time when one exists, splitting "H:mm:ss" on colons.
     * Otherwise it opens at mydate, which holds the outlet time once getCurntTym has answered and
     * the device time before that. Picking 9:05 stores "9:05:00"; the hour is not padded.
     */
    public void showStartTimePicker() {
        Calendar calendar= Calendar.getInstance();
        calendar.setTime(mydate);
        int hour;
        int  minutes ;
        if (selectedStartTym.equals("")){
             hour=calendar.get(calendar.HOUR_OF_DAY);
             minutes=calendar.get(calendar.MINUTE);
        }
        else {
            String[] selectTymStr=selectedStartTym.split(":");
            hour=Integer.parseInt(selectTymStr[0]);
            minutes=Integer.parseInt(selectTymStr[1]);
        }


        TimePickerDialog.OnTimeSetListener timePickerListener=new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                start_tym.setText(getFormatedTime(hourOfDay +":"+ minute+":00"));
                String minuteF=String.valueOf(minute);
                if (minuteF.length()==1){
                    minuteF="0"+minuteF;
                }
                selectedStartTym=hourOfDay+":"+minuteF+":00";
            }
        };
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(AddtoGms.this, timePickerListener, hour, minutes,false);
        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }




    /**
     * The date can't be earlier than the outlet's today. If todayString is not yet a yyyy-MM-dd
     * date, parse throws, the exception is ignored and no picker is shown.
     */
    public  void showDatePicker(SlideDateTimeListener listner,String title,String subTitle){
        try {
            Calendar calendar= Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
            SlideDateTimePicker simpleDateMonthYearDialogFragment =new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listner)
                    .setMinDate(simpleDateFormat.parse(todayString))
                    .setInitialDate(simpleDateFormat.parse(todayString))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))

                    .build();
            calendar.add(Calendar.YEAR, -99);
            simpleDateMonthYearDialogFragment.show();
        } catch (ParseException e) {

        }
    }

    /**
     * After a provider is picked, the service list is rebuilt and the shown services are cleared,
     * since the old choice may not be in the new list. The placeholder, or a provider whose
     * custom_services is "0", allows every service. Otherwise only the ids in services_id are
     * allowed, so "3,7" gives "All" plus the services with ids 3 and 7.
     */
    private void popUpServer() {
        PopupList<CityList> popupList=new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> listSEl) {

                select_server.setText(getSelectedServer(listSEl,false));
                select_services.setText("");
                itemsServices.clear();
                for (CityList c:listSEl){
                    if (c.selected){
                        if (c.name.equalsIgnoreCase("Serviced by")){
                            setSrvicesList(new String[]{"0"});
                            continue;
                        }
                        if (c.custom_services.equals("0")){
                            setSrvicesList(new String[]{"0"});
                            continue;
                        }

                        // setSrvicesList clears itemsServices on each call, so only the last
                        // selected entry in listSEl decides the final list.
                        setSrvicesList(c.services_id.split(","));

                    }
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServer,false,"Select Service Provider:");
    }

    private void popUpChannel() {
        PopupList<CityList> popupList=new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> listSEl) {

                select_channel.setText(getSelectedTag(listSEl,false));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsChanel,false,"Select Channel:");
    }
    /**
     * The popup marks the chosen outlet through the "cheecked" field. Afterwards getSelectedoutlet
     * updates outletId before changesAllList and getCurntTym send it.
     */
    private void popUpoutlets() {
        if (outletList.size()<1){
            return;
        }
        PopupList<OutletItem> popupList=new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<OutletItem>() {
            @Override
            public void resultList(List<OutletItem> listSEl) {

                select_outlet.setText(getSelectedoutlet(listSEl,false));
                changesAllList();
               getCurntTym();

            }
        };
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "outlet_name";
        popupList.showMyPopup(outletList,false,"Select Outlet:");

    }

    /**
     * Reloads the outlet's services, servers, sections and channels, and resets every selection
     * that belonged to the old outlet. The loading dialog is hidden on every path: error flag,
     * HTTP failure and network failure.
     */
    private void changesAllList() {
          showDialog(this);
        new ApiManager().service.feedbackResponseOtletWisedata(merchantDetails.details.merchantID,outletId).enqueue(new Callback<OutletWiseData>() {
            @Override
            public void onResponse(Call<OutletWiseData> call, Response<OutletWiseData> response) {
                if (response.isSuccessful()){
                    if (response.body().error){
                       showMyError();
                       hideDialog();
                    }
                    else {
                        CityList services=new CityList();
                        services.id=0;
                        services.name="All";
                        itemsServices.clear();
                        itemsServices.add(services);
                        itemsServices.addAll(response.body().services);
                        // The merchant's services are replaced too, because setSrvicesList
                        // rebuilds the service list from merchantDetails.details.services.
                        merchantDetails.details.services.clear();
                        merchantDetails.details.services.addAll(response.body().services);

                        CityList server=new CityList();
                        server.name="Serviced by";
                        // Unlike in onCreate, these placeholders start unselected;
                        // getSelectedServer and getSelectedTag then return "" only when no entry
                        // at all is selected.
                        server.selected=false;
                        itemsServer.clear();
                        itemsServer.add(server);
                        itemsServer.addAll(response.body().server);

                        outletWiseData.section.clear();
                        outletWiseData.section.addAll(response.body().section);
                        CityList chanel=new CityList();
                        chanel.name="Select Channel";
                        chanel.selected=false;
                        itemsChanel.clear();
                        itemsChanel.add(chanel);
                        itemsChanel.addAll(response.body().tag);


                        select_channel.setText("");
                        select_services.setText("");
                        select_server.setText("");

                        select_channel.setHint("Select Channel");
                        select_services.setHint("Select Service(s)");
                        select_server.setHint("Select Service Provider");
                       // Tables and activities chosen for the old outlet are dropped, and empty
                       // adapters replace the lists on screen.
                       result.clear();
                        adpater=new TableAdapter(AddtoGms.this,result);
                        recyclerView_table.setAdapter(adpater);

                        activityModelItemsList.clear();
                        recyclerView_activity.setLayoutManager(new LinearLayoutManager(AddtoGms.this));
                        activityAdapter =new ActivityAdapter(AddtoGms.this,activityModelItemsList);
                        recyclerView_activity.setAdapter(activityAdapter);
                        hideDialog();
                    }

                }
                else {
                    showApiFailure();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<OutletWiseData> call, Throwable t) {
                t.printStackTrace();
                showApiFailure();
                hideDialog();
            }
        });

    }


    /**
     * Services allow several choices. The result text is built with isForTym set, so picking
     * services also recalculates the occupancy time.
     */
    private void popUpServices() {
        PopupList<CityList> popupList=new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> listSEl) {
                select_services.setText(getSelectedList(listSEl,true));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.isRestrict = "yes";
        popupList.showMyPopup(itemsServices,true,"Select Service(s):");
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        rest_layout= findViewById(R.id.rest_layout);
        toolbar_title= findViewById(R.id.toolbar_title);
        customer_phone_number_text= findViewById(R.id.customer_phone_number_text);
        date_txt=findViewById(R.id.date);
        select_server=findViewById(R.id.select_server);
        select_services=findViewById(R.id.select_services);
        select_channel=findViewById(R.id.select_channel);
        minus_btn=findViewById(R.id.minus_btn);
        goBtn=findViewById(R.id.okay);
        select_outlet=findViewById(R.id.select_outlet);
        add_activity=findViewById(R.id.add_activity);
        plus_btn=findViewById(R.id.plus_btn);
        ocupancy_tym=findViewById(R.id.ocupancy_tym);
        start_tym=findViewById(R.id.start_tym);
        cover=findViewById(R.id.cover);
        recyclerView_activity=findViewById(R.id.recyclerView_activity);
        add_table=findViewById(R.id.add_table);
        recyclerView_table=findViewById(R.id.recyclerView_table);

    }

    /**
     * Returns the first selected entry, as its id or its name. A selected placeholder or no
     * selection gives "".
     */
    private String getSelectedTag(List<CityList> listCItyArray, boolean isTagId) {
        for (CityList cityModel : listCItyArray) {
            if (cityModel.selected) {
                if (cityModel.name.equalsIgnoreCase("Select Channel")) {
                    return "";
                } else {
                    if (isTagId) {
                        return String.valueOf(cityModel.id);
                    } else {
                        return cityModel.name;
                    }
                }
            }

        }
        return "";
    }

    /**
     * Marks the outlet with the matching id as cheecked and returns its name, or "" when none
     * matches; flags on other outlets are left as they are.
     */
    private String getDefaultOutlet(String outlet_id) {
        for (int i=0;i<outletList.size();i++){
            if ( outletList.get(i).outlet_id.equals(outlet_id)){
                outletList.get(i).cheecked=true;
                return outletList.get(i).outlet_name;
            }
        }  
        return "";
    }
    /**
     * Besides returning the first cheecked outlet's id or name, it sets outletId and the country
     * code picker from that outlet. The outlet's country_code must be numeric for parseInt.
     */
    private String getSelectedoutlet(List<OutletItem> outletList, boolean isOutletId) {
        for (OutletItem cityModel : outletList) {
            if (cityModel.cheecked) {
                outletId=cityModel.outlet_id;
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(cityModel.country_code));
                if (isOutletId) {
                    return cityModel.outlet_id;
                } else {
                    return cityModel.outlet_name;
                }
            }

        }
        return "";
    }
    
    
    /**
     * Works like getSelectedTag, with "Serviced by" as the placeholder.
     */
    private String getSelectedServer(List<CityList> listCItyArray, boolean isTagId) {

        for (CityList cityModel : listCItyArray) {
            if (cityModel.selected) {
                if (cityModel.name.equalsIgnoreCase("Serviced by")) {
                    return "";
                } else {
                    if (isTagId) {
                        return String.valueOf(cityModel.id);
                    } else {
                        return cityModel.name;
                    }
                }

            }


        }

        return "";

    }


    /**
     * Skips index 0, joins the selected names with ", " and adds up their rendering_time in
     * minutes. For services of 30 and 45 minutes it returns "A, B" and sets the occupancy to 75/60
     * = 1.25 hours. With nothing selected the occupancy becomes 0.0.
     */
    public String  getSelectedList(List<CityList> listCItyArray, boolean isForTym) {

        String selectedList = "";
        Double getSelectedTym = 0.0;
         for (int i=1;i<listCItyArray.size();i++){
             if (listCItyArray.get(i).selected){

                 if (selectedList.equals("") ){
                     selectedList = listCItyArray.get(i).name;
                     getSelectedTym=Double.valueOf(listCItyArray.get(i).rendering_time);
                     continue;
                 }
                   selectedList=selectedList+", "+listCItyArray.get(i).name;
                 getSelectedTym=getSelectedTym+Double.valueOf(listCItyArray.get(i).rendering_time);

             }
         }

        if (isForTym){
            selectedTym=(getSelectedTym/60);
            ocupancy_tym.setText(selectedTym+" Hours");
        }
        return selectedList;
    }
    /**
     * Steps in half hours. Minus never takes the value below 0.5, and a smaller value set by
     * getSelectedList is left unchanged by minus.
     */
    public void changeTym(boolean plus){
        if (plus){
            selectedTym=selectedTym+0.5;
        }
        else {
            if (selectedTym>0.5){
                selectedTym=selectedTym-0.5;
            }
        }
        ocupancy_tym.setText(selectedTym+" Hours");

    }



    /**
     * getSelectedTableid must run first, because it sets selectedSection, which is sent in the
     * same call. In-house entries send an empty date and 0 as the integer flag. On success the
     * screen closes and GmsSystem opens on tab 0; on a server error the message is shown and the
     * screen stays open.
     */
    public void addtoInhouse(){
        showDialog(this);
        String selected_table_ids=getSelectedTableid();
        new ApiManager().service.addInhouseApiGms(merchantDetails.details.merchantID,
                merchantDetails.details.email,
                allData.userinfo.id,
                "2",
                "android",
                outletId
                , "",
                comment_text.getText().toString(),
                cover.getText().toString().trim(),
                getSelectedServices(itemsServices,true),
                getSelectedTag(itemsChanel,true),
                getSelectedServer(itemsServer,true),
                selectedSection,
                String.valueOf(Math.round(selectedTym*60)),selected_table_ids,0,"1",getList2StrActivityID(activityModelItemsList)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()){
                    if (!response.body().error){

                        showToast(response.body().msg);
                        finish();
                        Intent intent=new Intent(AddtoGms.this,GmsSystem.class);
                        intent.putExtra("tab" , 0);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);


                    }
                    else {
                        showToast(response.body().msg);
                    }
                }
                else {
                    showApiFailure();
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });


    }
    /**
     * Same request shape as the in-house call, except the integer flag is 1 and success opens
     * GmsSystem on tab 1.
     */
    public void addtoWaiting(){
        showDialog(this);
        String selected_table_ids=getSelectedTableid();
        new ApiManager().service.addToWaitingApiGms(merchantDetails.details.merchantID,
                merchantDetails.details.email,
                allData.userinfo.id,
                "2",
                "android",
                outletId
                , "",
                comment_text.getText().toString(),
                cover.getText().toString().trim(),
                getSelectedServices(itemsServices,true),
                getSelectedTag(itemsChanel,true),
                getSelectedServer(itemsServer,true),
                selectedSection,
                String.valueOf(Math.round(selectedTym*60)),

                selected_table_ids,1,"1",getList2StrActivityID(activityModelItemsList)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()){
                    if (response.body().error){
                        showToast(response.body().msg);
                    }
                    else {
                        showToast(response.body().msg);
                        finish();
                         Intent intent=new Intent(AddtoGms.this,GmsSystem.class);
                          intent.putExtra("tab" ,1);
                          startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }
                else {
                    showApiFailure();
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });


    }
    /**
     * A start time must be chosen first. The booking date is the picked date or the outlet's
     * today, the start time replaces the integer flag, and success opens tab 2.
     */
    public void addtoBooking(){
        String selected_table_ids=getSelectedTableid();

        if (selectedStartTym.equals("") ){
            showToast("Please select time");
            return;
        }

        showDialog(this);
        new ApiManager().service.addToBookingGms(merchantDetails.details.merchantID,
                merchantDetails.details.email,
                allData.userinfo.id,
                "2",
                "android",
                outletId
                , selectedstartDate,
                comment_text.getText().toString(),
                cover.getText().toString().trim(),
                getSelectedServices(itemsServices,true),
                getSelectedTag(itemsChanel,true),
                getSelectedServer(itemsServer,true),
            selectedSection,
        String.valueOf(Math.round(selectedTym*60)),selected_table_ids, selectedStartTym,getList2StrActivityID(activityModelItemsList)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()){
                    if (response.body().error){
                        showToast(response.body().msg);
                    }
                    else {
                        showToast(response.body().msg);
                        finish();
                        Intent intent=new Intent(AddtoGms.this,GmsSystem.class);
                        intent.putExtra("tab" ,2);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }
                else {
                    showApiFailure();
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });


    }

    /**
     * Rebuilds the service list from the merchant's services. When the merchant has none, the list
     * stays empty and has no "All" entry, so the services popup then shows its toast. A first id
     * of "0" means every service; otherwise services are added in the order of the ids given. The
     * selected flags are cleared on the same objects that merchantDetails holds.
     */
    public void setSrvicesList(String[] stringList){
        List<CityList> list= new ArrayList<>();
        list.clear();
        itemsServices.clear();
        list.addAll(merchantDetails.details.services);
        CityList services=new CityList();
        services.id=0;
        services.name="All";
       if (list.size() == 0) {
           return;
       }
        itemsServices.add(services);

        if (stringList[0].equals("0")){
            itemsServices.addAll(list);
        }
        else {
            for (int i=0;i<stringList.length;i++){
                for (int j=0;j<list.size();j++){
                    if (stringList[i].equals(String.valueOf(list.get(j).id))){
                        itemsServices.add(list.get(j));
                    }
                }
            }
        }
        for (CityList x:itemsServices){
            x.selected=false;
        }

    }




    /**
     * resultCode is not checked. When a child screen returns no data, the exception is caught and
     * the current selection stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 37) {
             try {
                 String resultF=data.getStringExtra("result");
                 // The table screen replies with TableModel JSON under "result". After this line
                 // result points at mainModel's own list, so later edits send that same list back.
                 mainModel=new Gson().fromJson(resultF,TableModel.class);
                 result.clear();
                 result=mainModel.getResponses();

                 recyclerView_table.setLayoutManager(new LinearLayoutManager(this));
                 adpater=new TableAdapter(this,result);
                 recyclerView_table.setAdapter(adpater);

             }
             catch (Exception e){

             }
        }
        if (requestCode == 38) {
            try {
                ActivityModel addActivityModel=new ActivityModel();
                // The activity screen replies with ActivityModel JSON under "model".
                String resultF=data.getStringExtra("model");
                addActivityModel=new Gson().fromJson(resultF,ActivityModel.class);
                activityModelItemsList.clear();
                activityModelItemsList.addAll(addActivityModel.data.activity_list);

                recyclerView_activity.setLayoutManager(new LinearLayoutManager(this));
                activityAdapter =new ActivityAdapter(this,activityModelItemsList);
                recyclerView_activity.setAdapter(activityAdapter );

            }
            catch (Exception e){

            }
        }
    }


    /**
     * Joins the table ids with commas, so tables 4 and 9 give "4,9". The section is taken from the
     * first table only.
     */
    public  String getSelectedTableid(){

         if (result.size()>0){
             selectedSection=result.get(0).section_id;
             String myList="";
             for (TableResponseModel tableRespons:result){
                   if (myList.equals("")){
                       myList=tableRespons.table_id;
                       continue;
                   }
                   myList=myList+","+tableRespons.table_id;
             }
            return myList;
         }

        return "";
    }

    private void getCurntTym() {
        showDialog(this);
        // The outlet id comes from getSelectedoutlet, which also refreshes outletId. A server
        // error flag, an HTTP failure or a network failure all leave the screen through
        // onBackPressed.
        new ApiManagerWL().service.getCurrentOutletTime(merchantDetails.details.merchantID,getSelectedoutlet(outletList,true)).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast( response.body().message);
                        onBackPressed();
                    } else {
                        timeStrF = response.body().data.current_time;
                        try {
                            // The server time must be in the form yyyy-MM-dd HH:mm:ss. If parsing
                            // fails, a toast is shown and mydate keeps its previous value for the
                            // date fields below.
                            mydate = sdf1.parse(timeStrF);
                            startDate = dateFormat.format(mydate);

                        } catch (ParseException e) {
                            showToast( e.getMessage());
                            e.printStackTrace();
                        }

                        todayString = dateFormat.format(mydate);
                        selectedstartDate = todayString;
                        String timecurnt = sdf.format(mydate);
                        date_txt.setText(App.getDataTHformat(todayString));
                        // Non-booking entries display the outlet's current time as their start.
                        // Bookings wait for the user to choose a time.
                        if (!(getIntent().getStringExtra("type").contains("Booking"))){
                            start_tym.setText(App.getAMPM(timecurnt));
                        }
                    }

                } else {

                    showMyError();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
                onBackPressed();

            }
        });
    }

    String timeStrF="";

    /**
     * Holds the device time until getCurntTym replaces it with the outlet's time; the three
     * formats below turn it into a full timestamp, a date and a time.
     */
    Date mydate =new Date(System.currentTimeMillis());
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * A picked date is stored in EditProfileNew.sdfSend's format and shown through
     * App.getDataTHformat; cancelling keeps the previous date.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            date_txt.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            selectedstartDate=EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
}
