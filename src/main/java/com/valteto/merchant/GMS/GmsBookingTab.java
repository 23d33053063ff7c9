/*
 * Shows a list of bookings in a RecyclerView and lets staff act on each row by calling, texting,
 * opening WhatsApp, editing, or moving the booking to a waiting, in-house or exit state on the
 * server. onCreateView reads the saved merchant login, builds date and hour choice lists, and
 * attaches an adapter that renders rows from the public field list. Row buttons open confirmation
 * dialogs, and these start Retrofit calls that send the booking fields as flat strings. After a
 * successful call, the host GmsSystem activity's showData is called with 1, 0 or 2. The shared
 * state is list, which the adapter reads; phno, kept for a call retried after permission; and
 * gmsSystem, which supplies the outlet id.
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
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.GmSItem;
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
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment must be attached to a GmsSystem activity, because onCreateView casts getActivity()
 * to that type and every server call later reads its selectedOutletId and calls its showData.
 */
public class GmsBookingTab extends BaseFragment {
    RecyclerView recyclerView;
    TextView empty_view, emailTitle;
    ImageView back;
    TextView date_name, selectTime;
    QmsHomeAdpater adpater;
    ViewAnimator viewAnimator;
    private UserLogin merchantDetails;
    /**
     * Holds the last number dialed from a row, already prefixed with "+" and the country code, so
     * onRequestPermissionsResult can redial it once CALL_PHONE has been granted.
     */
    String phno = "";
    GmsSystem gmsSystem;
    public String selectedEmail = "";
    List<EmailListItem> emailList = new ArrayList<>();
    String endDate, startDate, todayString, endDate2;
    LinearLayout lay, emailWholeLay, table_lay, card_view, table_view;
    RadioButton checkbox_all, checkbox_available, checkbox_aqupied;
    RecyclerView recycler_view_table;
    private final String[] item = { "Select Date        ", "Today", "Tommrow", "Custom" };
    List<CityList> itemTym = new ArrayList<>();
    List<CityList> itemDate = new ArrayList<>();
    SimpleDateFormat tymFormat = new SimpleDateFormat("hh.mm aa");
    /**
     * Hours left in the current day; onCreateView sets it to 24 minus the current hour, so at
     * 15:00 it becomes 9 and selectedTym becomes 15.
     */
    int tymDivision = 24;
    int selectedTym = 0;
    /**
     * Rows shown by the adapter, which reads this list directly in getItemCount and
     * onBindViewHolder, so the adapter must be notified after the contents change before the
     * screen matches them.
     */
    public List<GmSItem> list = new ArrayList<>();

    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    LinearLayout date_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_gms, container, false);
        recyclerView = rootview.findViewById(R.id.recyclerView);
        table_view = rootview.findViewById(R.id.table_view);
        recycler_view_table = rootview.findViewById(R.id.recycler_view_table);
        lay = rootview.findViewById(R.id.lay);
        empty_view = rootview.findViewById(R.id.empty_view);
        table_lay = rootview.findViewById(R.id.table_lay);
        card_view = rootview.findViewById(R.id.card_view);
        checkbox_all = rootview.findViewById(R.id.checkbox_all);
        checkbox_available = rootview.findViewById(R.id.checkbox_available);
        checkbox_aqupied = rootview.findViewById(R.id.checkbox_aqipaied);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // GmsSystem.
        gmsSystem = (GmsSystem) getActivity();
        emailWholeLay = rootview.findViewById(R.id.overview_email_lay);
        // Login details are parsed from the JSON saved under "user_data_valteto"; each server call
        // dereferences merchantDetails.details, so that saved login has to exist before any row
        // action runs.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        adpater = new QmsHomeAdpater(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adpater);
        Calendar cal = Calendar.getInstance();
        int crrnttym = cal.get(Calendar.HOUR_OF_DAY);
        selectTime = rootview.findViewById(R.id.start_tym);
        // Derives the remaining hours from the 24-hour clock value, for example 24 - 20 = 4 at
        // 20:00, and keeps the current hour as the selected one.
        tymDivision = 24 - crrnttym;
        selectedTym = crrnttym;
        CityList available = new CityList();
        available.name = "Today";
        available.selected = true;
        CityList occupied = new CityList();
        occupied.name = "Tomorrow";
        occupied.selected = false;
        CityList all = new CityList();
        all.name = "Custom";
        all.selected = false;

        // Fields survive across onCreateView calls on the same fragment instance, so both lists
        // are cleared first to keep a recreated view from appending the entries a second time.
        itemDate.clear();
        itemDate.add(available);
        itemDate.add(occupied);
        itemDate.add(all);

        itemTym.clear();
        // Builds exactly 24 unselected labels, "0:00" through "23:00", with no leading zero, so
        // the label for hour 9 is "9:00".
        for (int i = 0; i< 24; i++){
            CityList cityList = new CityList();
            cityList.selected = false;
            cityList.name = String.valueOf(i)+":00";
            itemTym.add(cityList);
        }


        String myFormat = "yyyy-MM-dd";

        // one day before now
        Date dt = new Date(System.currentTimeMillis() - (1000*60*60*24));

        // The previous day comes from subtracting 86,400,000 ms (1000*60*60*24, which still fits
        // in an int) from now; formatted as yyyy-MM-dd, that single string becomes todayString,
        // startDate and endDate.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        String output = sdf.format(dt);
        todayString = output;
        endDate = output;
        endDate2 = "1990-01-01";
        startDate = output;

        // The choice between the empty view and the list is made only here, from whatever list
        // holds when the view is created; nothing else in this class toggles these two views
        // later.
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        return rootview;
    }



    /**
     * Renders each booking in list as one item_gms_booking row, and wires that row's buttons to
     * the fragment's dialogs, intents and server calls.
     */
    private class QmsHomeAdpater extends RecyclerView.Adapter {
        Context context;

        public QmsHomeAdpater(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gms_booking, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ViewHolderItemNew myHolder = (ViewHolderItemNew) holder;
            // With country code 44 and mobile 123 this shows "+44-123"; the dial, SMS and WhatsApp
            // actions join the same parts without the hyphen.
            myHolder.mobile.setText("+" + list.get(i).country_code + "-" + list.get(i).mobile);
            myHolder.name.setText(getStringChecked(list.get(i).name));
            myHolder.no_of_people.setText(getStringChecked(list.get(i).cover));
            myHolder.date.setText(App.getDataTHformat(list.get(i).start_date) + " | " + App.getAMPM(list.get(i).start_time));
            myHolder.channel.setText(getList2Str(list.get(i).channel));
            myHolder.server.setText(getList2Str(list.get(i).server));
            myHolder.service.setText(getList2Str(list.get(i).service));
            myHolder.section.setText(getList2Str(list.get(i).section));
            myHolder.table.setText(getList2Str(list.get(i).table));
            myHolder.login.setText(getStringChecked(list.get(i).login_id));
            myHolder.outlet_name.setText(getStringChecked(list.get(i).outletname));

            myHolder.activity_name.setText(getList2StrActivity(list.get(i).activity));

            // Both branches set a color because view holders are reused: a row turns red when any
            // of its tables reports availability "0", and otherwise it is set back to the normal
            // text color.
            if (isTableAupaied(list.get(i).table)){
                myHolder.table.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                myHolder.table.setTextColor(context.getResources().getColor(R.color.primary_text));
            }

            myHolder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()){
                        showApiFailure();
                    }
                    else {
                        // The view is disabled for 500 ms and re-enabled through a Handler posted
                        // on the main thread, so a quick double tap cannot start HomeNew2 twice;
                        // the other buttons use the same pattern.
                        myHolder.mobile.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.mobile.setEnabled(true);
                            }
                        }, 500);
                        Intent io = new Intent(getActivity(), HomeNew2.class);
                        io.putExtra("country", list.get(i).country_code);
                        io.putExtra("mobNo", list.get(i).mobile);
                        startActivity(io);
                    }
                }
            });


            // Joins the booking date and grace end time into one "yyyy-MM-dd HH:mm:ss" string;
            // once that moment is past, the three content containers are dimmed to 0.3 and the two
            // button rows are set to 1.0.
            if (isTImeInvalid(list.get(i).start_date + " " + list.get(i).grace_end_time)){
                myHolder.middle_view.setAlpha((float) 0.3);
                myHolder.left_lay.setAlpha((float) 0.3);
                myHolder.rootView.setAlpha((float) 0.3);
                myHolder.button_side.setAlpha((float) 1.0);
                myHolder.button_below.setAlpha((float) 1.0);
            }else {
                // All five alphas are reset here because a reused holder would otherwise keep the
                // dimming left over from an earlier, expired row.
                myHolder.rootView.setAlpha((float) 1.0);
                myHolder.middle_view.setAlpha((float) 1.0);
                myHolder.left_lay.setAlpha((float) 1.0);
                myHolder.button_side.setAlpha((float) 1.0);
                myHolder.button_below.setAlpha((float) 1.0);
            }


            myHolder.sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // Hands the number to any app that handles sms: URIs, in the form
                    // "sms:+<code><mobile>", without sending anything itself.
                    sendIntent.setData(Uri.parse("sms:" + "+" + list.get(i).country_code + list.get(i).mobile));
                    startActivity(sendIntent);
                }
            });

            myHolder.in_waiting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()){
                        showApiFailure();
                    }
                    else{
                        myHolder.in_waiting.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.in_waiting.setEnabled(true);
                            }
                        }, 500);
                        // Passing "Waiting" is what routes the confirmed dialog to addtoInWaiting.
                        cofimationPopUp("Waiting", list.get(i));
                    }
                }
            });

            myHolder.in_house_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()){
                        showApiFailure();
                    }
                    else{
                        myHolder.in_house_lay.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.in_house_lay.setEnabled(true);
                            }
                        }, 500);
                        // Any text other than "Waiting" routes to addtoInhouse; "In-House" is also
                        // shown in the dialog message.
                        cofimationPopUp("In-House", list.get(i));
                    }
                }
            });

            myHolder.mob_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHolder.mob_lay.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myHolder.mob_lay.setEnabled(true);
                        }
                    }, 500);
                    // The number is stored before dialing, because callAction may only request the
                    // permission and leave the actual call to onRequestPermissionsResult.
                    phno = "+" + list.get(i).country_code + list.get(i).mobile;
                    callAction("+" + list.get(i).country_code + list.get(i).mobile);
                }
            });

            // The comment label uses the accent color when there is no comment and the link color
            // when there is one, signalling that only the second case responds to a tap.
            if (list.get(i).comments.equals("")) {
                myHolder.comment_text.setTextColor(getActivity().getResources().getColor(R.color.accent));
            } else {
                myHolder.comment_text.setTextColor(getActivity().getResources().getColor(R.color.linkClor));
            }
            myHolder.comment_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an empty comment does nothing, so the popup never opens with blank
                    // text.
                    if (!list.get(i).comments.equals("")) {
                        showPOpup(list.get(i).comments, context);
                    }
                }
            });
            myHolder.exit_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()){
                        showApiFailure();
                    }
                    else {
                        myHolder.exit_box.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.exit_box.setEnabled(true);
                            }
                        }, 500);
                        // The exit confirmation receives both the booking and its bind-time
                        // position.
                        exitPopUp(list.get(i), i);
                    }
                }
            });

            myHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandView(myHolder.totView, myHolder.expand_arrow);
                }
            });

            myHolder.edit_qms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()){
                        showApiFailure();
                    }
                    else {
                        myHolder.edit_qms.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.edit_qms.setEnabled(true);
                            }
                        }, 500);
                    // The row is serialized with Gson and sent as the "model" string extra,
                    // together with isEdit true and the screen title under the key "titel",
                    // spelled exactly as written.
                    Intent intent = new Intent(getActivity(), GmsEdit.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("titel", "Edit Booking");
                        intent.putExtra("model", new Gson().toJson(list.get(i)));
                    startActivity(intent);
                    }
                }
            });

            myHolder.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = "";
                    // Builds a WhatsApp send link of the form phone=+<code><mobile> with an empty
                    // text parameter, then passes it and an empty message to WhatsAppOpener.
                    String checkWhatsapp = "https://api.whatsapp.com/send?phone=+"+list.get(i).country_code+list.get(i).mobile+"&text=";
                    WhatsAppOpener.openWhatsapp(checkWhatsapp, message, getActivity());
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count always mirrors the current size of list, so an empty list gives a blank
            // RecyclerView.
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView mobile, email, date, login, channel, server, service, section, table,
            time_diff, outlet_name, activity_name;
            TextView name, no_of_people, comment_text;
            ImageView mob_lay, sms, expand_arrow, wapp;
            LinearLayout rootView, button_below, totView, in_waiting, exit_box, in_house_lay, button_side,
                    left_lay, middle_view, edit_qms;

            public ViewHolderItemNew(View v) {
                super(v);
                // rootView is assigned three times below, and the last assignment wins, so it ends
                // up referring to the view with id R.id.root.
                totView = v.findViewById(R.id.tot_lay);
                exit_box = v.findViewById(R.id.exit_box);
                button_side = v.findViewById(R.id.button_side);
                outlet_name = v.findViewById(R.id.outlet_name);
                rootView = v.findViewById(R.id.root);
                in_house_lay = v.findViewById(R.id.in_house_lay);
                middle_view = v.findViewById(R.id.middle_view);
                activity_name = v.findViewById(R.id.activity_name);
                mobile = v.findViewById(R.id.mobile);
                mob_lay = v.findViewById(R.id.mob_lay);
                rootView = v.findViewById(R.id.rootView);
                sms = v.findViewById(R.id.sms);
                left_lay = v.findViewById(R.id.left_lay);
                edit_qms = v.findViewById(R.id.edit_qms);
                server = v.findViewById(R.id.server);
                button_below = v.findViewById(R.id.button_below);
                expand_arrow = v.findViewById(R.id.expand_arrow);
                wapp = v.findViewById(R.id.wapp);
                in_waiting = v.findViewById(R.id.in_waiting);
                comment_text = v.findViewById(R.id.comment_text);
                date = v.findViewById(R.id.date);
                time_diff = v.findViewById(R.id.time_diff);
                login = v.findViewById(R.id.login);
                section = v.findViewById(R.id.section);
                service = v.findViewById(R.id.service);
                channel = v.findViewById(R.id.channel);
                rootView = v.findViewById(R.id.root);
                no_of_people = v.findViewById(R.id.no_of_people);
                mob_lay = v.findViewById(R.id.mob_lay);
                name = v.findViewById(R.id.name);
                table = v.findViewById(R.id.table);
            }
        }
    }

    /**
     * Uses a dialog without a title that cannot be cancelled, so Back or an outside tap does not
     * close it; only Cancel or Send do.
     */
    private void exitPopUp(GmSItem items, int pos) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_exit);
        dialog.setCancelable(false);
        TextView popDescrip = dialog.findViewById(R.id.text);
        popDescrip.setText("Are you sure you want " + items.mobile + " to Exit?");
        TextView send_text_tv = dialog.findViewById(R.id.send);
        TextView cancel_text_tv = dialog.findViewById(R.id.cancel);
        cancel_text_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        send_text_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts, so the progress dialog shown
                // by exitGms is not stacked under the confirmation.
                dialog.dismiss();
                exitGms(items, pos);
            }
        });


        dialog.show();
    }

    /**
     * Reuses the exit popup layout, with a message naming the mobile number and the target list.
     */
    private void cofimationPopUp(String typ, GmSItem item) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_exit);
        TextView popDescrip = dialog.findViewById(R.id.text);
        popDescrip.setText("Are you sure you want to move " + item.mobile + " to " + typ + " List?");
        dialog.setCancelable(false);
        TextView send_text_tv = dialog.findViewById(R.id.send);
        TextView cancel_text_tv = dialog.findViewById(R.id.cancel);
        cancel_text_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        send_text_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // contentEquals is an exact, case-sensitive match: only "Waiting" goes to
                // addtoInWaiting, and any other value goes to addtoInhouse.
                if (typ.contentEquals("Waiting")) {
                    addtoInWaiting(item);
                } else {
                    addtoInhouse(item);
                }


            }
        });


        dialog.show();
    }

    /**
     * On API 23 and later the call starts only if CALL_PHONE is already granted; otherwise the
     * permission is requested, and the call is retried from onRequestPermissionsResult using phno.
     */
    public void callAction(String phno) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phno));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted();
            } else {
                startActivity(callIntent);

            }
        } else {
            // Below API 23 the permission is granted at install time, so the call intent is
            // started directly.
            startActivity(callIntent);

        }

    }

    public void isPermissionGranted() {

        // Only logs when the permission is already held; otherwise it asks for CALL_PHONE with
        // request code 1, which onRequestPermissionsResult matches.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission is granted");

        } else {

            Log.v("TAG", "Permission is revoked");
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rather than reading grantResults, this checks the permission again, and redials phno
        // only if the check now passes; a denial leaves nothing to do.
        if (requestCode == 1) {

            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                callAction(phno);

            }
        }
    }

    public void expandView(LinearLayout view, ImageView exp) {
        if (view.getVisibility() == View.GONE) {
            viewAnimator.animate(exp).rotation(90).duration(200).start();
            AddUsers.expand(view);

        } else {
            AddUsers.collapse(view);

            viewAnimator.animate(exp).rotation(0).duration(200).start();
        }
    }

    /**
     * Joins the names with ", " in list order, so ["A", "B", "C"] becomes "A, B, C" and a single
     * item becomes just its name; an empty list yields "N/A".
     */
    public String getList2Str(List<CityList> item) {
        if (item.size() == 0) {
            return "N/A";
        } else {
            String val = "";
            for (int i = 0; i < item.size(); i++) {
                if (i == 0) {
                    val = item.get(i).name;
                } else {
                    val = val + ", " + item.get(i).name;
                }
            }
            return val;
        }
    }




    /**
     * Sends the booking to the in-house endpoint after showing a progress dialog that every
     * callback path hides again.
     */
    void addtoInhouse(GmSItem item) {
        showDialog(getActivity());
        // Merchant id and email come from the saved login, and the outlet id from the host
        // activity; list fields are flattened with getList2Str, so an empty service, channel,
        // server, section or table is sent as "N/A".
        new ApiManager().service.addInhouseApiGms(merchantDetails.details.merchantID, merchantDetails.details.email,
                item.user_id, "2", "android",
                gmsSystem.selectedOutletId, item.start_date, item.comments,
                item.cover, getList2Str(item.service),
                getList2Str(item.channel), getList2Str(item.server),
                getList2Str(item.section), item.occupancy_time,
                getList2Str(item.table), item.gms_id, "2", getList2StrActivityID(item.activity)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A successful HTTP response can still carry error true; in that case only the
                    // server message is toasted and showData is not called.
                    if (!response.body().error) {
                        showToast(response.body().msg);
                        // Calls showData with 0 only after the server reports no error.
                        gmsSystem.showData(0);
                    } else {
                        showToast(response.body().msg);
                    }

                } else {
                    showApiFailure();
                }


            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A network failure only hides the progress dialog, with no message to the user.
                hideDialog();


            }
        });
    }

    /**
     * Mirrors addtoInhouse field for field, but calls the waiting endpoint and, on success, calls
     * showData with 1.
     */
    void addtoInWaiting(GmSItem item) {

        showDialog(getActivity());
        new ApiManager().service.addToWaitingApiGms(merchantDetails.details.merchantID, merchantDetails.details.email,
                item.user_id, "2", "android",
                gmsSystem.selectedOutletId, item.start_date, item.comments,
                item.cover, getList2Str(item.service),
                getList2Str(item.channel), getList2Str(item.server),
                getList2Str(item.section), item.occupancy_time,
                getList2Str(item.table), item.gms_id, "2", getList2StrActivityID(item.activity)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        showToast(response.body().msg);
                        gmsSystem.showData(1);
                    } else {
                        showToast(response.body().msg);
                    }

                } else {
                    showApiFailure();
                }


            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // As in addtoInhouse, a network failure here only hides the progress dialog.
                hideDialog();


            }
        });

    }

    /**
     * Exits the booking by sending only the login email, the booking's gms_id and the selected
     * outlet id.
     */
    public void exitGms(GmSItem gmSItem, int i) {
        showDialog(getActivity());
        new ApiManager().service.exitFromGms(merchantDetails.details.email, gmSItem.gms_id,
                gmsSystem.selectedOutletId).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    // The server message is toasted whether or not error is set, but showData(2)
                    // runs only when error is false.
                    showToast(response.body().msg);
                    if (!response.body().error) {
                        gmsSystem.showData(2);

                    }

                } else {
                    // A non-2xx response goes to showMyError here, unlike the move calls, which
                    // use showApiFailure.
                    showMyError();
                }


            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
                // Unlike the move calls, a network failure here also shows the API failure message
                // after hiding the progress dialog.
                showApiFailure();

            }
        });
    }

    // true when the given date-time has already passed; false if it cannot be parsed
    public boolean isTImeInvalid(String string) {
        boolean valid = true;
        // Any ParseException ends in false, so a booking with a missing or malformed date or grace
        // time keeps the row at full opacity.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedCurrentDate = null;
        try {
            convertedCurrentDate = sdf.parse(string);
            valid = System.currentTimeMillis() > convertedCurrentDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return valid;
    }

    /**
     * Returns true at the first table whose availability is exactly "0" and stops looking; an
     * empty table list returns false, leaving the row in the normal text color.
     */
    public boolean isTableAupaied(List<CityList> item) {
        boolean isAupaied = false;
        for (CityList c: item){
            if (c.availability.equals("0")){
                isAupaied = true;
                break;
            }
        }
        return isAupaied;
    }

}
