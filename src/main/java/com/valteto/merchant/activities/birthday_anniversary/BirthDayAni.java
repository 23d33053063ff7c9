/*
 * Lists customers whose birthday or anniversary falls within a chosen number of days. Rows are
 * loaded page by page through BirthDayAnniversaryViewModel and its LiveData, with a page treated
 * as 100 rows. Pressing Go, picking an event or accepting an account all go through getDAta, which
 * resets to page one and flags a fresh query so the observer replaces rows rather than appending
 * them. The adapter shares the activity's list object, and binding the last row of a full page
 * requests the next page if none is loading. Each row offers call, SMS, WhatsApp and detail-screen
 * actions, and the send button opens a campaign screen with the current audience counts.
 */
package com.valteto.merchant.activities.birthday_anniversary;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CriteriaModel;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.birthdayAnniversary.models.Response;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the query state: event, days, account and page. Every request reads the days and account
 * from the views at call time, so editing a view changes the next page request too.
 */
public class BirthDayAni extends BaseActivity {

    public static List<CriteriaModel> selecteditemsState2 = new ArrayList<>();
    /**
     * The two event choices shown by popUpState; Birthday starts selected, matching the initial
     * criteria label.
     */
    List<CriteriaModel> items1 = new ArrayList<>();
    int count = 0;
    ImageView sort, backButton;
    RecyclerView recyclerView;
    BirthlistAdapter birthlistAdapter;
    /**
     * Target audience and DND counts from the latest successful response, passed to the campaign
     * screen as strings.
     */
    int totalAudience;
    EditText edit_itemNo;
    TextView emptyView, citeria, goButton, countOfItem;
    LinearLayout email_lay;
    String eventType = "";
    int countObserve = 1;
    /**
     * totaPage is ceil(total_users / 100), so 250 users gives 3; totalListItem is the total shown
     * after the slash in the count label.
     */
    int totaPage = 0, totalListItem = 0;
    public String selectedEvent = "";
    /**
     * Backing rows; the adapter holds this same object as itemsList, so adding to or clearing this
     * list is exactly what the adapter shows.
     */
    public List<Response> list = new ArrayList<>();
    public UserLogin merchantDetails;
    TextView send_ic_btn;
    BirthDayAnniversaryViewModel birthDayAnniversaryViewModel;
    /**
     * 1-based page number sent to callPage; getDAta resets it to 1 and only onBindViewHolder
     * advances it.
     */
    int currentPage = 1;
    /**
     * True from a request until its response is handled, which keeps the scroll trigger from
     * asking for another page in between.
     */
    boolean isPageLoading = false;
    /**
     * Marks a fresh query, so the next successful response replaces the list instead of appending
     * to it.
     */
    boolean buClick = false;
    TextView email_name;
    public List<EmailListItem> emailitems1 = new ArrayList<>();
    public CheckUserRes allData = new CheckUserRes();
    Dialog dialog2;
    /**
     * emailList is the account list behind the label; emailList2 is the working copy handed to the
     * account popup.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    List<EmailListItem> emailList2 = new ArrayList<>();
    LinearLayout clickLAy;
    int dndUserCount;
    /**
     * Number to dial, stored before asking for the call permission so onRequestPermissionsResult
     * can place the call once it is granted.
     */
    public String phno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);

        sort = findViewById(R.id.sort);
        backButton = findViewById(R.id.banck);
        citeria = findViewById(R.id.citeria);
        recyclerView = findViewById(R.id.insight_rev);
        edit_itemNo = findViewById(R.id.edit_itemNo);
        emptyView = findViewById(R.id.insight_emptyView);
        clickLAy = findViewById(R.id.email_ly);
        send_ic_btn = findViewById(R.id.send_ic_btn);
        goButton = findViewById(R.id.go);
        countOfItem = findViewById(R.id.countOfItem);
        email_lay = findViewById(R.id.insight_email_click);
        email_name = findViewById(R.id.email_name);
        // Everything below reads merchantDetails.details, so the stored profile must parse to a
        // non-null value that has details.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);


        CriteriaModel model = new CriteriaModel();
        birthDayAnniversaryViewModel = ViewModelProviders.of(this).get(BirthDayAnniversaryViewModel.class);
        model.selected = true;
        model.state_name = "Birthday";
        model.state_value = "1";
        items1.add(model);

        // Puts the cursor after any prefilled day count.
        edit_itemNo.setSelection(edit_itemNo.length());
        model = new CriteriaModel();
        model.selected = false;
        model.state_name = "Anniversary";
        model.state_value = "2";
        items1.add(model);

        citeria.setText("Birthday");


        birthlistAdapter = new BirthlistAdapter(BirthDayAni.this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BirthDayAni.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(birthlistAdapter);


        // Stays disabled until a successful response arrives, and is re-enabled only when the
        // merchant has the bulk_sms permission.
        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(.5f);
        send_ic_btn.setOnClickListener(v -> {

            Intent intent = new Intent(BirthDayAni.this, InsTantCampaign.class);
            intent.putExtra("login_id", email_name.getText());
            intent.putExtra("type", eventType.equalsIgnoreCase("birthday")?"Birthday":"Anniversary");
            // With 7 days entered for birthdays this becomes "Birthday, Next 7 Days"; any
            // eventType other than birthday is sent as Anniversary.
            intent.putExtra("param_name",(eventType.equalsIgnoreCase("birthday")?"Birthday, ":"Anniversary, ") + "Next "+edit_itemNo.getText().toString().trim()+" Days");
            intent.putExtra("min_value", edit_itemNo.getText().toString().trim());
            intent.putExtra("user_count", changeToString(totalAudience));
            intent.putExtra("dnd_count", changeToString(dndUserCount));
            intent.putExtra("sign", "0");
            startActivity(intent);

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        clickLAy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpState();

            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDAta();
            }
        });
        // Only registers the observers; no request is made here, so the list stays empty until Go,
        // an event or an account is chosen.
        getAllPageData();
        loadEmailList();
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Merchants start on "All"; any other user is shown only their own email.
        if (merchantDetails.details.type.equalsIgnoreCase("Merchant")) {
            email_name.setText("All");
        } else {
            email_name.setText(merchantDetails.details.email);
        }

        email_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only merchants may change the account; for other users the tap does nothing.
                if (merchantDetails.details.type.equals("Merchant")) {
                    if (emailList.size() > 0) {
                        // The popup gets a freshly refilled copy of the account list each time it
                        // opens.
                        emailList2.clear();
                        emailList2.addAll(emailList);
                        preparepopup(emailList2);
                    } else {
                        showToast("No accounts available");
                    }
                }
            }
        });

    }

    private void preparepopup(List<EmailListItem> items) {

        PopupList<EmailListItem> listPopup = new PopupList<EmailListItem>(this);
        listPopup.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> selections) {

                // The selections are serialized to JSON, and a "true" anywhere in that text is
                // taken to mean at least one account is checked.
                String data = new Gson().toJson(selections);
                if (!data.contains("true")) {
                    showToast("Please select an account");
                } else {
                    emailList.clear();
                    // Accepting copies the popup's list back into emailList, then setUpEmailTitle
                    // reloads the data for the chosen account.
                    emailList.addAll(items);
                    setUpEmailTitle();
                }


            }
        };
        listPopup.isChecked = "cheecked";
        listPopup.itemTitle = "emailNmae";
        listPopup.showMyPopup(items, false, "Select Account");


    }

    /**
     * Shows the first checked account and requests data for it. "All" sits at index 0, so it wins
     * when checked. With nothing checked the label becomes empty, and that empty string is sent as
     * the account.
     */
    private void setUpEmailTitle() {
        String nmae = "";
        for (EmailListItem listItem : emailList) {
            if (listItem.cheecked) {
                nmae = listItem.emailNmae;
                break;
            }

        }
        email_name.setText(nmae);
        getDAta();
    }

    /**
     * Validates the input and starts a fresh query from page 1. The event comes from the criteria
     * label, and an empty label, which popUpState produces when nothing is selected, ends in the
     * select-an-event toast.
     */
    private void getDAta() {
        if (edit_itemNo.getText().toString().equalsIgnoreCase("")) {
            showToast("Enter number of days");
            return;
        }

        if (citeria.getText().toString().equals("Anniversary")) {
            eventType = "anniversary";
        } else if (citeria.getText().toString().equals("Birthday")) {
            eventType = "birthday";
        } else {
            showToast("Please select an event");
            return;
        }
        buClick = true;
        currentPage = 1;
        callApiForPagenation();

    }

    /**
     * Sends one page request with the current days, account label and page. The result arrives
     * through the observers in getAllPageData, not as a return value. Without a connection nothing
     * is requested and isPageLoading keeps its old value.
     */
    void callApiForPagenation() {
        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(.5f);
        if (isDataOn()) {
            showDialog(BirthDayAni.this);
            isPageLoading = true;
            if (buClick) {
                // For a fresh query the visible rows are cleared shortly afterwards, before the
                // first page arrives.
                new Handler().postDelayed(() -> birthlistAdapter.removeItems(), 20);
            }
            birthDayAnniversaryViewModel.callPage(merchantDetails.details.merchantID,
                    eventType,
                    edit_itemNo.getText().toString(),
                    email_name.getText().toString(),
                    changeToString(currentPage));

        } else

        {
            showApiFailure();
        }
    }


    void getAllPageData() {
        // A failed call resets isPageLoading so paging can resume, and shows a network or generic
        // error depending on connectivity.
        birthDayAnniversaryViewModel.isError.observe(BirthDayAni.this, aBoolean -> {
            Log.d("fsbhjdfsbds", "heldssasaslo");
            if (aBoolean) {
                isPageLoading = false;
                if (isDataOn()) {
                    showApiFailure();
                } else {
                    showMyError();
                }
                countOfItem.setVisibility(View.GONE);
                hideDialog();
            }

        });

        birthDayAnniversaryViewModel.birthDayAniModelMutableLiveData.observe(BirthDayAni.this, birthDayAniModel -> {
            if (birthDayAniModel != null) {
                // An error response always hides the list and shows its message. Only on page 1
                // are the old rows cleared and the count hidden, so a failed later page leaves the
                // loaded rows in the adapter.
                if (birthDayAniModel.getError()) {
                    isPageLoading = false;
                    if (currentPage > 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(birthDayAniModel.getMsg());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(birthDayAniModel.getMsg());

                        new Handler().postDelayed(() -> birthlistAdapter.removeItems(), 20);
                        countOfItem.setVisibility(View.GONE);

                    }
                    hideDialog();


                } else {
                    // Fresh query: replace the rows, read the total for the count label, then show
                    // the list.
                    if (buClick) {
                        Log.d("fsbhjdfsbds", "huus");
                        list.clear();
                        recyclerView.removeAllViewsInLayout();
                        buClick = false;
                        birthlistAdapter.addItems(birthDayAniModel.getResponse());
                        isPageLoading = false;
                        hideDialog();
                        // totalListItem is set after addItems, so the label written inside
                        // addItems can still show the previous total; the lines below rewrite it
                        // with the new total.
                        totalListItem = Integer.valueOf(birthDayAniModel.getTotal_users());
                        if (App.getBoolean(Constants.FULL_FIGURE)) {
                            countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(list.size()))
                                    + "/" + App.getCurrencyStyle(changeToString(totalListItem)));
                        } else {
                            countOfItem.setText("Showing " + App.getFormattedString(changeToString(list.size()))
                                    + "/" + App.getFormattedString(changeToString(totalListItem)));
                        }
                        setReview();

                    } else {
                        Log.d("fsbhjdfsbds", "hello");


                        // Later pages are appended after 100 ms, and isPageLoading stays true
                        // until then, so no further page is requested in that gap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                birthlistAdapter.addItems(birthDayAniModel.getResponse());
                                isPageLoading = false;
                                hideDialog();
                            }
                        }, 100);
                    }
                    Log.d("VUUT4", "" + birthDayAniModel.getTarget_audience());
                    // Integer.valueOf throws on non-numeric text, so these response counts must be
                    // numeric strings.
                    totalAudience = Integer.valueOf(birthDayAniModel.getTarget_audience());
                    dndUserCount = Integer.valueOf(birthDayAniModel.getDnd_user_count());
                    if (merchantDetails.details.permission.contains("bulk_sms")) {
                        send_ic_btn.setEnabled(true);
                        send_ic_btn.setAlpha(1f);
                    } else {
                        send_ic_btn.setEnabled(false);
                        send_ic_btn.setAlpha(.4f);
                    }
                    countOfItem.setVisibility(View.VISIBLE);
                    // Double division happens before ceil: 250 total users gives 2.5, rounded up
                    // to 3 pages, while 200 gives exactly 2.
                    totaPage = (int) Math.ceil(Double.valueOf(birthDayAniModel.getTotal_users()) / 100);

                }
            }
        });
    }

    /**
     * Detaches only the list observer; the isError observer stays attached.
     */
    void removeObserver() {
        birthDayAnniversaryViewModel.birthDayAniModelMutableLiveData.removeObservers(BirthDayAni.this);
    }

    private void setReview() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        edit_itemNo.setSelection(edit_itemNo.length());

    }


    /**
     * Shows the event choices; confirming sets the criteria label and reruns the query at once.
     */
    private void popUpState() {

        PopupListInactive<CriteriaModel> listPopup = new PopupListInactive<CriteriaModel>(this);
        listPopup.listener = new PopupListInactive.PopupListDone2<CriteriaModel>() {
            @Override
            public void resultList2(List<CriteriaModel> selections) {
                citeria.setText(getSelected(selections));
                getDAta();
            }
        };
        listPopup.isChecked = "selected";
        listPopup.itemTitle = "state_name";
        listPopup.showMyPopup2(items1, false, "Select Event");

    }

    /**
     * Returns the first selected name, or an empty string, which getDAta rejects.
     */
    private String getSelected(List<CriteriaModel> selections) {
        for (CriteriaModel model : selections) {
            if (model.selected) {
                return model.state_name;
            }
        }
        return "";
    }


    /**
     * Places the call directly. Without CALL_PHONE permission it returns silently, which is why
     * the row's call button goes through isPermissionGranted first.
     */
    public void callAction(String phone) {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }


    /**
     * On API 23 and above, a missing permission triggers a request with code 1 and returns false.
     * The call then happens in onRequestPermissionsResult, using phno.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(BirthDayAni.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is re1voked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {

            // The length check matters because an interrupted permission request delivers empty
            // result arrays.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callAction(phno);
            }
        }
    }

    /**
     * Renders rows from the activity's list and also acts as the page trigger. Each row's buttons
     * use that row's country code and mobile number.
     */
    public class BirthlistAdapter extends RecyclerView.Adapter {
        Context context;

        List<Response> itemsList = new ArrayList<>();
        /**
         * Debounce flag so a quick double tap opens the detail screen only once; it is cleared
         * 1200 ms after a tap.
         */
        boolean isClicked = false;

        public BirthlistAdapter(Context applicationContext, List<Response> itemsList) {
            context = applicationContext;
            this.itemsList = itemsList;
        }

        /**
         * Appends to the shared list and notifies only the new range: 100 existing rows plus 40
         * new ones inserts positions 100 to 139.
         */
        public void addItems(ArrayList<Response> village) {

            int prevItems = list.size();
            list.addAll(village);
            if (App.getBoolean(Constants.FULL_FIGURE)) {
                countOfItem.setText("Showing " + String.valueOf(App.getCurrencyStyle(changeToString(list.size()))) + "/" + App.getCurrencyStyle(changeToString(totalListItem)));
            } else {
                countOfItem.setText("Showing " + String.valueOf(App.getFormattedString(changeToString(list.size()))) + "/" + App.getFormattedString(changeToString(totalListItem)));
            }
            // The second argument is the number of rows added.
            notifyItemRangeInserted(prevItems, village.size());
        }

        public void removeItems() {

            // The size is read before clearing so the removal notice covers every old row.
            int size = list.size();
            list.clear();
            notifyItemRangeRemoved(0, size);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.bithday_item, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binding the last item of a full page requests the next page, unless one is still
            // loading
            if (position == itemsList.size() - 1) {
                Log.d("sbhdghcsd", position + "");
                // position > 98 means at least 100 rows are loaded, so a short first page never
                // triggers paging. With 250 users (3 pages), row 99 requests page 2 and row 199
                // requests page 3. At row 249 currentPage equals totaPage, so nothing more is
                // requested.
                if (position > 98) {
                    if (!isPageLoading && currentPage < totaPage) {
                        currentPage += 1;
                        Log.d("sbhdghcsd++", position + "");
                        Log.d("sbhdghcsdCU", currentPage + "");
                        Log.d("sbhdghcsdTO", totaPage + "");
                        callApiForPagenation();
                    }
                }
            }


            ViewHolderItemNew holder1 = (ViewHolderItemNew) holder;
            holder1.name.setText(itemsList.get(position).getName());
            holder1.mobile.setTextColor(context.getResources().getColor(R.color.linkClor));
            // list and itemsList are the same object, so either one gives this row.
            holder1.mobile.setText("+" + list.get(position).getCountry_code() + "-" + itemsList.get(position).getMobile());
            // The date column follows the criteria label at bind time, not the event of the last
            // query.
            if (citeria.getText().toString().equalsIgnoreCase("Anniversary")) {
                holder1.date.setText(App.getDataTHnMonth(itemsList.get(position).getAnniversary()));
            } else {
                holder1.date.setText(App.getDataTHnMonth(itemsList.get(position).getDob()));
            }


            holder1.mainlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClicked) {
                        isClicked = true;
                        Intent implicitIntent = new Intent(context, HomeNew2.class);
                        implicitIntent.putExtra("mobNo", list.get(position).getMobile());
                        implicitIntent.putExtra("country", list.get(position).getCountry_code());
                        startActivity(implicitIntent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClicked = false;
                            }
                        }, 1200);
                    }
                }
            });


            holder1.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored first so that a call blocked by the permission prompt can still be
                    // placed from onRequestPermissionsResult.
                    phno = "+" + itemsList.get(position).getCountry_code() + itemsList.get(position).getMobile();
                    if (isPermissionGranted())
                        callAction("+" + itemsList.get(position).getCountry_code() + itemsList.get(position).getMobile());
                }
            });


            holder1.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens a WhatsApp chat link for the row's number with empty message text.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + list.get(position).getCountry_code() + itemsList.get(position).getMobile() + "&text=", "", BirthDayAni.this);

                }
            });

            holder1.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + "+" + itemsList.get(position).getCountry_code() + itemsList.get(position).getMobile()));
                    startActivity(intent1);
                }
            });


        }

        /**
         * Returning the position gives each row its own view type, so a holder is reused only for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public int getItemCount() {
            Log.d("dbcdbdhc", "" + itemsList.size());
            return itemsList.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            TextView name, mobile, date;

            LinearLayout call, msg, wapp, mainlay;

            public ViewHolderItemNew(View v) {
                super(v);
                mobile = v.findViewById(R.id.insight_mobile);
                name = v.findViewById(R.id.insight_name);
                date = v.findViewById(R.id.date);
                call = v.findViewById(R.id.call);
                msg = v.findViewById(R.id.msg);
                wapp = v.findViewById(R.id.wapp);
                mainlay = v.findViewById(R.id.mainlay);
            }
        }
    }


    /**
     * Builds the account list from the stored sub-accounts. For a merchant, every sub-account and
     * the merchant's own email are checked, the list is sorted case-insensitively, and a checked
     * "All" is put first. For other users, only the sub-account matching their own email is
     * checked, "All" is unchecked, and the label is fixed and dimmed.
     */
    private void loadEmailList() {

        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {

            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            emailListItem.cheecked = merchantDetails.details.email.
                    equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email) ||
                    merchantDetails.details.type.equals("Merchant");
            emailList.add(emailListItem);
        }
        if (merchantDetails.details.type.equals("Merchant")) {
            // Added before sorting so the merchant's own email is ordered along with the
            // sub-accounts.
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }

        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem lhs, EmailListItem rhs) {
                return lhs.emailNmae.compareToIgnoreCase(rhs.emailNmae);
            }
        });
        // Inserted after the sort so "All" always stays at index 0, which setUpEmailTitle relies
        // on.
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setAlpha(1f);
        } else {
            email_name.setText(merchantDetails.details.email);
            email_name.setAlpha(.3f);

        }
    }

    /**
     * Returns whether a package with the given name is installed, treating NameNotFoundException
     * as not installed.
     */
    public boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
