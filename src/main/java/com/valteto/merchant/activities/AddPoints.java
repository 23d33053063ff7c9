/*
 * Records a customer's bill and awards loyalty credits or stamps on the merchant's behalf.
 * onCreate reads the merchant profile from App storage and the customer record from the "allData"
 * extra. It fills the channel, server, section, table and services picker lists, and when the
 * customer record carries queue items it preselects entries from the matching one. Watchers on the
 * bill amount and percentage fields recompute the credits shown, applying the minimum bill and the
 * optional per-bill cap. The submit button sends the bill through addPointsNew, addPoint_AdvLoy or
 * addStamp; a success sets HomeNew2.toBeRefreshed and closes the screen, and the static toGoBack
 * flag lets another screen make this one back out when it resumes.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.AddPoint;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPoints extends BaseActivity {
    /**
     * Static, so one flag is shared by every instance. onResume clears it and calls onBackPressed,
     * so setting it from elsewhere closes this screen the next time it comes to the foreground.
     */
    public static boolean toGoBack;
    /**
     * Body of the latest addPointsNew response; its error flag decides whether the screen stays
     * open.
     */
    AddPoint addPoints;
    TextView addPointsButt;
    /**
     * Customer record from the "allData" extra. onCreate reads its gms list and cardinfo, and the
     * requests read userinfo.country_code, so callers must pass the extra.
     */
    public CheckUserRes allData;
    LinearLayout billAmount;
    LinearLayout billNoTill;
    EditText bill_amount;
    EditText bill_no;
    CheckBox checkBox;
    EditText comments;
    EditText creditsAwarded;
    LinearLayout creditsFulLay;
    DBManager dbManager;
    Dialog dialog2;
    Dialog dialog3;
    Dialog dialog4;
    ImageView infoButton;
    /**
     * Merchant profile parsed from the stored "user_data_valteto" JSON. It supplies the picker
     * lists, the award rates, the credit limits and the permission flags that switch controls on
     * and off.
     */
    public UserLogin merchantDetails;
    LinearLayout percentageLay;
    EditText percentageTxt;
    /**
     * Non-cancelable spinner whose text depends on stamp mode. Each request shows it first and
     * dismisses it in every callback branch, so any new branch must dismiss it too.
     */
    private MaterialDialog progress;
    TextView selectSErver;
    TextView selectTable;
    TextView selectTag;
    LinearLayout select_section;
    LinearLayout select_services;
    LinearLayout serverBox;
    LinearLayout tableBox;
    LinearLayout tagBox;
    TextView toolbarTitle;
    TextView tv_section;
    TextView tv_services;
    EditText uniqueID;
    /**
     * Last credit count computed by a watcher, held as an integer string. When the checkbox is
     * checked again, the checkbox listener writes it back into creditsAwarded instead of
     * recomputing.
     */
    public String credtFInal = "";
    String selectedTable = "";
    String selectedServer = "";
    String selectedTAg = "";
    String selectedTableId = "0";
    /**
     * Channel and server IDs start at "0". getSelectedTag and getSelectedServer set them to ""
     * when the placeholder entry is picked, and the requests send whichever string is held.
     */
    String selectedTAgID = "0";
    String selectedServerID = "0";
    /**
     * A section ID of "0" means no section has been chosen yet; the table picker refuses to open
     * until popUpSection replaces it.
     */
    String selectedSectionID = "0";
    String serviceId = "0";
    /**
     * Picker lists. Entry 0 is a placeholder ("Channel", "Serviced by", "Select Section", "Select
     * Table") or an "All" entry, which is why the click handlers need at least two entries and
     * list2Str starts at index 1.
     */
    List<CityList> items1 = new ArrayList<>();
    List<CityList> itemsServer = new ArrayList<>();
    List<CityList> itemsTble = new ArrayList<>();
    List<CityList> itemsServices = new ArrayList<>();
    List<CityList> itemsSection = new ArrayList<>();
    /**
     * Default award percentage taken from the merchant's rate for the card tier and lowered to
     * maxPercentage in onCreate. The checkbox restores it, truncated to an int, into the
     * percentage field.
     */
    public double percentage = 0.0;
    public double maxPercentage = 0.0;
    /**
     * Per-bill credit cap, applied only when max_credits_permission is "Yes", compared ignoring
     * case.
     */
    public double max_credits_value = 0.0;
    /**
     * Bills below this amount earn 0 credits, whatever the percentage.
     */
    public double min_bill_add_credits = 0.0;
    public String max_credits_permission = "";
    ApiManager api = new ApiManager();
    String tag = "";
    /**
     * Bill amount parsed inside the percentage watcher. It is reset to 0.0 before each parse, so
     * an empty bill field yields 0 credits.
     */
    double outPut = 0.0;
    /**
     * Queue entry used for preselection. It stays a fresh QMSItem when the customer has no queue
     * items or none matches the merchant email.
     */
    QMSItem qmsItem = new QMSItem();

    /**
     * merchantDetails and allData must be parsed before the picker lists are built, because the
     * queue matching reads both. The award rates, limits and visibility rules are set before the
     * user can type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_points);
        // A flag left by a screen with no Add Credits screen under it must not close this one.
        toGoBack = false;
        this.selectTag = findViewById(R.id.tv_tag);
        this.tagBox = findViewById(R.id.select_tag);
        this.toolbarTitle = findViewById(R.id.toolbar_title);
        this.tableBox = findViewById(R.id.select_table);
        this.selectTable = findViewById(R.id.tv_table);
        this.selectSErver = findViewById(R.id.tv_server);
        this.serverBox = findViewById(R.id.select_server);
        this.merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        this.select_services = findViewById(R.id.select_services);
        this.tv_section = findViewById(R.id.tv_section);
        this.tv_services = findViewById(R.id.tv_services);
        this.select_section = findViewById(R.id.select_section);
        ((ImageView) findViewById(R.id.banck)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPoints.this.onBackPressed();
            }
        });
        if (getIntent().hasExtra("allData")) {
            this.allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }
        // addAll copies references, so the selected flags set below land on the CityList objects
        // inside merchantDetails.details. They stay there until setSelectedtableList or
        // setSelectedservicesList resets the table and service flags.
        List<QMSItem> checkQMS = new ArrayList<>();
        List<CityList> tagItem = new ArrayList<>();
        List<CityList> server = new ArrayList<>();
        List<CityList> table_counter = new ArrayList<>();
        List<CityList> services = new ArrayList<>();
        List<CityList> section = new ArrayList<>();
        tagItem.addAll(this.merchantDetails.details.tag);
        server.addAll(this.merchantDetails.details.server);
        services.addAll(this.merchantDetails.details.services);
        table_counter.addAll(this.merchantDetails.details.table_counter);
        section.addAll(this.merchantDetails.details.section);
        // checkQms records whether the customer has queue items; entries are preselected only when
        // it does.
        boolean checkQms = true;
        if (this.allData.gms.size() != 0) {
            checkQMS.addAll(this.allData.gms);
            // With one queue item, that item is used whatever its login_id. With several, the loop
            // keeps the last one whose login_id equals the merchant email, ignoring case; if none
            // matches, qmsItem stays the fresh default.
            if (checkQMS.size() == 1) {
                this.qmsItem = checkQMS.get(0);
            } else {
                for (int i = 0; i < checkQMS.size(); i++) {
                    if (checkQMS.get(i).login_id.equalsIgnoreCase(this.merchantDetails.details.email)) {
                        this.qmsItem = checkQMS.get(i);
                    }
                }
            }
        } else {
            checkQms = false;
        }
        // Queue path: each of the three single-choice pickers gets a placeholder that starts
        // selected and is deselected once an id match is found. For example, qmsItem.channel "7"
        // and a tag with id 7 select that tag, set selectedTAg to its name and set selectedTAgID
        // to "7".
        if (checkQms) {
            CityList tag = new CityList();
            tag.name = "Channel";
            tag.selected = true;
            if (!this.qmsItem.channel.isEmpty()) {
                for (int i2 = 0; i2 < tagItem.size(); i2++) {
                    if (this.qmsItem.channel.equalsIgnoreCase(changeToString(tagItem.get(i2).id))) {
                        tagItem.get(i2).selected = true;
                        this.selectedTAg = tagItem.get(i2).name;
                        this.selectedTAgID = String.valueOf(tagItem.get(i2).id);
                        tag.selected = false;
                    }
                }
            } else {
                tag.selected = true;
            }
            this.items1.add(tag);
            this.items1.addAll(tagItem);
            CityList serverDefaultBox = new CityList();
            serverDefaultBox.name = "Serviced by";
            serverDefaultBox.selected = true;
            if (!this.qmsItem.server.isEmpty()) {
                for (int i3 = 0; i3 < server.size(); i3++) {
                    if (this.qmsItem.server.equalsIgnoreCase(changeToString(server.get(i3).id))) {
                        server.get(i3).selected = true;
                        this.selectedServer = server.get(i3).name;
                        this.selectedServerID = String.valueOf(server.get(i3).id);
                        serverDefaultBox.selected = false;
                        // A server with custom services limits the services list to its
                        // services_id. An empty custom_services counts as 0, as in the server
                        // picker.
                        setSelectedservicesList(server.get(i3).custom_services.equals("") ? 0 : Integer.parseInt(server.get(i3).custom_services), server.get(i3).services_id);
                    }
                }
            } else {
                serverDefaultBox.selected = true;
                // No queued server means no server filter, so the full services list is offered.
                setSelectedservicesList(0, "");
            }
            this.itemsServer.add(serverDefaultBox);
            this.itemsServer.addAll(server);
            CityList sectionDefaut = new CityList();
            sectionDefaut.name = "Select Section";
            sectionDefaut.selected = true;
            if (!this.qmsItem.section.isEmpty()) {
                for (int i4 = 0; i4 < section.size(); i4++) {
                    if (this.qmsItem.section.equalsIgnoreCase(changeToString(section.get(i4).id))) {
                        section.get(i4).selected = true;
                        this.selectedSectionID = String.valueOf(section.get(i4).id);
                        this.tv_section.setText(section.get(i4).name);
                        // Passing call = true also writes the preselected table names into
                        // selectTable.
                        setSelectedtableList(section.get(i4).id, true);
                        sectionDefaut.selected = false;
                    }
                }
            } else {
                sectionDefaut.selected = true;
            }
            this.itemsSection.add(sectionDefaut);
            this.itemsSection.addAll(section);
            // The labels stay blank when no queued id matched, since the selected names keep their
            // empty defaults.
            this.selectSErver.setText(this.selectedServer);
            this.selectTag.setText(this.selectedTAg);
            this.selectTable.setText(getSelectedServices(this.itemsTble, false));
        } else {
            // Without queue items every placeholder stays selected and the table list holds all
            // tables under "Select Table". The table picker still stays closed until a section is
            // chosen, and choosing one rebuilds the list for that section.
            CityList tagDivider = new CityList();
            tagDivider.name = "Channel";
            tagDivider.selected = true;
            this.items1.add(tagDivider);
            this.items1.addAll(tagItem);
            CityList serverDefaultBox2 = new CityList();
            serverDefaultBox2.name = "Serviced by";
            serverDefaultBox2.selected = true;
            this.itemsServer.add(serverDefaultBox2);
            this.itemsServer.addAll(server);
            CityList serverDefaultBox3 = new CityList();
            serverDefaultBox3.name = "Select Table";
            serverDefaultBox3.selected = true;
            this.itemsTble.add(serverDefaultBox3);
            this.itemsTble.addAll(table_counter);
            setSelectedservicesList(0, "");
            CityList sectionDefaut2 = new CityList();
            sectionDefaut2.name = "Select Section";
            sectionDefaut2.selected = true;
            this.itemsSection.add(sectionDefaut2);
            this.itemsSection.addAll(section);
        }
        this.tagBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry 0 is the placeholder, so fewer than two entries means there is nothing
                // real to pick.
                if (AddPoints.this.items1.size() < 2) {
                    AddPoints.this.showToast(R.string.no_channels_text);
                } else {
                    AddPoints.this.popUpState();
                }
            }
        });
        this.serverBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AddPoints.this.itemsServer.size() < 2) {
                    AddPoints.this.showToast(R.string.no_service_provider_text);
                } else {
                    AddPoints.this.popUpServer();
                }
            }
        });
        this.tableBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A section must come first because popUpSection is what filters itemsTble down to
                // that section's tables.
                if (AddPoints.this.selectedSectionID.equals("0")) {
                    AddPoints.this.showToast(R.string.select_section_text);
                } else if (AddPoints.this.itemsTble.size() < 2) {
                    AddPoints.this.showToast(R.string.no_table_text);
                } else {
                    AddPoints.this.popUpTable();
                }
            }
        });
        this.select_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AddPoints.this.itemsServices.size() < 2) {
                    AddPoints.this.showToast(R.string.no_service_text);
                } else {
                    AddPoints.this.popUpServices();
                }
            }
        });
        this.select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AddPoints.this.itemsSection.size() < 2) {
                    AddPoints.this.showToast(R.string.no_section_text);
                } else {
                    AddPoints.this.popUpSection();
                }
            }
        });
        ButterKnife.bind(this);
        try {
            // A "Normal" merchant structure always uses the simple rate. Otherwise the customer's
            // card type picks the platinum, gold or silver rate, and any other type falls back to
            // simple. For example, a non-Normal structure with card "Gold" and gold "5" gives 5.0.
            // A parse failure leaves percentage at 0.0 and writes "0" into the field.
            if (this.merchantDetails.getUserDetails().merchantstructure_type.equals("Normal")) {
                this.percentage = Double.parseDouble(this.merchantDetails.getUserDetails().simple);
            } else if (this.allData.cardinfo.card_type.equals("Platinum")) {
                this.percentage = Double.parseDouble(this.merchantDetails.getUserDetails().platinum);
            } else if (this.allData.cardinfo.card_type.equals("Gold")) {
                this.percentage = Double.parseDouble(this.merchantDetails.getUserDetails().gold);
            } else if (this.allData.cardinfo.card_type.equals("Silver")) {
                this.percentage = Double.parseDouble(this.merchantDetails.getUserDetails().silver);
            } else {
                this.percentage = Double.parseDouble(this.merchantDetails.getUserDetails().simple);
            }
        } catch (Exception e) {
            this.percentageTxt.setText("0");
        }
        try {
            // The four reads run in order, so a parse failure stops at that line. If
            // max_credits_value is not numeric, min_bill_add_credits stays 0.0 and
            // max_credits_permission stays "", which turns the cap off.
            this.maxPercentage = Double.parseDouble(this.merchantDetails.getUserDetails().maxallow_award_trans);
            this.max_credits_value = Double.parseDouble(this.merchantDetails.details.max_credits_value);
            this.min_bill_add_credits = Double.parseDouble(this.merchantDetails.details.min_bill_add_credits);
            this.max_credits_permission = this.merchantDetails.details.max_credits_permission;
        } catch (Exception e2) {
        }
        double percentage = this.percentage;
        double maxPercentage = this.maxPercentage;
        // The default rate never exceeds the maximum: with percentage 12 and maxPercentage 10, the
        // field shows "10" and percentage becomes 10.0. The field shows an int, so 7.5 shows as
        // "7" while percentage keeps 7.5.
        if (percentage > maxPercentage) {
            this.percentageTxt.setText(String.valueOf((int) maxPercentage));
            this.percentage = this.maxPercentage;
        } else {
            this.percentageTxt.setText(String.valueOf((int) percentage));
        }
        // A number passed in as "Mobile" becomes the fixed customer id; the field is filled and
        // then disabled.
        if (getIntent().hasExtra("Mobile")) {
            this.uniqueID.setText(getIntent().getStringExtra("Mobile"));
            // setSelection(6) needs at least six characters in the mobile text, otherwise EditText
            // throws IndexOutOfBoundsException.
            this.uniqueID.setSelection(6);
            this.uniqueID.setEnabled(false);
        }
        this.dbManager = new DBManager(this);
        // Read once and captured by the listeners below, so a change of loyalty type takes effect
        // only on the next launch of this screen.
        final String loyaltyType = this.dbManager.getLoyaltyType();
        // In stamp mode the bill amount is fixed at "1" and every percentage and credit control is
        // hidden.
        if (loyaltyType.equals("Stamp")) {
            this.toolbarTitle.setText("Add Stamps");
            this.addPointsButt.setText("Add Stamps");
            this.billAmount.setVisibility(View.GONE);
            this.bill_amount.setText("1");
            this.creditsAwarded.setVisibility(View.GONE);
            this.percentageTxt.setVisibility(View.GONE);
            this.checkBox.setVisibility(View.GONE);
            this.percentageLay.setVisibility(View.GONE);
            this.infoButton.setVisibility(View.GONE);
            this.creditsFulLay.setVisibility(View.GONE);
            this.progress = new MaterialDialog.Builder(this).content(R.string.add_stamps_progress).cancelable(false).typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").progress(true, 0).build();
        } else {
            this.billAmount.setVisibility(View.VISIBLE);
            this.bill_amount.setText("");
            this.progress = new MaterialDialog.Builder(this).content(R.string.add_points_progress).cancelable(false).typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").progress(true, 0).build();
        }
        checkPermissionEditText();
        // With automatic billing the bill number is hidden and set to "auto", so the non-empty
        // bill number checks on submit pass.
        if (this.merchantDetails.getUserDetails().autobil.equals("Yes")) {
            this.bill_no.setVisibility(View.GONE);
            this.billNoTill.setVisibility(View.GONE);
            this.bill_no.setText("auto");
        }
        // The bill amount gets the focus only with automatic billing, in points mode, without
        // slab-based awards; otherwise the bill number does.
        if (!this.merchantDetails.getUserDetails().autobil.equals("Yes") || loyaltyType.equals("Stamp") || this.merchantDetails.getUserDetails().slab_based.equals("Yes")) {
            this.bill_no.requestFocus();
        } else {
            this.bill_amount.requestFocus();
        }
        // Credits are display-only. The watchers below write this field, and addPointsNew sends
        // whatever it holds.
        this.creditsAwarded.setEnabled(false);
        this.addPointsButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stamp mode, slab-based awards and advanced_loyalty_permission 2 all bypass the
                // percentage checks and go to addstamps, which picks its endpoint from
                // details.advanced_loyalty_permission.
                if (loyaltyType.equals("Stamp") || AddPoints.this.merchantDetails.getUserDetails().slab_based.equals("Yes") || AddPoints.this.merchantDetails.getUserDetails().advanced_loyalty_permission == 2) {
                    AddPoints.this.addstamps();
                } else if (AddPoints.this.percentageTxt.getText().toString().trim().equals("")) {
                    Toast.makeText(AddPoints.this.getApplicationContext(), "Please enter % to be awarded", Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(AddPoints.this.uniqueID.getText()).equals("") || String.valueOf(AddPoints.this.bill_no.getText()).equals("") || String.valueOf(AddPoints.this.bill_amount.getText()).equals("") || String.valueOf(AddPoints.this.bill_amount.getText()).equals("0")) {
                    if (AddPoints.this.merchantDetails.getUserDetails().autobil.equals("No")) {
                        if (AddPoints.this.bill_no.getText().toString().trim().equals("")) {
                            Toast.makeText(AddPoints.this.getApplicationContext(), "Bill Number is Mandatory", Toast.LENGTH_SHORT).show();
                        } else {
                            AddPoints.this.showToast("Bill Amount is Mandatory");
                        }
                    }
                } else {
                    AddPoints.this.progress.show();
                    // addPointsNew sends the untrimmed field texts and the credits shown. It also
                    // sends the channel, server and section IDs, serviceId, the table selection
                    // from itemsTble, the outlet id and the customer's country code.
                    AddPoints.this.api.service.addPointsNew(String.valueOf(AddPoints.this.uniqueID.getText()), String.valueOf(AddPoints.this.bill_no.getText()), String.valueOf(AddPoints.this.bill_amount.getText()), String.valueOf(AddPoints.this.creditsAwarded.getText()), AddPoints.this.dbManager.getMerchantID(), AddPoints.this.dbManager.getEmail(), String.valueOf(AddPoints.this.comments.getText()), AddPoints.this.selectedTAgID, AddPoints.this.selectedServerID, AddPoints.this.getSelectedServices(AddPoints.this.itemsTble, true), AddPoints.this.selectedSectionID, AddPoints.this.serviceId, AddPoints.this.merchantDetails.details.outletId, AddPoints.this.allData.userinfo.country_code).enqueue(new Callback<AddPoint>() {
                        @Override
                        public void onResponse(Call<AddPoint> call, Response<AddPoint> response) {
                            if (response.isSuccessful()) {
                                AddPoints.this.addPoints = response.body();
                                // A 2xx body with error set keeps the screen open with the inputs
                                // intact, so the merchant can correct them and resend.
                                if (AddPoints.this.addPoints.error) {
                                    Toast.makeText(AddPoints.this, AddPoints.this.addPoints.message, Toast.LENGTH_SHORT).show();
                                    AddPoints.this.progress.dismiss();
                                    return;
                                }
                                // Fields are reset before finish; in stamp mode the bill amount
                                // goes back to "1".
                                AddPoints.this.bill_no.setText("");
                                Toast.makeText(AddPoints.this, AddPoints.this.addPoints.message, Toast.LENGTH_SHORT).show();
                                if (loyaltyType.equals("Stamp")) {
                                    AddPoints.this.bill_amount.setText("1");
                                } else {
                                    AddPoints.this.bill_amount.setText("");
                                }
                                AddPoints.this.comments.setText("");
                                AddPoints.this.progress.dismiss();
                                // HomeNew2.toBeRefreshed is set only on this success branch, never
                                // on an error or failure.
                                HomeNew2.toBeRefreshed = true;
                                AddPoints.this.finish();
                            } else {
                                AddPoints.this.progress.dismiss();
                                Toast.makeText(AddPoints.this.getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AddPoint> call, Throwable t) {
                            AddPoints.this.progress.dismiss();
                            Toast.makeText(AddPoints.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                            AddPoints.this.finish();
                        }
                    });
                }
            }
        });
        this.bill_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes credits from the typed bill and the percentage field's current text, not
            // the percentage member, so a manual percentage edit counts; stamp mode skips it. For
            // example, 5 % of a 250 bill is 12.5, which Math.round makes 13. That stands with a
            // minimum bill of 100, and with the cap on and max_credits_value 10 it becomes 10,
            // stored in credtFInal as "10".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!loyaltyType.equals("Stamp")) {
                    // An empty field or a lone "." counts as a zero bill instead of being parsed.
                    if (s.toString().equals("") || s.toString().equals(".")) {
                        AddPoints.this.creditsAwarded.setText("0");
                        AddPoints.this.credtFInal = "0";
                    } else if (AddPoints.this.percentageTxt.getText().toString().trim().equals("")) {
                        Toast.makeText(AddPoints.this.getApplicationContext(), "Please enter % to be awarded", Toast.LENGTH_SHORT).show();
                    } else {
                        double percentage = 0.0;
                        if (!AddPoints.this.percentageTxt.getText().toString().trim().equals("") && !AddPoints.this.percentageTxt.getText().toString().trim().equals(".")) {
                            percentage = Double.parseDouble(AddPoints.this.percentageTxt.getText().toString().trim());
                        }
                        // A percentage of 0, as set when the checkbox is cleared, gives 0 credits.
                        if (percentage > 0.0) {
                            double bill_amount = Double.parseDouble(s.toString());
                            double cred = Math.round((percentage * bill_amount) / 100.0d);
                            // No credits below the minimum bill; optionally capped per bill
                            if (bill_amount < AddPoints.this.min_bill_add_credits) {
                                cred = 0.0d;
                            } else if (AddPoints.this.max_credits_permission.equalsIgnoreCase("Yes")) {
                                if (cred > AddPoints.this.max_credits_value) {
                                    cred = AddPoints.this.max_credits_value;
                                }
                            }
                            AddPoints.this.credtFInal = String.valueOf((int) cred);
                            AddPoints.this.creditsAwarded.setText(String.valueOf((int) cred));
                            return;
                        }
                        AddPoints.this.creditsAwarded.setText("0");
                        AddPoints.this.credtFInal = "0";
                    }
                }
            }
        });
        // The first setEnabled is overridden by the edit_award check, so the field's state follows
        // the permission only. Unchecking zeros the percentage and credits and greys the field.
        // Checking restores the default rate and the saved credtFInal. The percentage watcher
        // recomputes only while its field has focus, so the credits shown may be the saved value,
        // not a fresh result.
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AddPoints.this.percentageTxt.setEnabled(checked);
                if (AddPoints.this.merchantDetails.getUserDetails().edit_award.equals("Yes")) {
                    AddPoints.this.percentageTxt.setEnabled(true);
                    AddPoints.this.percentageTxt.setAlpha(1.0f);
                } else {
                    AddPoints.this.percentageTxt.setEnabled(false);
                    AddPoints.this.percentageTxt.setAlpha(0.4f);
                }
                if (!checked) {
                    AddPoints.this.percentageTxt.setText("0");
                    AddPoints.this.creditsAwarded.setText("0");
                    AddPoints.this.percentageTxt.setEnabled(false);
                    AddPoints.this.percentageTxt.setAlpha(0.4f);
                    return;
                }
                AddPoints.this.checkPermissionEditText();
                AddPoints.this.percentageTxt.setText(String.valueOf((int) AddPoints.this.percentage));
                AddPoints.this.creditsAwarded.setText(AddPoints.this.credtFInal);
            }
        });
        this.percentageTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits made while the field has focus recompute credits, so text set from
                // code while another view holds focus passes through untouched.
                if (AddPoints.this.percentageTxt.hasFocus()) {
                    if (s.toString().equals("") || s.toString().equals(".")) {
                        AddPoints.this.creditsAwarded.setText("0");
                        AddPoints.this.credtFInal = "0";
                    } else if (!(Double.parseDouble(s.toString()) > AddPoints.this.maxPercentage)) {
                        AddPoints.this.outPut = 0.0;
                        if (!AddPoints.this.bill_amount.getText().toString().trim().equals("")) {
                            AddPoints.this.outPut = Double.parseDouble(AddPoints.this.bill_amount.getText().toString().trim());
                        }
                        double percentage = Double.parseDouble(AddPoints.this.percentageTxt.getText().toString().trim());
                        double billValue = AddPoints.this.outPut;
                        double cred = (double) Math.round((billValue * percentage) / 100.0d);
                        if (AddPoints.this.outPut < AddPoints.this.min_bill_add_credits) {
                            cred = 0.0d;
                        } else if (AddPoints.this.max_credits_permission.equalsIgnoreCase("Yes")) {
                            if (cred > AddPoints.this.max_credits_value) {
                                cred = AddPoints.this.max_credits_value;
                            }
                        }
                        AddPoints.this.credtFInal = String.valueOf((int) cred);
                        AddPoints.this.creditsAwarded.setText(String.valueOf((int) cred));
                    } else {
                        // Entered percentage exceeds the allowed maximum: reset to the maximum
                        Toast.makeText(AddPoints.this.getApplicationContext(), "Maximum " + String.valueOf((int) AddPoints.this.maxPercentage) + " % credits can be awarded", Toast.LENGTH_SHORT).show();
                        // Focus is cleared before the reset so that the setText below does not
                        // re-enter this branch; the hasFocus check at the top of the watcher stops
                        // it.
                        AddPoints.this.percentageTxt.clearFocus();
                        AddPoints.this.percentageTxt.setText(String.valueOf((int) AddPoints.this.maxPercentage));
                        AddPoints.this.percentageTxt.setSelection(AddPoints.this.percentageTxt.getText().toString().trim().length());
                        AddPoints.this.outPut = 0.0;
                        if (!AddPoints.this.bill_amount.getText().toString().trim().equals("")) {
                            AddPoints.this.outPut = Double.parseDouble(AddPoints.this.bill_amount.getText().toString().trim());
                        }
                        // Credits are recomputed at the maximum rate: maxPercentage 10 with a bill
                        // of 450 gives 45.
                        double cred2 = (double) Math.round((AddPoints.this.outPut * AddPoints.this.maxPercentage) / 100.0d);
                        if (AddPoints.this.outPut < AddPoints.this.min_bill_add_credits) {
                            cred2 = 0.0d;
                        } else if (AddPoints.this.max_credits_permission.equalsIgnoreCase("Yes")) {
                            if (cred2 > AddPoints.this.max_credits_value) {
                                cred2 = AddPoints.this.max_credits_value;
                            }
                        }
                        AddPoints.this.credtFInal = String.valueOf((int) cred2);
                        AddPoints.this.creditsAwarded.setText(String.valueOf((int) cred2));
                    }
                }
            }
        });
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPoints.this.showInfoPopup();
            }
        });
        // These merchants submit through addstamps, which sends no percentage or credits, so the
        // credit controls are hidden.
        if (this.merchantDetails.getUserDetails().slab_based.equals("Yes") || this.merchantDetails.getUserDetails().advanced_loyalty_permission == 2) {
            this.creditsAwarded.setVisibility(View.GONE);
            this.percentageTxt.setVisibility(View.GONE);
            this.checkBox.setVisibility(View.GONE);
            this.percentageLay.setVisibility(View.GONE);
            this.infoButton.setVisibility(View.GONE);
            this.creditsFulLay.setVisibility(View.GONE);
        }
    }

    /**
     * Called during setup and when the checkbox is checked again. edit_award "Yes" is the only
     * case in which the merchant may type a percentage.
     */
    private void checkPermissionEditText() {
        if (this.merchantDetails.getUserDetails().edit_award.equals("Yes")) {
            this.percentageTxt.setEnabled(true);
            this.percentageTxt.setAlpha(1.0f);
            return;
        }
        this.percentageTxt.setEnabled(false);
        this.percentageTxt.setAlpha(0.4f);
    }

    /**
     * Two endpoints share one parameter list: advanced loyalty
     * (details.advanced_loyalty_permission 2) calls addPoint_AdvLoy, and anything else calls
     * addStamp. Both send trimmed texts and take the services from itemsServices instead of
     * serviceId. A 2xx response shows the body's message and closes the screen without reading the
     * error flag. A non-2xx response keeps the screen open, and a network failure closes it.
     */
    private void addstamps() {
        if (this.merchantDetails.details.advanced_loyalty_permission == 2) {
            if (this.bill_no.getText().toString().trim().equals("") || this.bill_amount.getText().toString().trim().equals("")) {
                // Advanced mode names the missing field, reporting the bill number first when both
                // are empty.
                if (this.bill_no.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Bill Number is Mandatory", Toast.LENGTH_SHORT).show();
                } else {
                    showToast("Bill Amount is Mandatory");
                }
            } else {
                this.progress.show();
                new ApiManager().service.addPoint_AdvLoy(this.dbManager.getMerchantID(), this.dbManager.getEmail(), this.uniqueID.getText().toString().trim(), this.dbManager.getType(), this.bill_no.getText().toString().trim(), this.bill_amount.getText().toString().trim(), this.comments.getText().toString().trim(), this.selectedTAgID, this.selectedServerID, getSelectedServices(this.itemsTble, true), this.selectedSectionID, getSelectedServices(this.itemsServices, true), this.merchantDetails.details.outletId, this.allData.userinfo.country_code).enqueue(new Callback<AddPoint>() {
                    @Override
                    public void onResponse(Call<AddPoint> call, Response<AddPoint> response) {
                        if (response.isSuccessful()) {
                            AddPoint res = response.body();
                            Toast.makeText(AddPoints.this, res.message, Toast.LENGTH_SHORT).show();
                            AddPoints.this.bill_no.setText("");
                            // The reset compares the profile's loyalty_type with Constants.STAMPS,
                            // not the DBManager value that onCreate uses.
                            if (AddPoints.this.merchantDetails.getUserDetails().loyalty_type.equals(Constants.STAMPS)) {
                                AddPoints.this.bill_amount.setText("1");
                            } else {
                                AddPoints.this.bill_amount.setText("");
                            }
                            AddPoints.this.comments.setText("");
                            AddPoints.this.progress.dismiss();
                            HomeNew2.toBeRefreshed = true;
                            AddPoints.this.finish();
                            return;
                        }
                        AddPoints.this.progress.dismiss();
                        Toast.makeText(AddPoints.this.getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<AddPoint> call, Throwable t) {
                        AddPoints.this.progress.dismiss();
                        Toast.makeText(AddPoints.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                        AddPoints.this.finish();
                    }
                });
            }
        } else if (this.bill_no.getText().toString().trim().equals("") || this.bill_amount.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Bill Number is Mandatory", Toast.LENGTH_SHORT).show();
        } else {
            this.progress.show();
            new ApiManager().service.addStamp(this.dbManager.getMerchantID(), this.dbManager.getEmail(), this.uniqueID.getText().toString().trim(), this.dbManager.getType(), this.bill_no.getText().toString().trim(), this.bill_amount.getText().toString().trim(), this.comments.getText().toString().trim(), this.selectedTAgID, this.selectedServerID, getSelectedServices(this.itemsTble, true), this.selectedSectionID, getSelectedServices(this.itemsServices, true), this.merchantDetails.details.outletId, this.allData.userinfo.country_code).enqueue(new Callback<AddPoint>() {
                @Override
                public void onResponse(Call<AddPoint> call, Response<AddPoint> response) {
                    if (response.isSuccessful()) {
                        AddPoint res = response.body();
                        Toast.makeText(AddPoints.this, res.message, Toast.LENGTH_SHORT).show();
                        AddPoints.this.bill_no.setText("");
                        if (AddPoints.this.merchantDetails.getUserDetails().loyalty_type.equals(Constants.STAMPS)) {
                            AddPoints.this.bill_amount.setText("1");
                        } else {
                            AddPoints.this.bill_amount.setText("");
                        }
                        AddPoints.this.comments.setText("");
                        AddPoints.this.progress.dismiss();
                        HomeNew2.toBeRefreshed = true;
                        AddPoints.this.finish();
                        return;
                    }
                    AddPoints.this.progress.dismiss();
                    Toast.makeText(AddPoints.this.getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<AddPoint> call, Throwable t) {
                    AddPoints.this.progress.dismiss();
                    Toast.makeText(AddPoints.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                    AddPoints.this.finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before onBackPressed, so the screen backs out once each time the
        // flag is set.
        if (toGoBack) {
            toGoBack = false;
            onBackPressed();
        }
    }

    /**
     * Lists the limits that the watchers apply. Math.round drops fractions and maxPercentage is
     * truncated, so a minimum of 99.6 shows as 100 and a maxPercentage of 7.9 as 7. The per-bill
     * cap line appears only when max_credits_permission is "Yes", and setCancelable(false) leaves
     * the cancel view as the only way to close it.
     */
    public void showInfoPopup() {
        final Dialog dialog = new Dialog(this);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_info_ad_pts);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.inpo_max_crdt_alwd)).setText(this.max_credits_permission.equalsIgnoreCase("Yes") ? "Min billing to earn credits :" + Math.round(this.min_bill_add_credits) + "\n\nMaximum % allowed to be awarded : " + String.valueOf((int) this.maxPercentage) + " %\n\nMax Credits in one bill : " + Math.round(this.max_credits_value) : "Min billing to earn credits : " + Math.round(this.min_bill_add_credits) + "\n\nMaximum % allowed to be awarded : " + String.valueOf((int) this.maxPercentage) + " %");
        ((TextView) dialog.findViewById(R.id.inpo_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-choice popup over items1, configured with the field names "selected" and "name". The
     * result updates selectedTAg and selectedTAgID through getSelectedTag.
     */
    private void popUpState() {
        PopupList<CityList> dialogFragment = new PopupList<>(this);
        dialogFragment.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                AddPoints.this.selectTag.setText(AddPoints.this.getSelectedTag(list));
            }
        };
        dialogFragment.isChecked = "selected";
        dialogFragment.itemTitle = "name";
        dialogFragment.showMyPopup(this.items1, false, "Select Channel:");
    }

    /**
     * The first selected entry wins. Picking the "Channel" placeholder clears the name and ID to
     * "", so the request sends an empty channel instead of "0". With nothing selected it returns
     * "" and leaves both fields as they were.
     */
    private String getSelectedTag(List<CityList> list) {
        for (CityList city : list) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Channel")) {
                    this.selectedTAg = "";
                    this.selectedTAgID = "";
                    return "";
                }
                this.selectedTAg = city.name;
                this.selectedTAgID = String.valueOf(city.id);
                return city.name;
            }
        }
        return "";
    }

    /**
     * Same rule as getSelectedTag, applied to the server list with "Serviced by" as the
     * placeholder.
     */
    private String getSelectedServer(List<CityList> list) {
        for (CityList city : list) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Serviced by")) {
                    this.selectedServer = "";
                    this.selectedServerID = "";
                    return "";
                }
                this.selectedServer = city.name;
                this.selectedServerID = String.valueOf(city.id);
                return city.name;
            }
        }
        return "";
    }

    /**
     * Joins the selected entries after index 0, by id or by name, with ", ". For example, selected
     * entries with ids 3 and 8 give "3, 8"; no selection, or a list of one entry, gives "".
     */
    private String list2Str(List<CityList> list, boolean ids) {
        String out = "";
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).selected) {
                if (ids) {
                    if (out.equals("")) {
                        out = String.valueOf(list.get(i).id);
                    } else {
                        out = out + ", " + list.get(i).id;
                    }
                } else if (out.equals("")) {
                    out = list.get(i).name;
                } else {
                    out = out + ", " + list.get(i).name;
                }
            }
        }
        return out;
    }

    /**
     * Returns the first selected entry's name, or "" when that entry is the "Select Services"
     * placeholder or nothing is selected. An "All" entry is returned as "All".
     */
    private String getSelectedServices(List<CityList> list) {
        for (CityList city : list) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Select Services")) {
                    return "";
                }
                return city.name;
            }
        }
        return "";
    }

    /**
     * Same rule for sections, with "Select Section" as the placeholder; popUpSection uses it for
     * the label.
     */
    private String getSelectedSections(List<CityList> list) {
        for (CityList city : list) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Select Section")) {
                    return "";
                }
                return city.name;
            }
        }
        return "";
    }

    /**
     * After a server is picked, the services list is rebuilt for it and the services label is
     * cleared, so earlier service choices are dropped. An empty custom_services gives flag 0 and
     * all services. A number limits the list to services_id, and a non-numeric value makes
     * Integer.parseInt throw. Only the first selected entry counts; if none is selected,
     * itemsServices stays empty and the services picker shows its no-service toast.
     */
    private void popUpServer() {
        PopupList<CityList> dialogFragment = new PopupList<>(this);
        dialogFragment.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                AddPoints.this.selectSErver.setText(AddPoints.this.getSelectedServer(list));
                AddPoints.this.itemsServices.clear();
                AddPoints.this.tv_services.setText("");
                for (CityList city : list) {
                    if (city.selected) {
                        if (city.custom_services.equals("")) {
                            AddPoints.this.setSelectedservicesList(0, city.services_id);
                        } else {
                            AddPoints.this.setSelectedservicesList(Integer.parseInt(city.custom_services), city.services_id);
                        }
                        return;
                    }
                }
            }
        };
        dialogFragment.isChecked = "selected";
        dialogFragment.itemTitle = "name";
        dialogFragment.showMyPopup(this.itemsServer, false, "Select Service Provider:");
    }

    /**
     * Multi-choice popup. The label is rebuilt from itemsTble, not from the list passed to the
     * callback.
     */
    private void popUpTable() {
        PopupList<CityList> dialogFragment = new PopupList<>(this);
        dialogFragment.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                AddPoints.this.selectTable.setText(AddPoints.this.getSelectedServices(AddPoints.this.itemsTble, false));
            }
        };
        dialogFragment.isChecked = "selected";
        dialogFragment.itemTitle = "name";
        dialogFragment.showMyPopup(this.itemsTble, true, "Select Table:");
    }

    /**
     * Multi-choice popup. serviceId, which addPointsNew sends, and the services label are both
     * derived from the returned list, while addstamps reads itemsServices directly.
     */
    private void popUpServices() {
        PopupList<CityList> dialogFragment = new PopupList<>(this);
        dialogFragment.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                AddPoints.this.serviceId = AddPoints.this.concatStringIdValteto(list);
                AddPoints.this.tv_services.setText(AddPoints.this.concatStringValteto(list));
            }
        };
        dialogFragment.isChecked = "selected";
        dialogFragment.itemTitle = "name";
        dialogFragment.showMyPopup(this.itemsServices, true, "Select Services:");
    }

    /**
     * The first selected entry's id becomes selectedSectionID, and the table list is rebuilt for
     * that section with call = false. The table label therefore starts empty and earlier table
     * choices are dropped.
     */
    private void popUpSection() {
        PopupList<CityList> dialogFragment = new PopupList<>(this);
        dialogFragment.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                AddPoints.this.tv_section.setText(AddPoints.this.getSelectedSections(list));
                for (CityList city : list) {
                    if (city.selected) {
                        AddPoints.this.itemsTble.clear();
                        AddPoints.this.selectTable.setText("");
                        AddPoints.this.setSelectedtableList(city.id, false);
                        AddPoints.this.selectedSectionID = String.valueOf(city.id);
                        return;
                    }
                }
            }
        };
        dialogFragment.isChecked = "selected";
        dialogFragment.itemTitle = "name";
        dialogFragment.showMyPopup(this.itemsSection, false, "Select Section:");
    }

    /**
     * Rebuilds itemsTble from the merchant's tables whose section string equals the given id,
     * after clearing every table's selected flag. When the queue entry has a section, the tables
     * named in its comma-separated table_counter are preselected, and their names and ids are
     * appended to selectedTable and selectedTableId.
     */
    void setSelectedtableList(int custoemrServices, boolean call) {
        CityList defaultBox = new CityList();
        defaultBox.name = "All";
        defaultBox.selected = false;
        this.itemsTble.clear();
        List<CityList> selectedtable = new ArrayList<>();
        List<CityList> table_counter = new ArrayList<>();
        table_counter.addAll(this.merchantDetails.details.table_counter);
        for (CityList c : table_counter) {
            c.selected = false;
        }
        for (int i = 0; i < table_counter.size(); i++) {
            if (table_counter.get(i).section.equals(String.valueOf(custoemrServices))) {
                selectedtable.add(table_counter.get(i));
            }
        }
        List<String> strings = new ArrayList<>();
        if (!this.qmsItem.section.isEmpty()) {
            // Preselect the tables listed in the queue item
            strings.addAll(Arrays.asList(this.qmsItem.table_counter.split(",")));
            for (int i2 = 0; i2 < selectedtable.size(); i2++) {
                if (strings.contains(changeToString(selectedtable.get(i2).id))) {
                    selectedtable.get(i2).selected = true;
                    this.selectedTable += selectedtable.get(i2).name + ",";
                    this.selectedTableId += String.valueOf(selectedtable.get(i2).id) + ",";
                }
            }
            if (!this.selectedTable.isEmpty()) {
                // The loop leaves a trailing comma, so "Table 1,Table 2," becomes "Table 1,Table
                // 2".
                this.selectedTable = new StringBuilder(this.selectedTable).deleteCharAt(this.selectedTable.length() - 1).toString();
                if (call) {
                    this.selectTable.setText(getSelectedServices(this.itemsTble, false));
                }
                this.selectedTableId = new StringBuilder(this.selectedTableId).deleteCharAt(this.selectedTableId.length() - 1).toString();
                Log.d("BLDMKDN", this.selectedTableId + "*/*/**");
            }
        }
        // "All" is preselected when Gson's JSON of the list holds no "false". That happens when
        // every listed table is selected or the list is empty, so three tables all preselected, or
        // a section with no tables, both select "All".
        if (new Gson().toJson(selectedtable).contains("false")) {
            defaultBox.selected = false;
        } else {
            defaultBox.selected = true;
        }
        this.itemsTble.add(defaultBox);
        this.itemsTble.addAll(selectedtable);
    }

    /**
     * Rebuilds itemsServices after clearing every service's selected flag. A flag of 0 keeps all
     * merchant services. Any other flag keeps those whose id appears in the comma-separated
     * services_id, in services_id order, so "5,2" lists service 5 before service 2, and a repeated
     * id adds its service twice.
     */
    void setSelectedservicesList(int flag, String services_id) {
        CityList defaultBox = new CityList();
        defaultBox.name = "All";
        defaultBox.selected = false;
        List<CityList> selectedservices = new ArrayList<>();
        List<CityList> services = new ArrayList<>();
        services.addAll(this.merchantDetails.details.services);
        for (CityList c : services) {
            c.selected = false;
        }
        String add = "";
        if (flag == 0) {
            selectedservices.addAll(services);
        } else if (flag == 0 && services_id.equals("")) {
            selectedservices.addAll(services);
        } else {
            // Only the services whose ids the server lists
            List<String> ann = new ArrayList<>(Arrays.asList(services_id.split(",")));
            for (int i = 0; i < ann.size(); i++) {
                for (CityList ser : services) {
                    if (String.valueOf(ser.id).equals(ann.get(i))) {
                        selectedservices.add(ser);
                    }
                }
            }
        }
        List<String> strings = new ArrayList<>();
        // Preselection is gated on the queue entry's section but reads its services list; matched
        // names go into the services label, joined with commas.
        if (!this.qmsItem.section.isEmpty()) {
            strings.addAll(Arrays.asList(this.qmsItem.services.split(",")));
            for (int i2 = 0; i2 < selectedservices.size(); i2++) {
                if (strings.contains(changeToString(selectedservices.get(i2).id))) {
                    selectedservices.get(i2).selected = true;
                    add += selectedservices.get(i2).name + ",";
                }
            }
            if (!add.isEmpty()) {
                this.tv_services.setText(new StringBuilder(add).deleteCharAt(add.length() - 1).toString());
            }
        }
        // Same "All" rule as the table list.
        if (new Gson().toJson(selectedservices).contains("false")) {
            defaultBox.selected = false;
        } else {
            defaultBox.selected = true;
        }
        // The list is cleared here even though popUpServer clears it first, so the onCreate calls
        // also start from an empty list.
        this.itemsServices.clear();
        this.itemsServices.add(defaultBox);
        this.itemsServices.addAll(selectedservices);
    }
}
