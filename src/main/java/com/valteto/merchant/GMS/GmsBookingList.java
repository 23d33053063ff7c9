/*
 * Shows a merchant's bookings in a scrolling list and lets staff act on each one: call, text or
 * WhatsApp the guest, edit it, or confirm moving it to the waiting list, moving it in-house or
 * exiting it. onCreate fills the shared list from the JSON extra "list", sorts it by start date
 * and time, and binds it through the inner adapter, which reads that same list directly rather
 * than a copy. Each resume reloads the bookings from the server for the "userid" extra and
 * replaces the list wholesale. When a move or exit succeeds on the server, the row at its bound
 * position is removed and the empty view appears once nothing remains. Phone calls need
 * CALL_PHONE, which is requested on first use and then retried from the permission callback.
 */
package com.valteto.merchant.GMS;

import android.Manifest;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.GmsMAinModel;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GmsBookingList extends BaseActivity {


    RecyclerView recyclerView;
    TextView empty_view, selectTime;
    ImageView back, sort;
    Dialog dialog4;
    LinearLayout emailWholeLay;
    /**
     * Created in onCreate; the sort button, the network callbacks and the reload all notify it
     * after changing list, so it must exist before any of them can run.
     */
    QmsHomeAdpater adpater;
    private UserLogin merchantDetails;
    LinearLayout card_view;
    private Spinner spinner;
    LinearLayout lay, table_lay, table_view, date_lay;
    RecyclerView recycler_view_table;
    RadioButton checkbox_all, checkbox_available, checkbox_aqupied;
    TextView emailTitle, date_name, send, start_date, start_tym, end_date, end_tym;
    GmsSystem gmsSystem;
    ViewAnimator viewAnimator;
    String startDate, endDate, endDate2, todayString;
    /**
     * Number waiting to be dialled once the call permission is granted; the phone button sets it
     * just before callAction so onRequestPermissionsResult can retry the same call.
     */
    String phno = "";
    public String selectedEmail = "";
    List<EmailListItem> emailList = new ArrayList<>();
    List<CityList> itemTym = new ArrayList<>();
    List<CityList> itemDate = new ArrayList<>();
    private final String[] item = {"Select Date        ", "Today", "Tommrow", "Custom"};
    SimpleDateFormat tymFormat = new SimpleDateFormat("hh.mm aa");
    /**
     * Set in onCreate from the current hour: at 15:xx, tymDivision becomes 24 - 15 = 9 and
     * selectedTym becomes 15.
     */
    int tymDivision = 24;
    int selectedTym = 0;
    /**
     * Single source for the rows: the adapter reads it by position, and the sort, reload and
     * move/exit callbacks change it in place, so it is never reassigned.
     */
    public List<GmSItem> list = new ArrayList<>();
    String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gms_booking_list);
        GmsMAinModel mainModel = new GmsMAinModel();
        // The "list" extra must hold GmsMAinModel JSON; if it is missing, or its booking list is
        // null, the addAll below throws. The empty model built on the line above is replaced at
        // once.
        mainModel = new Gson().fromJson(getIntent().getStringExtra("list"), GmsMAinModel.class);
        list.clear();
        list.addAll(mainModel.booking);
        userid = getIntent().getStringExtra("userid");
        // newest booking first
        Collections.sort(list, new Comparator<GmSItem>() {
            public int compare(GmSItem obj1, GmSItem obj2) {
                // Keys come from getDateStr and are compared in reverse, so larger keys sort
                // first; a row whose date or time can't be split gets key 0 and sinks to the end.
                if (getDateStr(obj1.start_time, obj1.start_date) < getDateStr(obj2.start_time, obj2.start_date)) {
                    return 1;
                } else if (getDateStr(obj1.start_time, obj1.start_date) > getDateStr(obj2.start_time, obj2.start_date)) {
                    return -1;
                }
                return 0;
            }
        });

        back = findViewById(R.id.back_btn);
        sort = findViewById(R.id.sort);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reversing flips whatever order is current, so taps alternate between the two
                // directions; after a reload it reverses the server's order instead.
                Collections.reverse(list);
                adpater.notifyDataSetChanged();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        table_view = findViewById(R.id.table_view);
        recycler_view_table = findViewById(R.id.recycler_view_table);
        lay = findViewById(R.id.lay);
        empty_view = findViewById(R.id.empty_view);
        table_lay = findViewById(R.id.table_lay);
        card_view = findViewById(R.id.card_view);
        checkbox_all = findViewById(R.id.checkbox_all);
        checkbox_available = findViewById(R.id.checkbox_available);
        checkbox_aqupied = findViewById(R.id.checkbox_aqipaied);
        emailWholeLay = findViewById(R.id.overview_email_lay);

        // Merchant session stored as JSON under "user_data_valteto"; its details supply the email,
        // merchant id and outlet id sent with every request below.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        adpater = new QmsHomeAdpater(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(GmsBookingList.this));
        recyclerView.setAdapter(adpater);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        selectTime = findViewById(R.id.start_tym);

        tymDivision = 24 - hour;
        selectedTym = hour;
        itemTym.clear();
        itemDate.clear();
        // Date choices Today, Tomorrow and Custom, with Today preselected.
        CityList item = new CityList();
        item.name = "Today";
        item.selected = true;

        CityList item2 = new CityList();
        item2.name = "Tomorrow";
        item2.selected = false;

        CityList item3 = new CityList();
        item3.name = "Custom";
        item3.selected = false;

        itemDate.add(item);
        itemDate.add(item2);
        itemDate.add(item3);
        itemTym.clear();
        // Adds 24 hourly labels from "0:00" to "23:00"; the hour has no leading zero.
        for (int i = 0; i < 24; i++) {
            CityList newItem = new CityList();
            newItem.selected = false;
            newItem.name = String.valueOf(i) + ":00";
            itemTym.add(newItem);
        }

        // Formats the moment 24 hours before now; 24 * 60 * 60 * 1000 = 86,400,000 fits in an int,
        // so the product does not overflow. That string seeds todayString, startDate and endDate,
        // while endDate2 starts at a fixed early date.
        Date today = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String toDay = sdf.format(today);
        todayString = toDay;
        endDate = toDay;
        endDate2 = "1990-01-01";
        startDate = toDay;
        // Reflects only the intent's rows; the reload from onResume sets this visibility again
        // from the server result.
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before exiting a guest. The view with id send confirms and calls exitGms with the row
     * position, while the view with id cancel only closes the dialog. Because the dialog is not
     * cancelable, the back key and outside taps don't dismiss it.
     */
    private void exitPopUp(final GmSItem items, final int ppos) {
        dialog4 = new Dialog(this);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setContentView(R.layout.popup_exit);
        dialog4.setCancelable(false);

        TextView short_msg = dialog4.findViewById(R.id.text);
        short_msg.setText("Are you sure you want " + items.mobile + " to Exit?");
        TextView cancel = dialog4.findViewById(R.id.send);
        TextView send = dialog4.findViewById(R.id.cancel);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
                exitGms(items, ppos);
            }
        });

        dialog4.show();
    }

    /**
     * Reuses the exit layout for moves. typ is both shown in the message and used for dispatch:
     * exactly "Waiting" goes to addtoInWaiting, and any other value goes to addtoInhouse.
     */
    private void cofimationPopUp(final String typ, final GmSItem items, final int ppos) {
        dialog4 = new Dialog(this);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setContentView(R.layout.popup_exit);
        TextView short_msg = dialog4.findViewById(R.id.text);
        short_msg.setText("Are you sure you want to move " + items.mobile + " to " + typ + " List?");
        dialog4.setCancelable(false);

        TextView cancel = dialog4.findViewById(R.id.send);
        TextView send = dialog4.findViewById(R.id.cancel);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog4.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
                if (typ.contentEquals("Waiting")) {
                    addtoInWaiting(items, ppos);
                } else {
                    addtoInhouse(items, ppos);
                }
            }
        });

        dialog4.show();
    }


    /**
     * Dials directly with ACTION_CALL. On API level M and above without CALL_PHONE, it only
     * requests the permission and returns; onRequestPermissionsResult then places the call using
     * phno, not this phone argument.
     */
    public void callAction(String phone) {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted();
                return;
            }
        }
        startActivity(callIntent);
    }


    /**
     * Returns nothing. It logs the current permission state and, on M and above when CALL_PHONE is
     * not granted, requests it with request code 1, the code onRequestPermissionsResult handles.
     */
    public void isPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission is granted");

        } else {

            Log.v("TAG", "Permission is revoked");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                // Checks the permission again rather than reading grantResults, and retries the
                // pending call only when it is now granted; a denial does nothing further.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    callAction(phno);
                }
                break;
            }
        }
    }

    /**
     * Toggles v: when v is gone, it rotates the arrow to 90 degrees and expands through
     * AddUsers.expand; otherwise it collapses v and turns the arrow back to 0, each turn taking
     * 200 ms.
     */
    public void expandView(LinearLayout v, ImageView ar) {
        if (v.getVisibility() == View.GONE) {

            ViewAnimator.animate(ar)
                    .rotation(90)
                    .duration(200)
                    .start();

            AddUsers.expand(v);
        } else {

            AddUsers.collapse(v);
            ViewAnimator.animate(ar)
                    .rotation(0)
                    .duration(200)
                    .start();
        }

    }

    /**
     * Joins the names with commas and no spaces, so [T1, T2] gives "T1,T2"; an empty list gives
     * "N/A". The list must not be null, since size() is read first. The result is used both for
     * display and as a request parameter.
     */
    public String getList2Str(List<CityList> list) {
        String str = "";
        if (list.size() == 0) {
            str = "N/A";
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    str = list.get(i).name;
                } else {
                    str += "," + list.get(i).name;
                }
            }
        }
        return str;
    }

    /**
     * Sends the booking to the in-house endpoint, with its list fields flattened by getList2Str,
     * so empty lists travel as "N/A". Only a reply with error false removes the row at ppos. An
     * error reply just shows its message, and a failed request only hides the progress dialog.
     * ppos is the position captured when the row was bound.
     */
    void addtoInhouse(GmSItem gmSItem, int ppos) {
        showDialog(this);
        new ApiManager().service.addInhouseApiGms(merchantDetails.details.merchantID,
                merchantDetails.details.email, gmSItem.user_id, "2",
                "android", merchantDetails.details.outletId, gmSItem.start_date, gmSItem.comments, gmSItem.cover,
                getList2Str(gmSItem.service), getList2Str(gmSItem.channel), getList2Str(gmSItem.server),
                getList2Str(gmSItem.section), gmSItem.occupancy_time, getList2Str(gmSItem.table), gmSItem.gms_id, "2",
                getList2StrActivityID(gmSItem.activity)

        ).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                hideDialog();
                if (response.isSuccessful()) {
                    // body() is read as non-null on any successful HTTP reply.
                    if (!response.body().error) {
                        showToast(response.body().msg);
                        // Removing by index and then rebinding everything shifts each later row's
                        // captured position down by one, so their listeners stay aligned with
                        // list.
                        list.remove(ppos);
                        adpater.notifyDataSetChanged();
                        if (list.size() == 0) {

                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(response.body().msg);
                    }
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Same request shape and reply handling as addtoInhouse, sent to the waiting endpoint instead,
     * so a success also drops the row from this screen.
     */
    void addtoInWaiting(GmSItem gmSItem, int ppos) {
        showDialog(this);
        new ApiManager().service.addToWaitingApiGms(merchantDetails.details.merchantID,
                merchantDetails.details.email, gmSItem.user_id, "2",
                "android", merchantDetails.details.outletId, gmSItem.start_date, gmSItem.comments, gmSItem.cover,
                getList2Str(gmSItem.service), getList2Str(gmSItem.channel), getList2Str(gmSItem.server),
                getList2Str(gmSItem.section), gmSItem.occupancy_time, getList2Str(gmSItem.table), gmSItem.gms_id, "2",
                getList2StrActivityID(gmSItem.activity)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        showToast(response.body().msg);
                        list.remove(ppos);
                        adpater.notifyDataSetChanged();
                        if (list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(response.body().msg);
                    }
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Sends only the email, gms_id and outlet id. Unlike the move calls, it toasts the server
     * message for both error and success replies, shows showMyError for an unsuccessful HTTP
     * reply, and shows showApiFailure when the request fails outright.
     */
    public void exitGms(GmSItem items, int pPos) {
        showDialog(GmsBookingList.this);
        new ApiManager().service.exitFromGms(merchantDetails.details.email, items.gms_id
                , merchantDetails.details.outletId
        ).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    showToast(response.body().msg);
                    if (!response.body().error) {
                        list.remove(pPos);
                        adpater.notifyDataSetChanged();
                        if (list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    // Builds a sortable yyyyMMddHHmmss number from "yyyy-MM-dd" and "HH:mm:ss"; 0 on bad input
    public long getDateStr(String timess, String date) {
        try {
            String[] tym = date.split("-");
            String[] tym2 = timess.split(":");
            // Date parts and then time parts are concatenated before parsing, so a time of
            // 09:05:00 gives 090500 as the last six digits. Fewer than three parts, a null
            // argument or non-digit text throws, and the method returns 0.
            return Long.parseLong(tym[0] + tym[1] + tym[2] + tym2[0] + tym2[1] + tym2[2]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Adapter over the activity's list field; because it holds no copy, every change to list must
     * be followed by a notify call.
     */
    private class QmsHomeAdpater extends RecyclerView.Adapter {
        Context context;

        public QmsHomeAdpater(Context context) {
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gms_booking, parent, false);

            return new ViewHolderItemNew(v);
        }

        /**
         * Sets every text from list at position and attaches all click listeners again on each
         * bind, because holders are recycled. Each listener captures this position, which stays
         * correct because every removal calls notifyDataSetChanged and rebinds the rows.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolderItemNew holderItem = (ViewHolderItemNew) holder;
            holderItem.mobile.setText(list.get(position).mobile);
            holderItem.name.setText(BaseActivity.getStringChecked(list.get(position).name));
            holderItem.no_of_people.setText(BaseActivity.getStringChecked(list.get(position).cover));
            // The date and time are passed through App's helpers for display; the raw start_date
            // and start_time stay in the model.
            holderItem.date.setText(App.getDataTHformat(list.get(position).start_date) + " | " + App.getAMPM(list.get(position).start_time));
            holderItem.channel.setText(getList2Str(list.get(position).channel));
            holderItem.server.setText(getList2Str(list.get(position).server));
            holderItem.service.setText(getList2Str(list.get(position).service));
            holderItem.section.setText(getList2Str(list.get(position).section));
            holderItem.table.setText(getList2Str(list.get(position).table));

            holderItem.outlet_name.setText(list.get(position).outletname);
            holderItem.login.setText(BaseActivity.getStringChecked(list.get(position).login_id));
            holderItem.mobile.setTextColor(getResources().getColor(R.color.primary_text));

            holderItem.activity_name.setText(getList2StrActivity(list.get(position).activity));

            // The table text turns red when any linked table reports availability "0".
            if (isTableAupaied(list.get(position).table)) {
                holderItem.table.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holderItem.table.setTextColor(context.getResources().getColor(R.color.primary_text));
            }


            // dim bookings whose grace period has already ended
            if (isTImeInvalid(list.get(position).start_date + " " + list.get(position).grace_end_time)) {
                // Dims both the header and the expandable body to 30%; the else branch resets
                // alpha to 1 because a recycled holder may still carry a dimmed value.
                holderItem.rootView.setAlpha(0.3f);
                holderItem.totView.setAlpha(0.3f);
            } else {
                holderItem.rootView.setAlpha(1f);
                holderItem.totView.setAlpha(1f);
            }

            holderItem.sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("sms:" + list.get(position).mobile));
                    startActivity(intent);
                }
            });

            holderItem.in_waiting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()) {
                        showApiFailure();
                    } else {
                        // Disabling the button for 500 ms keeps a double tap from opening two
                        // confirmation dialogs; the Handler posts the re-enable back on the main
                        // thread.
                        holderItem.in_waiting.setEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                holderItem.in_waiting.setEnabled(true);
                            }
                        }, 500);
                        cofimationPopUp("Waiting", list.get(position), position);
                    }
                }
            });

            holderItem.in_house_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()) {
                        showApiFailure();
                    } else {
                        holderItem.in_house_lay.setEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                holderItem.in_house_lay.setEnabled(true);
                            }
                        }, 500);
                        cofimationPopUp("In-House", list.get(position), position);
                    }
                }
            });

            holderItem.mob_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // phno is stored first so that, if the permission prompt interrupts this call,
                    // the callback dials the same country code plus number.
                    phno = "+" + list.get(position).country_code + list.get(position).mobile;
                    callAction("+" + list.get(position).country_code + list.get(position).mobile);
                }
            });

            holderItem.exit_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isDataOn()) {
                        showApiFailure();
                    } else {
                        exitPopUp(list.get(position), position);
                    }

                }
            });

            holderItem.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandView(holderItem.totView, holderItem.expand_arrow);
                }
            });

            holderItem.edit_qms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isDataOn()) {
                                showApiFailure();
                            } else {
                                holderItem.edit_qms.setEnabled(false);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        holderItem.edit_qms.setEnabled(true);
                                    }
                                }, 500);
                                // The edit screen gets the whole row as JSON under "model", along
                                // with its outlet name and id and isEdit set to true.
                                Intent intent = new Intent(GmsBookingList.this, GmsEdit.class);
                                intent.putExtra("isEdit", true);
                                intent.putExtra("titel", "Edit Booking");
                                intent.putExtra("outletSelect", list.get(position).outletname);
                                intent.putExtra("outletId", list.get(position).outletId);
                                intent.putExtra("model", new Gson().toJson(list.get(position)));
                                Log.d("VUUTTUTU", intent.toURI());
                                startActivity(intent);
                            }
                        }
            });

            holderItem.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the WhatsApp send link from a fixed +91 prefix and the row's mobile,
                    // with empty message text.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+91" + list.get(position).mobile + "&text=", "", GmsBookingList.this);
                }
            });


            // The colour shows whether a note exists, and the listener below opens it only when
            // comments is non-empty; comments must not be null, since equals is called on it.
            if (list.get(position).comments.equals("")) {
                holderItem.comment_text.setTextColor(getResources().getColor(R.color.accent));
            } else {
                holderItem.comment_text.setTextColor(getResources().getColor(R.color.linkClor));
            }
            holderItem.comment_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!list.get(position).comments.equals("")) {
                        showPOpup(list.get(position).comments, false, "", context);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up each row view once per inflated layout; any id missing from item_gms_booking
         * leaves its field null, and binding that field would then throw.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            LinearLayout totView, exit_box, rootView, in_house_lay, edit_qms, in_waiting, settle;
            ImageView sms, mob_lay, expand_arrow, wapp;
            TextView table, no_of_people, activity_name,
                    mobile, name, section, service, table_no, channel, date, time_diff
                    , outlet_name, login, server, email, comment_text;

            public ViewHolderItemNew(View view) {
                super(view);
                totView = view.findViewById(R.id.tot_lay);
                exit_box = view.findViewById(R.id.exit_box);
                rootView = view.findViewById(R.id.root);
                activity_name = view.findViewById(R.id.activity_name);
                in_house_lay = view.findViewById(R.id.in_house_lay);
                mobile = view.findViewById(R.id.mobile);
                mob_lay = view.findViewById(R.id.mob_lay);
                sms = view.findViewById(R.id.sms);
                edit_qms = view.findViewById(R.id.edit_qms);
                outlet_name = view.findViewById(R.id.outlet_name);
                server = view.findViewById(R.id.server);
                expand_arrow = view.findViewById(R.id.expand_arrow);
                wapp = view.findViewById(R.id.wapp);
                in_waiting = view.findViewById(R.id.in_waiting);
                comment_text = view.findViewById(R.id.comment_text);
                date = view.findViewById(R.id.date);
                time_diff = view.findViewById(R.id.time_diff);
                login = view.findViewById(R.id.login);
                section = view.findViewById(R.id.section);
                service = view.findViewById(R.id.service);
                channel = view.findViewById(R.id.channel);
                rootView = view.findViewById(R.id.root);
                no_of_people = view.findViewById(R.id.no_of_people);
                mob_lay = view.findViewById(R.id.mob_lay);
                name = view.findViewById(R.id.name);
                table = view.findViewById(R.id.table);
            }
        }


    }

    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Returns true once the current time is past the given moment. The text must match "yyyy-MM-dd
     * HH:mm:ss" and is read in the device's default time zone. Text that fails to parse counts as
     * not yet passed, so the row stays fully opaque.
     */
    public boolean isTImeInvalid(String time) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(time);
            long diff = System.currentTimeMillis();
            if (diff > d.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reloads the bookings from the server and replaces list. An empty outlet id stops with a
     * toast before any request is made. merchantID must be numeric, because it is parsed to an
     * int. The new rows are shown in server order, without the sort from onCreate.
     */
    public void checkExistInGms() {
        if (merchantDetails.details.outletId.equals("")) {
            showToast("There is no Outlet linked to this particular Sub-Account");
            return;
        }
        showDialog(GmsBookingList.this);

        new ApiManager().service.checkInhouseWaiting(merchantDetails.details.email,
                Integer.parseInt(merchantDetails.details.merchantID), userid, merchantDetails.details.outletId

        ).enqueue(new Callback<GmsMAinModel>() {
            @Override
            public void onResponse(Call<GmsMAinModel> call, Response<GmsMAinModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A reply with error true changes nothing beyond hiding the dialog, so the old
                    // rows stay on screen.
                    if (!response.body().error) {
                        list.clear();
                        // booking must be non-null on a successful reply, or addAll throws.
                        list.addAll(response.body().booking);
                        adpater.notifyDataSetChanged();
                        if (list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<GmsMAinModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one right after onCreate, so returning from
        // the edit screen shows fresh data.
        checkExistInGms();
        super.onResume();
    }

    /**
     * Returns true as soon as any table has availability "0"; an empty list gives false, and a
     * null list or null availability throws.
     */
    public boolean isTableAupaied(List<CityList> tabels) {

        for (CityList cityList : tabels) {
            if (cityList.availability.equals("0")) {
                return true;
            }

        }
        return false;
    }
}
