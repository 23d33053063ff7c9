/*
 * Runs the screen where a merchant enters a customer identifier and a 5–7 character code and
 * verifies it with the server. It also collects bill number, amount, guest count, activity,
 * channel, server, section, tables and services. In onCreate, the dropdown lists are built from
 * the stored merchant profile, and values are preselected from the QMS entry for this merchant in
 * the allData extra. Popup callbacks then change the selected flags on the shared CityList lists
 * and the selected* name and ID fields. On a successful check, the code, the server's user and
 * offer data, and those selections are passed to a promo or coupon detail screen.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.network.VerifyPromo;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every dropdown list keeps a placeholder or "All" entry at index 0, ahead of the real entries.
 * The click handlers below rely on this, so a list of size below 2 means there is nothing to
 * choose.
 */
public class VerifyCoupon extends BaseActivity {
    @BindView(R.id.verifyButt) RelativeLayout verifyButt;
    TextView tv_section, tv_services;
    private MaterialDialog progress;
    DBManager dbManager;
    Dialog dialog2, dialog3;
    Dialog dialog4;
    ApiManager api = new ApiManager();
    VerifyPromo responcemodel;
    TextView selectTable;
    TextView selectTag;
    TextView selectSErver;
    EditText uniqueID, codeNo, feedback, activity_et, guset_no;
    EditText billAmt, billNo;
    /**
     * Server choices: the "Serviced by" placeholder followed by the merchant's servers.
     */
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Channel choices: the "Channel" placeholder followed by the merchant's tags.
     */
    List<CityList> items1 = new ArrayList<>();
    /**
     * Table choices. setSelectedtableList rebuilds this for the current section with "All" first;
     * with no QMS entry it holds a "Select Table" placeholder and every table instead.
     */
    List<CityList> itemsTble = new ArrayList<>();
    /**
     * Comma-joined names of the preselected tables, shown in the table label once the trailing
     * comma is removed.
     */
    String selectedTable = "";
    LinearLayout select_services;
    LinearLayout select_section;
    CheckUserRes allData=new CheckUserRes();
    /**
     * The ID fields start at "0". For the section, "0" means no section is chosen yet, and the
     * table box checks for exactly that value.
     */
    String selectedTableId="0";
    String selectedTAgID="0";
    String selectedServerID="0";
    String  selectedSectionID="0";
    String selectedServer="";
    String selectedTAg="";
    LinearLayout serverBox;
    LinearLayout  tagBox, tableBox;
    /**
     * Receives the comma-joined IDs produced by the services popup.
     */
    String serviceId="0";
    public UserLogin merchantDetails;
    /**
     * Services for the current server, with an "All" entry first; setSelectedservicesList rebuilds
     * it.
     */
    List<CityList> itemsServices = new ArrayList<>();
    List<CityList> itemsSection=new ArrayList<>();
    /**
     * The QMS entry used for preselection. It stays a default QMSItem when allData has no entry or
     * none matches the merchant's email.
     */
    QMSItem qmsItem=new QMSItem();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_coupon);
        ButterKnife.bind(this);
        select_services = findViewById(R.id.select_services);
        tv_section = findViewById(R.id.tv_section);
        tv_services = findViewById(R.id.tv_services);
        select_section = findViewById(R.id.select_section);
        guset_no = findViewById(R.id.et_guest);
        activity_et = findViewById(R.id.et_activity);
        billAmt = findViewById(R.id.et_billAmount);
        billNo = findViewById(R.id.et_billNo);
        selectTag = findViewById(R.id.tv_tag);
        tagBox = findViewById(R.id.select_tag);
        tableBox = findViewById(R.id.select_table);
        selectTable = findViewById(R.id.tv_table);
        selectSErver = findViewById(R.id.tv_server);
        serverBox = findViewById(R.id.select_server);
        // The merchant profile is parsed from JSON saved in App storage. Building the lists below
        // dereferences merchantDetails.details, so that saved data must be present.
        merchantDetails=new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);
        ImageView back = findViewById(R.id.banck);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dbManager= new DBManager(this);
        // The dialog cannot be cancelled by the user. Each network path below therefore dismisses
        // it itself, including error and failure callbacks.
        progress = new MaterialDialog.Builder(VerifyCoupon.this)
                .content(R.string.verify_code_progress)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .cancelable(false).build();
        verifyButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the identifier and the code must be non-empty before any request is sent.
                if (String.valueOf(uniqueID.getText()).equals("") || String.valueOf(codeNo.getText()).equals(""))
                    Toast.makeText(VerifyCoupon.this, "Please enter a code.",Toast.LENGTH_SHORT).show();
                else
                {
                    progress.show();
                    // 7-character codes are promo codes, 5-6 character codes are coupons
                    if (codeNo.getText().length()<= 7 && codeNo.getText().length() >=5)
                    {
                        if (codeNo.getText().length()== 7) {
                            promoCheck();
                        }
                        else
                            rcheckcode();
                    }
                    else
                    {
                        progress.dismiss();
                        Toast.makeText(VerifyCoupon.this, "Invalid code.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // allData arrives as JSON. Its gms list and userinfo.country_code are read later, both for
        // preselection and in the verify requests.
        if (getIntent().hasExtra("allData"))
            allData=new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);

        List<QMSItem> qmsList=new ArrayList<>();
        List<CityList> tag_name = new ArrayList<>();
        List<CityList> server_name = new ArrayList<>();
        List<CityList> table_name = new ArrayList<>();
        List<CityList> service_name = new ArrayList<>();
        List<CityList> section_list = new ArrayList<>();
        boolean hasQms=false;
        tag_name.addAll(merchantDetails.details.tag);
        server_name.addAll(merchantDetails.details.server);
        service_name.addAll(merchantDetails.details.services);
        table_name.addAll(merchantDetails.details.table_counter);
        section_list.addAll(merchantDetails.details.section);
        // hasQms decides which branch builds the lists: preselected from a QMS entry, or all
        // placeholders selected.
        if (allData.gms.size()==0) {
            hasQms = false;
        }
        else
        {
            qmsList.addAll(allData.gms);
            hasQms=true;
            // A single entry is used whatever its login. With several, the loop keeps the last one
            // whose login_id matches the merchant email, ignoring case; if none match, the default
            // qmsItem remains.
            if (qmsList.size()==1)
                qmsItem=qmsList.get(0);
            else {
                for (int x = 0; x < qmsList.size(); x++) {
                    if (qmsList.get(x).login_id.equalsIgnoreCase(merchantDetails.details.email))
                        qmsItem = qmsList.get(x);
                }
            }
        }
        // For each dropdown, the placeholder starts selected. It is unselected only if a QMS value
        // matches an entry ID, with the ID passed through changeToString before a case-insensitive
        // comparison.
        if (hasQms==true){
            CityList channel=new CityList();
            channel.name="Channel";
            channel.selected=true;
            if (!qmsItem.channel.isEmpty()) {
                for (int k = 0; k < tag_name.size(); k++) {
                    // Every matching tag is flagged, but the name and ID fields keep the last
                    // match. With a single match, the label shows that tag and the placeholder is
                    // cleared.
                    if (qmsItem.channel.equalsIgnoreCase(changeToString(tag_name.get(k).id))) {
                        tag_name.get(k).selected = true;
                        selectedTAg = tag_name.get(k).name;
                        selectedTAgID = String.valueOf(tag_name.get(k).id);
                        channel.selected = false;
                    }
                }
            }
            else
                channel.selected = true;
            items1.add(channel);
            items1.addAll(tag_name);

            CityList server=new CityList();
            server.name="Serviced by";
            server.selected=true;
            // A matched server also fixes which services are offered, through its custom_services
            // and services_id values.
            if (!qmsItem.server.isEmpty()) {
                for (int k = 0; k < server_name.size(); k++) {
                    if (qmsItem.server.equalsIgnoreCase(changeToString(server_name.get(k).id))) {
                        server_name.get(k).selected = true;
                        selectedServer = server_name.get(k).name;
                        selectedServerID = String.valueOf(server_name.get(k).id);
                        server.selected = false;
                        // custom_services is parsed as an int here; an empty value is treated as
                        // 0 like the popup path, while a non-numeric value throws at this point.
                        setSelectedservicesList(server_name.get(k).custom_services.equals("") ? 0 : Integer.parseInt(server_name.get(k).custom_services),server_name.get(k).services_id);
                    }
                }
            }
            else {
                server.selected = true;
                // Type 0 means the service list holds every service from the profile.
                setSelectedservicesList(0,"");
            }
            itemsServer.add(server);
            itemsServer.addAll(server_name);

            CityList section=new CityList();
            section.name="Select Section";
            section.selected=true;
            // A matched section also builds the table list for that section, passing true so the
            // table label is filled at once from the QMS table_counter value.
            if (!qmsItem.section.isEmpty()) {
                for (int k = 0; k < section_list.size(); k++) {
                    if (qmsItem.section.equalsIgnoreCase(changeToString(section_list.get(k).id))) {
                        section_list.get(k).selected = true;
                        selectedSectionID = String.valueOf(section_list.get(k).id);
                        tv_section.setText(section_list.get(k).name);
                        setSelectedtableList(section_list.get(k).id,true);
                        section.selected = false;
                    }
                }
            }
            else
                section.selected = true;
            itemsSection.add(section);
            itemsSection.addAll(section_list);
            selectSErver.setText(selectedServer);
            selectTag.setText(selectedTAg);
            // selectedTable is set only by setSelectedtableList, so it stays empty unless a QMS
            // section matched.
            selectTable.setText(selectedTable);
        }
        else {
            // Without a QMS entry, nothing is preselected. Tables get a "Select Table" placeholder
            // and the full table list rather than per-section filtering.
            CityList channel=new CityList();
            channel.name="Channel";
            channel.selected=true;
            items1.add(channel);
            items1.addAll(tag_name);
            CityList server=new CityList();
            server.name="Serviced by";
            server.selected=true;
            itemsServer.add(server);
            itemsServer.addAll(server_name);
            CityList table=new CityList();
            table.name="Select Table";
            table.selected=true;
            itemsTble.add(table);
            itemsTble.addAll(table_name);
            setSelectedservicesList(0,"");
            CityList section=new CityList();
            section.name="Select Section";
            section.selected=true;
            itemsSection.add(section);
            itemsSection.addAll(section_list);
        }
        tagBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size below 2 means only the placeholder is present, so a toast is shown
                // instead of an empty popup.
                if (items1.size() < 2)
                    showToast(R.string.no_channels_text);
                else
                    popUpState();
            }
        });
        serverBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsServer.size() < 2)
                    showToast(R.string.no_service_provider_text);
                else
                    popUpServer();
            }
        });
        tableBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tables are listed per section, so a section must be chosen first; "0" is the
                // initial value of selectedSectionID.
                if (selectedSectionID.equals("0"))
                    showToast(R.string.select_section_text);
                else
                {
                    if (itemsTble.size() < 2)
                        showToast(R.string.no_table_text);
                    else
                        popUpTable();
                }
            }
        });
        select_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsServices.size() < 2)
                    showToast(R.string.no_service_text);
                else
                    popUpServices();
            }
        });
        select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsSection.size() < 2)
                    showToast(R.string.no_section_text);
                else
                    popUpSection();
            }
        });

        // When opened with a Mobile extra, the identifier is prefilled and locked, and focus moves
        // to the code field. The same extra is forwarded later as "mob".
        if(getIntent().hasExtra("Mobile")) {
            uniqueID.setText(getIntent().getStringExtra("Mobile"));
            // Places the cursor at index 6 of the prefilled identifier.
            uniqueID.setSelection(6);
            uniqueID.setEnabled(false);
            codeNo.requestFocus();
        }
    }
    /**
     * Checks a 7-character promo code. The merchant ID, type and email from DBManager go with the
     * identifier, code, feedback, country code from allData and bill amount. A 2xx body with error
     * false opens VerifyPromoCodeDet. A body with error true toasts the server message, and a
     * non-2xx response toasts a retry message.
     */
    private void promoCheck() {
        api.service.verifyPromo(dbManager.getMerchantID(),String.valueOf(uniqueID.getText()), String.valueOf(codeNo.getText())
                , String.valueOf(feedback.getText()), dbManager.getType(),dbManager.getEmail(),allData.userinfo.country_code,billAmt.getText().toString()).enqueue(new Callback<VerifyPromo>() {
            @Override
            public void onResponse(Call<VerifyPromo> call, Response<VerifyPromo> response) {
                if (response.isSuccessful())
                {
                    if (!response.body().error)
                    {
                        responcemodel=response.body();
                        Intent intent = new Intent(VerifyCoupon.this, VerifyPromoCodeDet.class);
                        intent.putExtra("tokenCode", codeNo.getText().toString());
                        intent.putExtra("phoneUser", responcemodel.response.user.getMobile());
                        intent.putExtra("userEmailAdddress",responcemodel.response.user.getEmail());
                        intent.putExtra("couponName",responcemodel.response.promo.promo_name);
                        intent.putExtra("valid_till",responcemodel.response.promo.end_date);
                        intent.putExtra("validOn",responcemodel.response.promo.valid_days);
                        intent.putExtra("timing",responcemodel.response.promo.valid_timing);
                        intent.putExtra("tnc",responcemodel.response.promo.terms);
                        intent.putExtra("userID",responcemodel.response.user.getId());
                        intent.putExtra("couponClass",responcemodel.response.promo.promo_class);
                        intent.putExtra("feedback",responcemodel.response.feedback);
                        intent.putExtra("merchID",dbManager.getMerchantID());
                        intent.putExtra("couponID",responcemodel.response.promo.id);
                        intent.putExtra("bill_no",billNo.getText().toString());
                        intent.putExtra("bill_amt",billAmt.getText().toString());
                        intent.putExtra("no_guiest",guset_no.getText().toString());
                        intent.putExtra("activity",activity_et.getText().toString());
                        intent.putExtra("server",selectedServerID);
                        // Table and service IDs are taken from the selected flags in the current
                        // lists via getSelectedServices, not from the selectedTable fields.
                        intent.putExtra("tbl",getSelectedServices(itemsTble,true));
                        intent.putExtra("selectedTAg",selectedTAgID);
                        intent.putExtra("selectedSectionID",selectedSectionID);
                        intent.putExtra("serviceId",getSelectedServices(itemsServices,true));
                        intent.putExtra("mob",getIntent().getStringExtra("Mobile"));
                        // allData is serialized again so the next screen receives the same QMS and
                        // user data this screen started with.
                        intent.putExtra("allData", new Gson().toJson(allData));
                        intent.putExtra("section",selectedSectionID);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_LONG).show();
                }
                // The dialog is closed after each of the three outcomes above.
                if(progress.isShowing() && progress!=null)
                    progress.dismiss();
            }
            @Override
            public void onFailure(Call<VerifyPromo> call, Throwable t) {
                if(progress.isShowing() && progress!=null) {
                    progress.dismiss();
                }
                Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks a 5–6 character coupon code with fewer parameters than the promo call: no merchant
     * type or email. A non-null body with isError() false opens VerifyCouponCodeDet with the user
     * profile, card points and coupon-type details.
     */
    public void rcheckcode() {
        api.service.verifyCoupon(dbManager.getMerchantID(), String.valueOf(uniqueID.getText()), String.valueOf(codeNo.getText()),
                String.valueOf(feedback.getText()), allData.userinfo.country_code,
                billAmt.getText().toString()).enqueue(new Callback<VerifyCouponCode>() {
            @Override
            public void onResponse(Call<VerifyCouponCode> call, Response<VerifyCouponCode> response) {
                VerifyCouponCode resp = response.body();
                // A null body, for example from a non-2xx response, takes the else branch. There,
                // calling getMessage() on null throws, and the catch shows Constants.myerror
                // instead.
                if (resp != null && resp.isError() == false) {
                    String code = codeNo.getText().toString().trim();
                    Intent intent = new Intent(VerifyCoupon.this, VerifyCouponCodeDet.class);
                    intent.putExtra("tokenCode", code);
                    intent.putExtra("locationUser", resp.getResponse().getUser().getPincode());
                    intent.putExtra("phoneUser", resp.getResponse().getUser().getMobile());
                    intent.putExtra("userEmailAdddress", resp.getResponse().getUser().getEmail());
                    intent.putExtra("anni", resp.getResponse().getUser().getAnniversary_date());
                    intent.putExtra("img", resp.getResponse().getUser().getImage());
                    intent.putExtra("name", resp.getResponse().getUser().getName());
                    intent.putExtra("uniqueID", resp.getResponse().getUser().getReferral_code());
                    intent.putExtra("gender", resp.getResponse().getUser().getGender());
                    intent.putExtra("maritialStatus", resp.getResponse().getUser().getMarital());
                    intent.putExtra("dob", resp.getResponse().getUser().getDob());
                    intent.putExtra("memStatus", resp.getResponse().getCard().getCard_type());
                    intent.putExtra("dateOfJoining", resp.getResponse().getCard().getCreated_at());
                    intent.putExtra("totPoints", resp.getResponse().getCard().getTotal_points());
                    intent.putExtra("couponName", resp.getResponse().getCoupontype().getName());
                    intent.putExtra("status", resp.getResponse().getCard().getCard_type());
                    intent.putExtra("validOn", resp.getResponse().getCoupontype().getValid_on());
                    intent.putExtra("timing", resp.getResponse().getCoupontype().getTiming());
                    intent.putExtra("tnc", resp.getResponse().getCoupontype().getTerms());
                    intent.putExtra("curPoints", resp.getResponse().getCard().getCurrent_points());
                    intent.putExtra("mob",getIntent().getStringExtra("Mobile"));
                    intent.putExtra("serviceId",getSelectedServices(itemsServices,true));
                    // The response takes one of two shapes. If a coupon object is present,
                    // validity comes from the coupon type and couponID is the coupon ID. Otherwise
                    // user_token supplies the validity, its own ID as userTokenId, and token_id as
                    // couponID.
                    if (resp.getResponse().getCoupon() != null) {
                        intent.putExtra("valid_till", resp.getResponse().getCoupontype().getValid_till());
                        intent.putExtra("couponID", resp.getResponse().getCoupon().getId());
                    } else {
                        intent.putExtra("valid_till", resp.getResponse().user_token.token_valide);
                        intent.putExtra("userTokenId", resp.getResponse().user_token.id);
                        intent.putExtra("couponID", resp.getResponse().user_token.token_id);
                    }
                    intent.putExtra("merchID",dbManager.getMerchantID());
                    intent.putExtra("userEmail",dbManager.getEmail());
                    intent.putExtra("userID", resp.getResponse().getUser().getId());
                    intent.putExtra("couponClass",resp.getResponse().getCoupontype().getClass_name());
                    intent.putExtra("feedback",resp.getResponse().getFeedback());
                    intent.putExtra("selectedSectionID",selectedSectionID);
                    intent.putExtra("bill_no",billNo.getText().toString());
                    intent.putExtra("bill_amt",billAmt.getText().toString());
                    intent.putExtra("no_guiest",guset_no.getText().toString());
                    intent.putExtra("activity",activity_et.getText().toString());
                    intent.putExtra("tbl",getSelectedServices(itemsTble,true));
                    intent.putExtra("allData",new Gson().toJson(allData));
                    // user_token may be absent when a coupon object is returned. Any exception
                    // while reading the comment falls back to an empty comment.
                    try {
                        intent.putExtra("comment",resp.getResponse().user_token.comment);
                    }catch (Exception e){
                        intent.putExtra("comment","");
                    }
                    intent.putExtra("server",selectedServerID);
                    intent.putExtra("selectedTAg",selectedTAgID);
                    startActivity(intent);
                } else {
                    try {
                        Toast.makeText(VerifyCoupon.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(VerifyCoupon.this, Constants.myerror, Toast.LENGTH_SHORT).show();
                    }
                }
                if (progress.isShowing() && progress != null) {
                    progress.dismiss();
                }
            }
            @Override
            public void onFailure(Call<VerifyCouponCode> call, Throwable t) {
                // On network failure, the dialog is closed directly and a network error is shown.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Server popup. Choosing a server relabels the server, empties the service label and list, and
     * rebuilds the services for the first selected entry. For example, custom_services "" gives
     * type 0, so all services are offered; "1" with services_id "4,2" offers only services 4 and
     * 2.
     */
    private void popUpServer() {
        PopupList<CityList> servProv = new PopupList<CityList>(VerifyCoupon.this);
        servProv.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                selectSErver.setText(getSelectedServer(items));
                itemsServices.clear();
                tv_services.setText("");
                for (CityList l:items) {
                    if (l.selected == true) {
                        if (l.custom_services.equals(""))
                            setSelectedservicesList(0, l.services_id);
                        else
                            setSelectedservicesList(Integer.parseInt(l.custom_services), l.services_id);
                        break;
                    }
                }

            }
        };
        // These strings are the CityList field names handed to PopupList: "selected" for the check
        // flag and "name" for the label.
        servProv.isChecked = "selected";
        servProv.itemTitle = "name";
        servProv.showMyPopup(itemsServer, false, "Select Service Provider:");

    }



    private void popUpTable() {
        PopupList<CityList> table = new PopupList<CityList>(VerifyCoupon.this);
        table.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // Only the label changes here. The table selection is read later from the selected
                // flags inside itemsTble when the intent is built.
                selectTable.setText(getSelectedServices(items,false));
            }
        };
        table.isChecked = "selected";
        table.itemTitle = "name";
        table.showMyPopup(itemsTble, true, "Select Table/Counter:");

    }

    private void popUpState() {
        PopupList<CityList> state = new PopupList<CityList>(VerifyCoupon.this);
        state.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // getSelectedTag also updates selectedTAg and selectedTAgID as it computes the
                // label.
                selectTag.setText(getSelectedTag(items));
            }
        };
        state.isChecked = "selected";
        state.itemTitle = "name";
        state.showMyPopup(items1, false, "Select Channel:");

    }

    /**
     * Returns the name of the first selected item and records it as the chosen tag. Picking the
     * "Channel" placeholder sets both fields to "" rather than "0". If nothing is selected, it
     * returns "" and leaves both fields as they were.
     */
    private String getSelectedTag(List<CityList> itemsList) {
        for (CityList item : itemsList) {
            if (item.selected == true) {
                if (item.name.equalsIgnoreCase("Channel")){
                    selectedTAg="";
                    selectedTAgID="";
                    return "";}
                else{
                    selectedTAg=item.name;
                    selectedTAgID=String.valueOf(item.id);
                    return item.name;
                }
            }
        }
        return "";
    }
    /**
     * Works like getSelectedTag for servers. The "Serviced by" placeholder clears selectedServer
     * and selectedServerID to "".
     */
    private String getSelectedServer(List<CityList> itemsList) {
        for (CityList item : itemsList) {
            if (item.selected == true) {
                if (item.name.equalsIgnoreCase("Serviced by")){
                    selectedServer="";
                    selectedServerID="";
                    return "";}
                else{
                    selectedServer=item.name;
                    selectedServerID=String.valueOf(item.id);
                    return item.name;
                }
            }
        }
        return "";
    }
    private String getSelectedtable(List<CityList> itemsList) {  // concatenates the names of all selected tables
        String fullName="";
        for (CityList item : itemsList) {
            if (item.selected == true) {
                if (item.name.equalsIgnoreCase("Table/Counter")){
                    selectedTable="";
                    selectedTableId="";
                    return "";}
                else {
                    selectedTable = selectedTable + item.name+",";
                    selectedTableId = selectedTableId + String.valueOf(item.id)+",";
                    fullName = fullName + item.name+",";
                }
            }
        }
        if (!fullName.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(fullName);
            stringBuilder.deleteCharAt(fullName.length() - 1);
            fullName = stringBuilder.toString();

            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(selectedTable);
            stringBuilder2.deleteCharAt(selectedTable.length() - 1);
            selectedTable = stringBuilder2.toString();

            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(selectedTableId);
            stringBuilder3.deleteCharAt(selectedTableId.length() - 1);
            selectedTableId = stringBuilder3.toString();
            Log.d("BLDMKDN",selectedTableId+"/*/*/*");
            return fullName;
        }
        else
            return "";
    }


    /**
     * Rebuilds itemsTble for section id: "All" first, then each profile table whose section string
     * equals the ID. The flags are reset on the profile's own CityList objects before any are set
     * again. txt decides whether the table label is written.
     */
    void setSelectedtableList(int id,boolean txt){
        CityList list1 = new CityList();
        list1.name = "All";
        list1.selected = false;
        itemsTble.clear();
        List<CityList> data = new ArrayList<>();
        List<CityList> tablecounter = new ArrayList<>();
        tablecounter.addAll(merchantDetails.details.table_counter);
        for (CityList c:tablecounter){
            c.selected=false;
        }
        for (int x=0;x<tablecounter.size();x++){
            if (tablecounter.get(x).section.equals(String.valueOf(id))){
                data.add(tablecounter.get(x));
            }
        }
        List<String> table=new ArrayList<>();
        // Preselection applies only when the QMS entry has a section. Example: table_counter "3,7"
        // with tables 3, 5 and 7 in this section selects 3 and 7, giving names "T3,T7" and IDs
        // ending "3,7" once the trailing commas are removed.
        if (!qmsItem.section.isEmpty()){
            table.addAll(Arrays.asList(qmsItem.table_counter.split(",")));
            for (int x=0;x<data.size();x++){
                if (table.contains(changeToString(data.get(x).id))){
                    data.get(x).selected = true;
                    selectedTable = selectedTable + data.get(x).name+",";
                    selectedTableId = selectedTableId + String.valueOf(data.get(x).id)+",";
                }
            }
            if (!selectedTable.isEmpty()) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(selectedTable);
                stringBuilder2.deleteCharAt(selectedTable.length() - 1);
                selectedTable = stringBuilder2.toString();
                if (txt)
                    selectTable.setText(selectedTable);
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(selectedTableId);
                stringBuilder3.deleteCharAt(selectedTableId.length() - 1);
                selectedTableId = stringBuilder3.toString();
                Log.d("BLDMKDN",selectedTableId+"*/*/**");
            }
        }

        // "All" is checked only when every table in the list is selected
        Gson gson= new Gson();
        String jsonOutput = gson.toJson(data);
        // Gson writes each entry's false flag as the literal false. An empty data list serializes
        // to "[]", which holds no "false", so "All" comes out checked.
        if(jsonOutput.contains("false"))
            list1.selected = false;
        else
            list1.selected = true;
        itemsTble.add(list1);
        itemsTble.addAll(data);
    }

    /**
     * Rebuilds itemsServices for a server. Type 0 lists every profile service; otherwise services
     * are listed in the order of the comma-separated ids, and an ID given twice adds that service
     * twice. The profile is parsed again from storage on each call, so the reset flags belong to
     * fresh objects rather than earlier lists.
     */
    void setSelectedservicesList(int type,String ids){
        CityList list1 = new CityList();
        list1.name = "All";
        list1.selected = false;
        itemsServices.clear();
        List<CityList> data = new ArrayList<>();
        List<CityList> serivest = new ArrayList<>();
        merchantDetails=new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);
        serivest.addAll(merchantDetails.details.services);
        for (CityList c:serivest){
            c.selected=false;
        }
        String fullName="";
        if (type==0)
            data.addAll(serivest);
        else
        {
            if (type==0 && ids.equals(""))
                data.addAll(serivest);
            else
            {
                List<String> serviceIds=new ArrayList<>(Arrays.asList(ids.split(",")));
                for (int a=0;a<serviceIds.size();a++){
                    for (CityList c:serivest){
                        if (String.valueOf(c.id).equals(serviceIds.get(a)))
                            data.add(c);
                    }
                }
            }
        }
        List<String> table=new ArrayList<>();
        // Preselection keys off qmsItem.section being non-empty and then matches the QMS services
        // list. Matched names are comma-joined into the services label.
        if (!qmsItem.section.isEmpty()){
            table.addAll(Arrays.asList(qmsItem.services.split(",")));
            for (int x=0;x<data.size();x++){
                if (table.contains(changeToString(data.get(x).id))){
                    data.get(x).selected = true;
                    fullName = fullName + data.get(x).name+",";
                }
            }
            if (!fullName.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(fullName);
                stringBuilder.deleteCharAt(fullName.length() - 1);
                fullName = stringBuilder.toString();
                tv_services.setText(fullName);
            }
        }

        // "All" is checked only when every service in the list is selected
        Gson gson= new Gson();
        String jsonOutput = gson.toJson(data);
        if(jsonOutput.contains("false"))
            list1.selected = false;
        else
            list1.selected = true;
        // The list is cleared again right before filling, so itemsServices ends as "All" plus data
        // only.
        itemsServices.clear();
        itemsServices.add(list1);
        itemsServices.addAll(data);
    }



    private void popUpServices() {
        PopupList<CityList> ptt = new PopupList<CityList>(VerifyCoupon.this);
        ptt.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // The services popup fills serviceId and the label through the two concat helpers,
                // based on the flags set in the popup.
                serviceId = concatStringIdValteto(items);
                tv_services.setText(concatStringValteto(items));
            }
        };
        ptt.isChecked = "selected";
        ptt.itemTitle = "name";
        ptt.showMyPopup(itemsServices, true, "Select Services:");

    }

    private void popUpSection() {
        PopupList<CityList> servProv = new PopupList<CityList>(VerifyCoupon.this);
        servProv.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // Choosing a section relabels it, then rebuilds the tables for the first selected
                // entry. The table label is cleared and txt is false, so it stays empty until
                // tables are picked. selectedSectionID then takes that entry's ID.
                tv_section.setText(getSelectedSections(items));
                for (CityList item : items) {
                    if (item.selected == true) {
                        itemsTble.clear();
                        selectTable.setText("");
                        setSelectedtableList(item.id,false);
                        selectedSectionID = String.valueOf(item.id);
                        break;
                    }
                }
            }
        };
        servProv.isChecked = "selected";
        servProv.itemTitle = "name";
        servProv.showMyPopup(itemsSection, false, "Select Section:");

    }

    /**
     * Returns the first selected section's name, or "" when the "Select Section" placeholder or
     * nothing is selected. Unlike the tag and server helpers, it changes no fields.
     */
    private String getSelectedSections(List<CityList> itemsList) {
        for (CityList item : itemsList) {
            if (item.selected == true) {
                if (item.name.equalsIgnoreCase("Select Section"))
                    return "";
                else
                    return item.name;
            }
        }
        return "";
    }
}
