/*
 * Shows a merchant's bills for a date range as a paged list, filtered by payment status. onCreate
 * reads the stored login, sets the range to seven days ago through today and calls getBillsAPI,
 * which appends each returned page to responseArrayList and updates the count label. The adapter
 * shares currentPAge, totalNumberOfPages and isPageLoading with getBillsAPI, and binding the last
 * row requests the next page. The date dialog and the payment filter dialog change
 * startDate/endDate or payment_done, reset the paging state and reload from page one. Tapping a
 * row opens a payment screen for unpaid bills and the bill screen otherwise.
 */
package com.valteto.merchant.activities.billingTiles;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.Model.BillListModel;
import com.valteto.merchant.OrderModule.Model.BillModel;
import com.valteto.merchant.OrderModule.OrderBillActivity;
import com.valteto.merchant.OrderModule.PaymentActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_list.GmsBillListAPIService;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import retrofit2.Call;
import retrofit2.Response;

public class BillListActivityHome extends BaseActivity {
    RecyclerView recyclerView;
    TextView empty_view;
    public UserLogin merchantDetails;
    ImageView back;
    /**
     * Backing list handed to QmsHomeAdpater by reference; after setup it is only changed in place
     * with addAll and clear, so the adapter always sees the current rows.
     */
    private ArrayList<BillModel> responseArrayList = new ArrayList<>();
    private QmsHomeAdpater qmsHomeAdpater;
    ImageView context_menu, filetr;
    TextView start_date, end_date, countOfItem;
    GmsBillListAPIService gmsBillListAPIService;
    GmSItem gmSItem = new GmSItem();
    String gmsID;
    String loginId;
    String merchantId;

    /**
     * startDate and endDate are the range sent to the API; endDate2 holds the earliest date the
     * end-date picker allows.
     */
    String toDaysString = "", yesterDate = "", sevenDaysEgo = "", startDate = "", endDate = "", endDate2 = "";
    String userId;
    String totalUser;
    /**
     * Payment filter sent with each request: sortingPopup maps "2" to all, "1" to paid and "0" to
     * non-paid, so the first load shows all bills.
     */
    String payment_done = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_lay);
        recyclerView = findViewById(R.id.recyclerView);
        empty_view = findViewById(R.id.empty_view);
        context_menu = findViewById(R.id.context_menu);
        filetr = findViewById(R.id.filetrFeedback);
        // Must run before the adapter is built below, because the adapter keeps this exact list
        // object.
        responseArrayList = new ArrayList<>();
        countOfItem = findViewById(R.id.countOfItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        qmsHomeAdpater = new QmsHomeAdpater(this, responseArrayList);
        recyclerView.setAdapter(qmsHomeAdpater);
        back = findViewById(R.id.back_btn);
        gmsBillListAPIService = new GmsBillListAPIService();

        back.setOnClickListener(v -> {
            onBackPressed();
        });

        // Sets merchantDetails, which getBillsAPI dereferences, so it has to run before the first
        // load at the end of onCreate.
        getDataFromIntent();
        context_menu.setVisibility(View.VISIBLE);
        filetr.setVisibility(View.VISIBLE);

        context_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDate();
            }
        });
        filetr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortingPopup();
            }
        });

        Date d = new Date(System.currentTimeMillis());
        Date d1 = new Date();
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(d1);

        //Yesterday Date
        Date d2 = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);

        toDaysString = dateFormat.format(d);


        // The default range starts seven days back: for example, if today is the 10th, adding -7
        // days gives the 3rd, which becomes startDate while endDate is today.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DAY_OF_YEAR, -7);
        Date newDate = cal.getTime();

        toDaysString = dateFormat.format(d);
        yesterDate = dateFormat.format(d2);
        sevenDaysEgo = dateFormat.format(newDate);
        startDate = dateFormat.format(newDate);
        endDate = toDaysString;
        getBillsAPI();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void getDataFromIntent() {
        // Reads the saved login JSON from App storage, not from the intent; if nothing is stored,
        // the fields below cannot be read.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        merchantId = merchantDetails.details.merchantID;
        loginId = merchantDetails.details.email;

    }


    /**
     * Paging state shared with the adapter: currentPAge is the page to request, totalNumberOfPages
     * comes from the last response, and isPageLoading blocks a second request while one is
     * pending.
     */
    int currentPAge = 1;
    int totalNumberOfPages = 0;
    boolean isPageLoading = false;

    void getBillsAPI() {
        showDialog(this);
        // Set before the request is queued so that binding the last row during the wait does not
        // start another page.
        isPageLoading = true;
        String outletIdAssign = "";
        // Employees send their own outletId; every other account type sends an empty outlet id.
        if (merchantDetails.details.type.equals("Employee")) {
            outletIdAssign = merchantDetails.details.outletId;
        }
        new ApiManager().service.getAllBillingDataByDateRange(merchantDetails.details.merchantID, outletIdAssign, startDate, endDate, payment_done,
                String.valueOf(currentPAge)).enqueue(new retrofit2.Callback<BillListModel>() {
            @Override
            public void onResponse(Call<BillListModel> call, Response<BillListModel> response) {
                isPageLoading = false;
                if (response.isSuccessful()) {
                    hideDialog();
                    // An error response clears everything already loaded, including earlier pages,
                    // and shows the empty view instead of the list.
                    if (response.body().error) {
                        responseArrayList.clear();
                        recyclerView.setVisibility(View.GONE);
                        countOfItem.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {

                        countOfItem.setVisibility(View.VISIBLE);
                        // Appends rather than replaces, so successive pages build up one list; the
                        // filters clear it before reloading page one.
                        responseArrayList.addAll(response.body().all_billing_data);
                        totalUser = response.body().total_response_count;
                        // For example, a total count of "250" gives ceil(2.5) = 3, so the adapter
                        // keeps requesting pages 2 and 3 as their last rows are bound.
                        totalNumberOfPages = (int) Math.ceil(Double.valueOf(response.body().total_response_count) / 100);
                        // Shows loaded versus total, for example "Showing 100/250" after the first
                        // page of a 250-bill result, with both numbers formatted by
                        // App.getCurrencyStyle.
                        countOfItem.setText("Showing " + (App.getCurrencyStyle(changeToString(responseArrayList.size())) + "/" + App.getCurrencyStyle(changeToString(totalUser))));

                        recyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        qmsHomeAdpater.notifyDataSetChanged();
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<BillListModel> call, Throwable t) {
                isPageLoading = false;
                hideDialog();
                showApiFailure();

            }
        });
    }

    /**
     * Start pick sets both startDate and endDate2, so the end picker opened next cannot go earlier
     * than the chosen start.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate2 = EditProfileNew.sdfSend.format(date);
            startDate = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
            // Overriding onDateTimeCancel() is optional.
        }
    };


    /**
     * Only changes endDate; cancelling this picker leaves the previous end date in place.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate = EditProfileNew.sdfSend.format(date);
        }


    };

    private void showCustomDate() {
        // Builds the date range dialog; the chosen dates take effect only through send, which
        // reloads from page one.
        final Dialog addkot = new Dialog(this);
        addkot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addkot.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        addkot.setContentView(R.layout.popup_date_custom_insite);
        addkot.setCancelable(false);
        final TextView send = addkot.findViewById(R.id.send);
        final TextView cancel = addkot.findViewById(R.id.cancel);
        start_date = addkot.findViewById(R.id.start_date);
        end_date = addkot.findViewById(R.id.end_date);

        // Resets the end picker's lower bound to the current start each time the dialog opens.
        endDate2 = startDate;
        if (!start_date.equals("")) {
            start_date.setText(App.getDataTHformat(startDate));
        }
        if (!endDate.equals("")) {
            end_date.setText(App.getDataTHformat(endDate));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addkot.dismiss();
            }
        });


        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing a new start clears the end label and endDate2, so send refuses until an
                // end date is picked again against the new start.
                end_date.setText("");
                endDate2 = "";
                showDatePicker(startListener, startDate, endDate);


            }
        });


        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the label text, not startDate, to decide whether a start date has been
                // picked.
                if (start_date.getText().length() == 0) {
                    showToast("Select start date first");
                } else {
                    showEndDatePicker(endListener, endDate2, endDate);
                }

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end date");
                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start date");
                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end date");
                } else {
                    // Order matters: page back to 1, the old rows cleared and shown as cleared,
                    // and the page count zeroed before the new request, so the adapter cannot
                    // trigger a later page of the old query.
                    currentPAge = 1;
                    countOfItem.setVisibility(View.GONE);
                    responseArrayList.clear();
                    qmsHomeAdpater.notifyDataSetChanged();
                    totalNumberOfPages = 0;
                    getBillsAPI();
                    addkot.dismiss();
                }
            }
        });

        addkot.show();
    }

    /**
     * Initial date comes from the field this.startDate, not from the parameters, and the latest
     * selectable date is today; toDaysString and startDate must parse as yyyy-MM-dd or the catch
     * block skips showing the picker.
     */
    public void showDatePicker(SlideDateTimeListener listener, String startDate, String endDate) {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(format.parse(toDaysString))
                    .setInitialDate(format.parse(this.startDate))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();
            cal.add(Calendar.YEAR, -99);
            picker.show();
        } catch (Exception e) {
        }
    }

    /**
     * The lower bound is the startDate parameter, which callers pass endDate2; the initial date is
     * the current endDate, or today when it is empty.
     */
    public void showEndDatePicker(SlideDateTimeListener listener, String startDate, String endDate) {
        try {
            Calendar cal = Calendar.getInstance();
            String defaultdate = toDaysString;
            if (!this.endDate.equals("")) {
                defaultdate = this.endDate;
            }
            // If no lower bound is set yet, the current start date is used, so the end can never
            // be before the start.
            if (endDate2.equals("")) {
                endDate2 = this.startDate;
                startDate = this.startDate;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(format.parse(toDaysString))
                    .setMinDate(format.parse(startDate))
                    .setInitialDate(format.parse(defaultdate))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();
            cal.add(Calendar.YEAR, -99);
            picker.show();
        } catch (ParseException e) {
        }
    }

    /**
     * Payment-status filter dialog; the radio buttons start from payment_done, and send writes the
     * choice back and reloads from page one.
     */
    private void sortingPopup() {

        final Dialog addkot = new Dialog(this);
        addkot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addkot.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        addkot.setContentView(R.layout.pop_up_rating_sort_bypaid);

        final RadioButton rad_all = addkot.findViewById(R.id.rad_all);
        final RadioButton rad_paid = addkot.findViewById(R.id.rad_paid);
        final RadioButton rad_non_paid = addkot.findViewById(R.id.rad_non_paid);
        addkot.setCancelable(false);
        final TextView send = addkot.findViewById(R.id.send);
        final TextView cancel = addkot.findViewById(R.id.cancel);

        // Any value other than "2" or "1" checks non-paid.
        if (payment_done.equals("2")) {
            rad_all.setChecked(true);
        } else if (payment_done.equals("1")) {
            rad_paid.setChecked(true);
        } else {
            rad_non_paid.setChecked(true);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addkot.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rad_all.isChecked()) {
                    payment_done = "2";
                } else if (rad_paid.isChecked()) {
                    payment_done = "1";
                } else {
                    payment_done = "0";
                }
                // Same reset-then-reload order as the date dialog, so the new filter starts from
                // an empty list at page one.
                currentPAge = 1;
                countOfItem.setVisibility(View.GONE);
                responseArrayList.clear();
                qmsHomeAdpater.notifyDataSetChanged();
                totalNumberOfPages = 0;
                getBillsAPI();
                addkot.dismiss();

            }
        });
        addkot.show();
    }


    /**
     * Adapter over the activity's responseArrayList; it reads and changes the activity's paging
     * fields and can itself trigger getBillsAPI.
     */
    class QmsHomeAdpater extends RecyclerView.Adapter {
        ArrayList<BillModel> res;
        Context context;

        public QmsHomeAdpater(Context activity, ArrayList<BillModel> res) {
            this.res = res;
            this.context = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
            return new ViewHolderItemNew(v);
        }

        @Override
        public int getItemCount() {
            return res.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
            BillModel item = res.get(pos);
            // Binding the last row loads the next page, if any
            if (pos == res.size() - 1) {
                // The page count goes up only when no page is loading and more pages remain.
                if (!isPageLoading && totalNumberOfPages > currentPAge) {
                    currentPAge = currentPAge + 1;
                    Log.d("Hhbhfsfhhfs", "" + currentPAge);
                    getBillsAPI();
                }

            }


            vhin.lsBillNumber.setText("Bill No: " + item.bill_number);
            vhin.billListTimeDate.setText(App.totstampToProperformat(item.order_date_time));
            try {
                // Shows gross_amount rounded to a whole number, for example "149.6" becomes "150";
                // a missing or non-numeric amount shows "N/A".
                vhin.billListNetPrice.setText(App.getCurrencyStyle(String.valueOf(Math.round(Double.parseDouble(item.gross_amount)))));

            } catch (Exception e) {
                vhin.billListNetPrice.setText("N/A");
            }

            // Only status "1" shows the paid badge; views are reused, so the badge is hidden again
            // for every other status.
            if (item.payment_status.equals("1")) {
                vhin.ispaid.setVisibility(View.VISIBLE);
            } else {
                vhin.ispaid.setVisibility(View.GONE);
            }

            vhin.bill_lay.setOnClickListener(v -> {
                // Disables the row for 500 ms so that a quick second tap cannot open the next
                // screen twice.
                vhin.bill_lay.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vhin.bill_lay.setEnabled(true);
                    }
                }, 500);
                // gmSItem is one shared instance, overwritten with this row's mobile and the
                // merchant's outlet on every tap before it is serialized.
                gmSItem.mobile = item.user_mobile;
                gmSItem.outletId = merchantDetails.details.outletId;
                // Status "0" goes to payment with the rounded amount, for example "99.5" sent as
                // "100"; if the amount cannot be parsed, a toast is shown and no screen opens.
                if (item.payment_status.equals("0")) {
                    String netBill;
                    try {
                        netBill = String.valueOf(Math.round(Double.parseDouble(item.gross_amount)));
                    } catch (Exception e) {
                        showToast("Bill amount not available");
                        return;
                    }
                    Intent i = new Intent(context, PaymentActivity.class);
                    i.putExtra("Net_bill", netBill);
                    i.putExtra("dumpId", item.id);
                    istoRefrsh = true;
                    i.putExtra("GMS_ITEM", new Gson().toJson(gmSItem));
                    context.startActivity(i);
                } else {
                    String json = new Gson().toJson(item);
                    Intent i = new Intent(context, OrderBillActivity.class);
                    // Any status other than "0" opens the bill screen by outlet and bill id.
                    i.putExtra("outlet", merchantDetails.details.outletId);
                    i.putExtra("posid", item.id);
                    context.startActivity(i);
                }
            });

        }


    }


    /**
     * Only bill_lay, the three bill text views and ispaid are looked up; the other fields stay
     * null.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        LinearLayout settle, edit_qms;
        TextView name, time, email, table_no;
        LinearLayout rootView, totView;
        RelativeLayout exit_box, feedback_box;
        ImageView sms, mob_lay, wapp;
        RelativeLayout bill_lay;
        TextView lsBillNumber, billListNetPrice, billListTimeDate;
        ImageView ispaid;


        public ViewHolderItemNew(View v) {
            super(v);
            bill_lay = v.findViewById(R.id.bill_lay);
            lsBillNumber = v.findViewById(R.id.listShowBillNumber);
            billListNetPrice = v.findViewById(R.id.billListNetPrice);
            billListTimeDate = v.findViewById(R.id.billListTimeDate);
            ispaid = v.findViewById(R.id.ispaid);
        }
    }


    /**
     * Set to true when a payment screen is opened from a row.
     */
    boolean istoRefrsh = false;


}
