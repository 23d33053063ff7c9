/*
 * Shows the guests currently on a GMS waiting list as expandable cards and lets staff act on each
 * guest: call, SMS, WhatsApp, edit, move to in-house, or exit. The host activity is cast to
 * GmsSystem, which supplies the selected outlet id and reloads the lists through showData once an
 * API call succeeds. Guest rows are read from the public list field, which the adapter shares by
 * reference, so whoever fills list must also notify adpater. Every network action shows a progress
 * dialog first and hides it in both the response and failure callbacks. The stored login data
 * supplies the merchant id and email sent with each request.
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
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.QmsGratificationModel;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GmsWaitingTab extends BaseFragment {
    TextView emailTitle;
    LinearLayout emailWholeLay;
    TextView selectTime, empty_view;
    LinearLayout lay;
    /**
     * Built over the same list instance as the list field, so changes to list appear after the
     * adapter is notified.
     */
    public QmsHomeAdpater adpater;
    LinearLayout date_lay;
    LinearLayout email_lay;
    RecyclerView recycler_view_table;
    LinearLayout table_view;
    LinearLayout table_lay;
    ViewAnimator viewAnimator;
    RecyclerView recyclerView;
    /**
     * Parsed from the stored login JSON in onCreateView and read by every API call, so those calls
     * only work after the view has been created.
     */
    private UserLogin merchantDetails;
    LinearLayout card_view;
    /**
     * Holds the last number a call was attempted to, so onRequestPermissionsResult can place the
     * call once CALL_PHONE is granted.
     */
    String phno = "";
    public String selectedEmail = "";
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * Both are overwritten in onCreateView from the current hour, so the initial 24 and 0 only
     * hold before the view exists.
     */
    int tymDivision = 24, selectedTym = 0;
    /**
     * Filled in onCreateView with one entry per hour of the day, each unselected.
     */
    List<CityList> itemTym = new ArrayList<>();
    /**
     * Public and filled from outside; the adapter reads it by reference at bind and click time.
     */
    public List<GmSItem> list = new ArrayList<>();
    /**
     * The host activity, cast once in onCreateView; it supplies selectedOutletId and the showData
     * refresh.
     */
    GmsSystem gmsSystem;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gms_home, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emailTitle = rootView.findViewById(R.id.overview_email_name);
        // The adapter receives this fragment's list field itself, not a copy, so both always see
        // the same rows.
        adpater = new QmsHomeAdpater(getActivity(), list);
        empty_view = rootView.findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adpater);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // GmsSystem.
        gmsSystem = (GmsSystem) getActivity();

        // selectedTym is the current hour (0 to 23), and tymDivision is the hours left in the day:
        // at 14:xx it becomes 24 - 14 = 10.
        selectedTym = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        tymDivision = 24 - selectedTym;
        // Checked only once, at creation, so the empty view reflects whatever list held at that
        // moment and is not updated when rows arrive later.
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Labels run from "0:00" to "23:00"; the hour is not zero-padded, so 9 o'clock is "9:00".
        for (int i = 0; i < 24; i++) {
            CityList item = new CityList();
            item.selected = false;
            item.name = i + ":00";
            itemTym.add(item);
        }
        // Reads the login data stored under "user_data_valteto"; it must hold details with
        // merchantID, email and outletId for the API calls below.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        return rootView;
    }

    /**
     * Asks for confirmation before moving a waiting guest to another list; listName is only used
     * in the message text, and confirming always calls addtoInhouse.
     */
    private void cofimationPopUp(String listName, GmSItem item) {
        Dialog dialog4 = new Dialog(getActivity());
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setContentView(R.layout.popup_exit);
        TextView message = dialog4.findViewById(R.id.text);
        message.setText("Are you sure you want to move " + item.mobile + " to " + listName + " List?");
        // Not cancelable, so the back button or an outside tap does not close it and only the two
        // buttons do.
        dialog4.setCancelable(false);
        TextView send = dialog4.findViewById(R.id.send);
        TextView cancel = dialog4.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts so that the progress dialog
                // shown by addtoInhouse is not stacked behind it.
                dialog4.dismiss();
                addtoInhouse(item);
            }
        });
        dialog4.show();
    }

    /**
     * Confirmation before removing a guest from the waiting list; pos is passed unchanged to
     * exitGms.
     */
    private void exitPopUp(final GmSItem items, final int pos) {
        Dialog dialog4 = new Dialog(getActivity());
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setContentView(R.layout.popup_exit);
        dialog4.setCancelable(false);
        TextView send = dialog4.findViewById(R.id.send);
        TextView message = dialog4.findViewById(R.id.text);
        message.setText("Are you sure you want " + items.mobile + " to Exit?");
        TextView cancel = dialog4.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
                exitGms(items, pos);
            }
        });
        dialog4.show();
    }

    /**
     * Starts a direct call only when CALL_PHONE is already granted; otherwise it requests the
     * permission and returns without calling, relying on onRequestPermissionsResult and phno to
     * retry.
     */
    public void callAction(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted();
            return;
        }
        startActivity(intent);
    }

    /**
     * Despite the name, this returns nothing; on API 23 and above it requests CALL_PHONE when the
     * permission is missing, and otherwise it only logs.
     */
    public void isPermissionGranted() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
            } else {
                Log.v("TAG", "Permission is revoked");
                // Request code 1 must match the case handled in onRequestPermissionsResult, or the
                // pending call is never placed.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");

        }
    }

    /**
     * Looks at the live permission state rather than grantResults, and on a grant redials phno,
     * which mob_lay sets before calling callAction.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    callAction(phno);
                }
                break;
        }
    }

    /**
     * Toggles a card's detail area: a GONE view is expanded with the arrow turned to 90 degrees;
     * any other visibility collapses it and turns the arrow back to 0, both over 200 ms.
     */
    public void expandView(LinearLayout view, ImageView expand_arrow) {
        if (view.getVisibility() == View.GONE) {
            ViewAnimator.animate(expand_arrow).rotation(90).duration(200).start();
            AddUsers.expand(view);
        } else {
            AddUsers.collapse(view);
            ViewAnimator.animate(expand_arrow).rotation(0).duration(200).start();
        }
    }

    /**
     * Joins the names with ", " in list order, e.g. names "T1" and "T2" give "T1, T2"; an empty
     * list gives "N/A".
     */
    public String getList2Str(List<CityList> list) {
        if (list.size() == 0) {
            return "N/A";
        } else {
            String str = "";
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    str = list.get(i).name;
                } else {
                    str += ", " + list.get(i).name;
                }
            }
            return str;
        }
    }

    /**
     * Formats the time elapsed since start_date, which must match "yyyy-MM-dd HH:mm:ss" in the
     * device's default time zone, as whole hours and remaining minutes.
     */
    public String getTimeDiff(String start_date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date oldDate = dateFormat.parse(start_date);
            // Formatting and reparsing the current time drops its milliseconds, so both dates have
            // whole-second precision.
            Date currentDate = dateFormat.parse(dateFormat.format(new Date()));
            long diff = currentDate.getTime() - oldDate.getTime();

            // Both values are truncated; for example, a diff of 5,400,000 ms gives 5,400,000 /
            // 3,600,000 = 1 hour and (5,400,000 / 60,000) % 60 = 90 % 60 = 30, so "1 Hr 30 Min".
            long hrs = (diff / (1000 * 60 * 60));
            long mins = (diff / (1000 * 60)) % 60;
            return hrs + " Hr " + mins + " Min";
        } catch (Exception e) {
            return "N/A";
        }
    }

    /**
     * Sends the guest's full waiting record to the in-house API; list fields are flattened to
     * comma-joined names and activities go through getList2StrActivityID.
     */
    void addtoInhouse(GmSItem item) {
        showDialog(getActivity());
        // The outlet sent here is the one selected in GmsSystem, not the outlet stored in the
        // login data.
        new ApiManager().service.addInhouseApiGms(merchantDetails.details.merchantID, merchantDetails.details.email, item.user_id, "2", "android",
                gmsSystem.selectedOutletId, item.start_date, item.comments, item.cover, getList2Str(item.service), getList2Str(item.channel),
                getList2Str(item.server), getList2Str(item.section), item.occupancy_time, getList2Str(item.table), item.gms_id, "2", getList2StrActivityID(item.activity))
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        hideDialog();

                        if (response.isSuccessful()) {
                            // An HTTP success can still carry error=true; the server message is
                            // shown in both cases, but the lists are reloaded with showData(0)
                            // only when error is false.
                            if (!response.body().error) {
                                showToast(response.body().msg);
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
                        // A network failure only hides the progress dialog and shows no message.
                        hideDialog();
                    }
                });
    }

    /**
     * Asks the server to remove the guest by gms_id, using the outlet from the login data; i is
     * not sent.
     */
    public void exitGms(GmSItem item, final int i) {
        showDialog(getActivity());
        new ApiManager().service.exitFromGms(merchantDetails.details.email,
                item.gms_id, merchantDetails.details.outletId).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // The server message is shown whether or not error is set, while the reload
                    // with showData(1) happens only on success.
                    showToast(response.body().msg);
                    if (!response.body().error) {
                        gmsSystem.showData(1);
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

    /**
     * Returns true as soon as any table's availability equals "0"; an empty list gives false. The
     * adapter shows the table text in red when this is true.
     */
    public boolean isTableAupaied(List<CityList> list) {
        for (CityList val : list) {
            if (val.availability.equals("0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds each waiting guest to an expandable card and wires its action buttons to this
     * fragment's methods and dialogs.
     */
    private class QmsHomeAdpater extends RecyclerView.Adapter {

        List<GmSItem> list;
        Context context;

        /**
         * Keeps the caller's list reference, so rows added to or removed from that list show up
         * after a notify call.
         */
        public QmsHomeAdpater(Context context, List<GmSItem> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gms_waiting, parent, false);
            return new ViewHolderItemNew(v);
        }

        /**
         * The click listeners capture the bind-time position i and call list.get(i) only when
         * clicked, so the list must be re-notified after it changes or a click may act on a
         * different guest.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
            final ViewHolderItemNew holderItemNew = (ViewHolderItemNew) holder;
            // Sends a gratification message through the API for this guest's user_id.
            holderItemNew.sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(getActivity());
                    new ApiManager().service.sendQmsGratification(merchantDetails.details.email,
                            merchantDetails.details.merchantID, list.get(i).user_id).enqueue(new Callback<QmsGratificationModel>() {
                        @Override
                        public void onResponse(Call<QmsGratificationModel> call, Response<QmsGratificationModel> response) {
                            hideDialog();
                            if (response.body() != null) {
                                // When the server reports error=true, the SMS app is opened with
                                // the guest's number instead; otherwise the server's message is
                                // shown. A null body only hides the progress dialog.
                                if (response.body().error) {
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                    sendIntent.setData(Uri.parse("sms:" + list.get(i).mobile));
                                    startActivity(sendIntent);
                                } else {
                                    showToast(response.body().response.message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<QmsGratificationModel> call, Throwable t) {
                            hideDialog();
                            showApiFailure();
                        }
                    });
                }
            });
            // Displayed as "+<country code>-<mobile>", with a dash that the dialled number built
            // in mob_lay does not have.
            holderItemNew.mobile.setText("+" + list.get(i).country_code + "-" +
                    list.get(i).mobile);
            holderItemNew.outlet_name.setText(getStringChecked(list.get(i).outletname));
            holderItemNew.name.setText(getStringChecked(list.get(i).name));
            holderItemNew.no_of_people.setText(getStringChecked(list.get(i).cover));
            holderItemNew.date.setText(App.getDataTHformat(list.get(i).start_date) + " | " + App.getAMPM(list.get(i).start_time));
            holderItemNew.channel.setText(getList2Str(list.get(i).channel));
            holderItemNew.server.setText(getList2Str(list.get(i).server));
            holderItemNew.service.setText(getList2Str(list.get(i).service));
            holderItemNew.section.setText(getList2Str(list.get(i).section));
            holderItemNew.table.setText(getList2Str(list.get(i).table));

            // Date and time are joined with a space to fit the "yyyy-MM-dd HH:mm:ss" pattern in
            // getTimeDiff.
            holderItemNew.time_diff.setText(getTimeDiff(list.get(i).start_date + " " + list.get(i).start_time));
            holderItemNew.login.setText(getStringChecked(list.get(i).login_id));

            holderItemNew.activity_name.setText(getList2StrActivity(list.get(i).activity));
            // Red marks a row where at least one assigned table has availability "0"; the else
            // branch resets the color, because recycled holders keep the color of their previous
            // row.
            if (isTableAupaied(list.get(i).table)) {
                holderItemNew.table.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holderItemNew.table.setTextColor(context.getResources().getColor(R.color.primary_text));
            }
            holderItemNew.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isDataOn()) {
                        showApiFailure();
                        return;
                    }
                    // Disabling the view for 500 ms stops a fast double tap from opening HomeNew2
                    // twice.
                    holderItemNew.mobile.setEnabled(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holderItemNew.mobile.setEnabled(true);
                        }
                    }, 500);
                    Intent in = new Intent(getActivity(), HomeNew2.class);
                    in.putExtra("country", list.get(i).country_code);
                    in.putExtra("mobNo", list.get(i).mobile);
                    startActivity(in);
                }
            });
            // The accent color marks a row with no comment, and the link color marks a row whose
            // comment can be opened.
            if (list.get(i).comments.equals("")) {
                holderItemNew.comment_text.setTextColor(getActivity().getResources().getColor(R.color.accent));
            } else {
                holderItemNew.comment_text.setTextColor(getActivity().getResources().getColor(R.color.linkClor));
            }
            holderItemNew.comment_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-empty comment opens the popup, so a tap on an empty comment does
                    // nothing.
                    if (!list.get(i).comments.equals("")) {
                        showPOpup(list.get(i).comments, context);
                    }
                }
            });

            holderItemNew.feedback_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isDataOn()) {
                        showApiFailure();
                        return;
                    }
                    cofimationPopUp("In-House", list.get(i));
                }
            });
            holderItemNew.edit_qms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isDataOn()) {
                        showApiFailure();
                        return;
                    }
                    // Also disabled for 500 ms to prevent a double launch of the edit screen.
                    holderItemNew.edit_qms.setEnabled(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holderItemNew.edit_qms.setEnabled(true);
                        }
                    }, 500);
                    // GmsEdit receives the guest serialized as JSON under "model", along with its
                    // outlet id and "waiting" as vType.
                    Intent intent = new Intent(getActivity(), GmsEdit.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("titel", "Edit Waiting");
                    intent.putExtra("model", new Gson().toJson(list.get(i)));
                    intent.putExtra("outletId", list.get(i).outletId);
                    intent.putExtra("vType", "waiting");
                    intent.putExtra("model", new Gson().toJson(list.get(i)));
                    startActivity(intent);
                }
            });
            holderItemNew.mob_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounced like the other launch buttons; phno is set before callAction so
                    // that a permission grant can retry the same number.
                    holderItemNew.mob_lay.setEnabled(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holderItemNew.mob_lay.setEnabled(true);
                        }
                    }, 500);
                    phno = "+" + list.get(i).country_code + list.get(i).mobile;
                    callAction("+" + list.get(i).country_code + list.get(i).mobile);
                }
            });

            holderItemNew.exit_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDataOn()) {
                        showApiFailure();
                        return;
                    }
                    // The isDataOn check happens before the dialog, so without a connection the
                    // confirmation is never shown.
                    exitPopUp(list.get(i), i);
                }
            });
            holderItemNew.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the card's root toggles its detail section.
                    expandView(holderItemNew.totView, holderItemNew.expand_arrow);
                }
            });
            holderItemNew.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone is passed as "+" followed by the country code and mobile with no
                    // separator, and the prefilled text is empty.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone="+"+"+
                            list.get(i).country_code+list.get(i).mobile +
                            "&text=", "", getActivity());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the child views of one inflated row so that binding does not repeat findViewById.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView time;
            LinearLayout bill_lay;
            TextView comment_text, time_diff, login;
            ImageView wapp;
            LinearLayout rootView;
            LinearLayout fev_lay;
            LinearLayout settle;
            LinearLayout exit_box;
            TextView name;
            TextView section, activity_name, service;
            TextView channel, server;
            TextView outlet_name;
            LinearLayout edit_qms;
            LinearLayout feedback_box;
            TextView mobile;
            ImageView sms;
            ImageView expand_arrow;
            TextView date;
            LinearLayout totView;
            TextView no_of_people;
            ImageView mob_lay;
            TextView table;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bill_lay = itemView.findViewById(R.id.bill_lay);
                comment_text = itemView.findViewById(R.id.comment_text);
                date = itemView.findViewById(R.id.date);
                exit_box = itemView.findViewById(R.id.exit_box);
                time_diff = itemView.findViewById(R.id.time_diff);
                login = itemView.findViewById(R.id.login);
                totView = itemView.findViewById(R.id.tot_lay);
                section = itemView.findViewById(R.id.section);
                service = itemView.findViewById(R.id.service);
                channel = itemView.findViewById(R.id.channel);
                rootView = itemView.findViewById(R.id.root);
                outlet_name = itemView.findViewById(R.id.outlet_name);
                fev_lay = itemView.findViewById(R.id.fev_lay);
                no_of_people = itemView.findViewById(R.id.no_of_people);
                mob_lay = itemView.findViewById(R.id.mob_lay);
                name = itemView.findViewById(R.id.name);
                mobile = itemView.findViewById(R.id.mobile);
                table = itemView.findViewById(R.id.table);
                activity_name = itemView.findViewById(R.id.activity_name);
                server = itemView.findViewById(R.id.server);
                sms = itemView.findViewById(R.id.sms);
                settle = itemView.findViewById(R.id.settle);
                edit_qms = itemView.findViewById(R.id.edit_qms);
                expand_arrow = itemView.findViewById(R.id.expand_arrow);
                wapp=itemView.findViewById(R.id.wapp);
                feedback_box = itemView.findViewById(R.id.feedback_box);
            }
        }
    }
}
