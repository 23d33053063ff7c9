/*
 * Shows the in-house guest list for the outlet picked in the host GmsSystem activity and runs the
 * per-guest actions from its rows. onCreateView reads the logged-in user from the App store,
 * builds the list adapter over the shared list field, and wires the bulk-message button. That
 * button asks for a target audience built from GmsSystem's current filters and then opens
 * InsTantCampaign. Each row turns its buttons on or off by looking for permission names in the
 * serialized permission object, and launches ordering, settling, billing, editing, calling,
 * messaging, exit and feedback flows. Every network call shows a progress dialog and hides it in
 * both outcomes; adding a member and exiting a guest end in gmsSystem.showData(0). The host
 * activity must be a GmsSystem, since getActivity() is cast to it.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.GMS.new_settlebill.SettleBillNew;
import com.valteto.merchant.OrderModule.OrderMainActivity;
import com.valteto.merchant.OrderModule.OrderSettleBill_without_item;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.BillListActivity;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.EmailModel;
import com.valteto.merchant.models.FeedbackWeblinkSentModel;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.availablecredits.AvailableCreditAPIService;
import com.valteto.merchant.models.availablecredits.AvailableCreditModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerFeedback;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GmsInHouseTab extends BaseFragment {
    RecyclerView recyclerView, recycler_view_table;
    LinearLayout table_lay, lay, table_view, card_view;
    LinearLayout emailWholeLay, emailLay;
    LinearLayout date_lay;
    TextView emailTitle, empty_view;
    TextView send_ic_btn;
    ViewAnimator viewAnimator;
    /**
     * Number last passed to callAction from a row, kept so onRequestPermissionsResult can place
     * the same call once CALL_PHONE is granted.
     */
    String phno = "";
    QmsHomeAdpater adpater;
    public String selectedEmail = "";
    List<EmailListItem> emailList = new ArrayList<>();
    int tymDivision = 24;
    int selectedTym = 0;
    /**
     * The adapter is built over this same list object, so rows reflect changes made to its
     * contents rather than to a new list assigned here.
     */
    public List<GmSItem> list = new ArrayList<>();
    /**
     * Feedback forms, refilled from gmsSystem.itemsForms each time feesbackPopup opens; the item
     * whose selected flag is set is the form that gets sent.
     */
    public List<CityList> itemsForms = new ArrayList<>();
    /**
     * Channel tags for the add-member dialog, refilled from gmsSystem.outletWiseData.tag each time
     * that dialog opens.
     */
    public List<CityList> itemschannel = new ArrayList<>();

    private UserLogin merchantDetails;
    /**
     * Set again by feesbackPopup before the feedback dialogs run; feedBacksmsPopup,
     * sendsmsFeedback and whatsappInstalledOrNot take their context from it.
     */
    FragmentActivity mContext = getActivity();
    GmsSystem gmsSystem;
    TextView formbox;
    TextView select_channel;
    /**
     * Linked accounts of the selected outlet, rebuilt on every send-button click and offered by
     * popUpEmail.
     */
    public List<EmailModel> itemsEmail = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gms_home, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        send_ic_btn = rootView.findViewById(R.id.send_ic_btn);
        emailWholeLay = rootView.findViewById(R.id.overview_email_lay);
        recycler_view_table = rootView.findViewById(R.id.recycler_view_table);
        table_lay = rootView.findViewById(R.id.table_lay);
        lay = rootView.findViewById(R.id.lay);
        empty_view = rootView.findViewById(R.id.empty_view);
        table_view = rootView.findViewById(R.id.table_view);
        card_view = rootView.findViewById(R.id.card_view);
        emailTitle = rootView.findViewById(R.id.overview_email_name);
        adpater = new QmsHomeAdpater(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adpater);

        // The logged-in user is stored as JSON under "user_data_valteto"; every permission check
        // in this fragment reads the parsed copy.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        gmsSystem = (GmsSystem) getActivity();
        // Visibility is chosen once, from whatever the list holds when the view is created.
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            send_ic_btn.setVisibility(View.VISIBLE);
            empty_view.setText("No Data Found");
        } else {
            empty_view.setVisibility(View.VISIBLE);
            send_ic_btn.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // The permission object is serialized to JSON and searched for the text bulk_sms, so the
        // button works only when that name appears anywhere in it; otherwise it is disabled and
        // dimmed to 0.3.
        send_ic_btn.setEnabled(new Gson().toJson(merchantDetails.details.permission).contains("bulk_sms"));
        send_ic_btn.setAlpha(new Gson().toJson(merchantDetails.details.permission).contains("bulk_sms") ? 1f : 0.3f);
        send_ic_btn.setOnClickListener(view -> {
            // Cleared first so repeated clicks do not stack duplicate accounts.
            itemsEmail.clear();
            // Only outlets whose outlet_id equals gmsSystem.selectedOutletId add their
            // liknked_account entries; if none match, the popup opens empty.
            for (int i = 0; i < merchantDetails.details.outletdetails.size(); i++) {
                if (merchantDetails.details.outletdetails.get(i).outlet_id.equals(gmsSystem.selectedOutletId)) {
                    itemsEmail.addAll(merchantDetails.details.outletdetails.get(i).liknked_account);
                }
            }
            // A Merchant account chooses which linked account sends the campaign; any other type
            // sends under its own email.
            if (merchantDetails.details.type.equals("Merchant")) {
                popUpEmail();
            }else {
                sendCmapaingn(merchantDetails.details.email);
            }
        });
        return rootView;
    }

    /**
     * Binds one expandable card per GmSItem, with the action buttons for that guest.
     */
    private class QmsHomeAdpater extends RecyclerView.Adapter {
        List<GmSItem> list;
        Context context;
        // API
        AvailableCreditAPIService availableCreditAPIService;
        public QmsHomeAdpater(Context context, List<GmSItem> list) {
            this.list = list;
            this.context = context;
            // Created once per adapter and reused by every settle_new tap.
            availableCreditAPIService = new AvailableCreditAPIService();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_gms_in_house, viewGroup, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            final ViewHolderItemNew holderItemNew = (ViewHolderItemNew) holder;
            // Both branches set enabled and alpha explicitly because holders are recycled, so a
            // reused row must not keep the previous row's state.
            if (!new Gson().toJson(merchantDetails.details.permission).contains("order_taking_permission")) {
                holderItemNew.orde_lay.setEnabled(false);
                holderItemNew.orde_lay.setAlpha(.3f);
            } else {
                holderItemNew.orde_lay.setEnabled(true);
                holderItemNew.orde_lay.setAlpha(1f);
            }
            if (!new Gson().toJson(merchantDetails.details.permission).contains("settle_permission")) {
                holderItemNew.bill_lay.setAlpha(.3f);
                holderItemNew.bill_lay.setEnabled(false);
                holderItemNew.settle.setAlpha(.3f);
                holderItemNew.settle.setEnabled(false);
            } else {
                holderItemNew.bill_lay.setAlpha(1f);
                holderItemNew.bill_lay.setEnabled(true);
                holderItemNew.settle.setAlpha(1f);
                holderItemNew.settle.setEnabled(true);
            }
            // Opens the messaging app through an sms: URI with the bare mobile number, without the
            // country code.
            holderItemNew.sms.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + list.get(i).mobile));
                startActivity(intent);
            });
            // Feedback needs both the feedback text in the permission JSON and feedback_permission
            // equal to 1; either missing dims the box.
            if (new Gson().toJson(merchantDetails.details.permission).contains("feedback") && merchantDetails.details.feedback_permission == 1) {
                holderItemNew.feedback_box.setAlpha(1f);
                holderItemNew.feedback_box.setEnabled(true);
            } else {
                holderItemNew.feedback_box.setAlpha(.3f);
                holderItemNew.feedback_box.setEnabled(false);
            }
            // An empty mobile marks a guest without a number and turns the field into an
            // add-member link; otherwise the number reads as, for example, country_code 44 and
            // mobile 12345 giving "+44-12345".
            if (list.get(i).mobile.equals("")) {
                holderItemNew.mobile.setText("Add Member");
            } else {
                holderItemNew.mobile.setText("+" + list.get(i).country_code + "-" + list.get(i).mobile);
            }
            holderItemNew.name.setText(BaseFragment.getStringChecked(list.get(i).name));
            holderItemNew.no_of_people.setText(BaseFragment.getStringChecked(list.get(i).cover));
            holderItemNew.date.setText(App.getDataTHformat(list.get(i).start_date) + " | " + App.getAMPM(list.get(i).start_time));
            holderItemNew.channel.setText(getList2Str(list.get(i).channel, false));
            holderItemNew.server.setText(getList2Str(list.get(i).server, false));
            holderItemNew.service.setText(getList2Str(list.get(i).service, false));
            holderItemNew.section.setText(getList2Str(list.get(i).section, false));
            holderItemNew.table.setText(getList2Str(list.get(i).table, false));
            holderItemNew.outlet_name.setText(BaseFragment.getStringChecked(list.get(i).outletname));
            holderItemNew.login.setText(BaseFragment.getStringChecked(list.get(i).login_id));
            // Date and time are joined with a space so getTimeDiff can parse them as yyyy-MM-dd
            // HH:mm:ss; any other shape shows N/A.
            holderItemNew.time_diff.setText(getTimeDiff(list.get(i).start_date + " " + list.get(i).start_time));
            holderItemNew.activity_name.setText(getList2StrActivity(list.get(i).activity));
            // Each listener captures the position i from this bind and reads list.get(i) when
            // tapped.
            holderItemNew.feedback_box.setOnClickListener(view -> {
                if (!isDataOn()) {
                    showApiFailure();
                } else {
                    feesbackPopup(list.get(i));
                }
            });
            holderItemNew.mobile.setOnClickListener(view -> {
                if (!isDataOn()) {
                    showApiFailure();
                } else {
                    // The field is disabled and re-enabled 500 ms later so a quick second tap does
                    // not open the screen twice.
                    holderItemNew.mobile.setEnabled(false);
                    // A guest without a number gets the add-member dialog; one with a number opens
                    // HomeNew2 for that country code and number.
                    if (list.get(i).mobile.equals("")) {
                        addUserAPiCAll(list.get(i));
                    } else {
                        Intent intent = new Intent(getActivity(), HomeNew2.class);
                        intent.putExtra("country", list.get(i).country_code);
                        intent.putExtra("mobNo", list.get(i).mobile);
                        startActivity(intent);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holderItemNew.mobile.setEnabled(true);
                        }
                    }, 500);
                }

            });
            // The comment link uses the accent colour when there is no comment and linkClor when
            // there is one; tapping only opens a popup in the latter case.
            if (list.get(i).comments.equals("")) {
                holderItemNew.comment_text.setTextColor(getActivity().getResources().getColor(R.color.accent));
            } else {
                holderItemNew.comment_text.setTextColor(getActivity().getResources().getColor(R.color.linkClor));
            }
            holderItemNew.comment_text.setOnClickListener(view -> {
                if (!list.get(i).comments.equals("")) {
                    BaseFragment.showPOpup(list.get(i).comments, context);
                }
            });
            holderItemNew.edit_qms.setOnClickListener(view -> {
                if (!isDataOn()) {
                    showApiFailure();
                } else {
                    // Disabled for 500 ms to absorb repeated taps; the guest is sent to GmsEdit as
                    // JSON with vType inHouse.
                    holderItemNew.edit_qms.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holderItemNew.edit_qms.setEnabled(true);
                        }
                    }, 500);
                    Intent intent = new Intent(getActivity(), GmsEdit.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("titel", "Edit In-House");
                    intent.putExtra("outletId", list.get(i).outletId);
                    intent.putExtra("model", new Gson().toJson(list.get(i)));
                    intent.putExtra("vType", "inHouse");
                    startActivity(intent);
                }
            });
            // The new settle screen opens with the guest's credits, as getAvailableCreditsApi
            // fetches them; it is allowed when settling is.
            holderItemNew.settle_new.setEnabled(holderItemNew.settle.isEnabled());
            holderItemNew.settle_new.setAlpha(holderItemNew.settle.getAlpha());
            // Passes the guest's user_id and gms_id as the last two arguments of the credit
            // lookup.
            holderItemNew.settle_new.setOnClickListener(view -> getAvailableCreditsApi(i, merchantDetails.details.merchantID,
                    merchantDetails.details.email, list.get(i).user_id, String.valueOf(list.get(i).gms_id)));
            holderItemNew.settle.setOnClickListener(view -> {
                // The older settle screen receives the guest as JSON plus the outlet id, with no
                // credit lookup.
                Intent intent = new Intent(context, OrderSettleBill_without_item.class);
                intent.putExtra("GMS_ITEM", new Gson().toJson(list.get(i)));
                intent.putExtra("outletId", list.get(i).outletId);
                context.startActivity(intent);

            });
            holderItemNew.mob_lay.setOnClickListener(view -> {
                holderItemNew.mob_lay.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holderItemNew.mob_lay.setEnabled(true);
                    }
                }, 500);
                // Stored before dialling so a permission grant can redial; the number has no dash
                // here, e.g. "+4412345".
                phno = "+" + list.get(i).country_code + list.get(i).mobile;
                callAction("+" + list.get(i).country_code + list.get(i).mobile);
            });

            holderItemNew.bill_lay.setOnClickListener(view -> {
                holderItemNew.bill_lay.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holderItemNew.bill_lay.setEnabled(true);
                    }
                }, 500);
                // Bill list opens with the guest serialized under GMS_ITEM; the button is disabled
                // for 500 ms after a tap.
                Intent intent = new Intent(context, BillListActivity.class);
                intent.putExtra("GMS_ITEM", new Gson().toJson(list.get(i)));
                context.startActivity(intent);

            });
            holderItemNew.exit_box.setOnClickListener(view -> {
                // Exiting needs a data connection and a confirmation in exitPopUp before exitGms
                // is called.
                if (!isDataOn()) {
                    showApiFailure();
                } else {
                    exitPopUp(list.get(i), i);
                }
            });
            holderItemNew.rootView.setOnClickListener(view -> {
                // Tapping the card header toggles the detail section and turns the arrow.
                expandView(holderItemNew.totView, holderItemNew.expand_arrow);
            });
            // With POS ordering on, a guest with no tables cannot open ordering, because orders
            // are pushed per table. orde_lay is disabled for 500 ms on open, like the other
            // double-tap guards.
            holderItemNew.orde_lay.setOnClickListener(view -> {
                if (new Gson().toJson(merchantDetails.details.permission).contains("pos_permission")) {
                    if (list.get(i).table.size() == 0) {
                        showToast("Please select the tables to view and push order to POS");
                        return;
                    }
                }
                holderItemNew.orde_lay.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holderItemNew.orde_lay.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent(context, OrderMainActivity.class);
                intent.putExtra("gmsmodel", new Gson().toJson(list.get(i)));
                // OrderMainActivity receives the merchantID under the key email, and
                // koitpermission as a string.
                intent.putExtra("email", merchantDetails.details.merchantID);
                intent.putExtra("outlet", gmsSystem.selectedOutletId);
                intent.putExtra("koitpermission", gmsSystem.koitpermission + "");
                startActivity(intent);
            });
            holderItemNew.wapp.setOnClickListener(view -> {
                // Opens a chat with the guest's number and empty message text.
                WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + list.get(i).country_code + list.get(i).mobile + "&text=", "", getActivity());
            });
        }

        /**
         * Shows a progress dialog, fetches the guest's credit balance, and on success opens
         * SettleBillNew with the guest JSON and current_points; on error it hides the dialog and
         * shows a toast.
         */
        void getAvailableCreditsApi(final int index,String merchantId,String email,String type,String outletId){
            showDialog(context);
            // The request runs on a new thread and its result is delivered on the main thread,
            // where the dialog and intent can be touched.
            availableCreditAPIService.getAvailableCreditDetails(merchantId,email,type,outletId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AvailableCreditModel>() {
                        @Override
                        public void onSuccess(@NonNull AvailableCreditModel availableCreditModel) {
                            Log.d("AVAILCREDIT", ""+availableCreditModel);
                            hideDialog();
                            Intent intent = new Intent(context, SettleBillNew.class);
                            // The guest is read from the list by index when the response arrives,
                            // not when the button was tapped.
                            intent.putExtra("GMS_ITEM", new Gson().toJson(list.get(index)));
                            intent.putExtra("AVIALBAL",availableCreditModel.getResponse().getCurrent_points());
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            hideDialog();
                            e.printStackTrace();
                            showToast("Something Went Wrong!!!");
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up each child view once so binds reuse the references.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            LinearLayout rootView, bill_lay;
            TextView time, name, date, time_diff;
            TextView mobile, channel, service, section, server;
            TextView table, no_of_people, activity_name, login, outlet_name, comment_text;
            ImageView sms, expand_arrow, mob_lay, wapp;
            LinearLayout feedback_box, edit_qms, settle, settle_new, orde_lay, exit_box, totView;

            public ViewHolderItemNew(@NonNull View itemView) {
                super(itemView);
                bill_lay = itemView.findViewById(R.id.bill_lay);
                comment_text = itemView.findViewById(R.id.comment_text);
                outlet_name = itemView.findViewById(R.id.outlet_name);
                activity_name = itemView.findViewById(R.id.activity_name);
                date = itemView.findViewById(R.id.date);
                login = itemView.findViewById(R.id.login);
                exit_box = itemView.findViewById(R.id.exit_box);
                time_diff = itemView.findViewById(R.id.time_diff);
                totView = itemView.findViewById(R.id.tot_lay);
                section = itemView.findViewById(R.id.section);
                service = itemView.findViewById(R.id.service);
                channel = itemView.findViewById(R.id.channel);
                rootView = itemView.findViewById(R.id.root);
                orde_lay = itemView.findViewById(R.id.orde_lay);
                no_of_people = itemView.findViewById(R.id.no_of_people);
                mob_lay = itemView.findViewById(R.id.mob_lay);
                name = itemView.findViewById(R.id.name);
                mobile = itemView.findViewById(R.id.mobile);
                table = itemView.findViewById(R.id.table);
                server = itemView.findViewById(R.id.server);
                sms = itemView.findViewById(R.id.sms);
                settle = itemView.findViewById(R.id.settle);
                settle_new = itemView.findViewById(R.id.settle_new);
                edit_qms = itemView.findViewById(R.id.edit_qms);
                expand_arrow = itemView.findViewById(R.id.expand_arrow);
                wapp = itemView.findViewById(R.id.wapp);
                feedback_box = itemView.findViewById(R.id.feedback_box);
            }
        }
    }

    /**
     * Shows a modal dialog to attach a mobile number, optional referral number and channel tags to
     * the guest's record, then submits them with addtoCardViaListing.
     */
    private void addUserAPiCAll(GmSItem gmSeletctedUser) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Asks for the keyboard to show as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.popup_gms_add_user);
        // Not cancelable, so only Cancel or a successful submit closes it.
        dialog.setCancelable(false);
        EditText et_mob = dialog.findViewById(R.id.et_mob);
        EditText edit_ref = dialog.findViewById(R.id.edit_ref);

        select_channel = dialog.findViewById(R.id.tv_tag);

        itemschannel.clear();
        itemschannel.addAll(gmsSystem.outletWiseData.tag);
        TextView doneView = dialog.findViewById(R.id.done);
        TextView cancelView = dialog.findViewById(R.id.cancel);
        CountryCodePicker country_code_picker_2 = dialog.findViewById(R.id.country_code_picker_2);
        CountryCodePicker country_code_picker = dialog.findViewById(R.id.country_code_picker);
        // Both pickers start at the merchant's country code, which must be numeric, since
        // Integer.parseInt throws otherwise.
        country_code_picker.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        country_code_picker_2.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        select_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemschannel.size() == 0) {
                    showToast(R.string.no_channels_text);
                } else {
                    popUpChannel();
                }
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length checks apply only with country code 91: a referral must be empty or 10
                // digits, and the mobile must be 10 digits; with code 91 a 9-digit mobile is
                // rejected, while any other country code skips both checks.
                if (!edit_ref.getText().toString().trim().equals("") && edit_ref.getText().toString().trim().length() != 10 && country_code_picker.getSelectedCountryCode().equals("91")) {
                    gmsSystem.showToast("Please enter a valid Referral Mobile Number");
                } else if (et_mob.getText().toString().trim().length() != 10 && country_code_picker.getSelectedCountryCode().equals("91")) {
                    gmsSystem.showToast("Please enter a valid Mobile Number");
                } else {
                    showDialog(getActivity());
                    new ApiManager().service.addtoCardViaListing(merchantDetails.details.merchantID
                            , merchantDetails.details.email
                            , merchantDetails.details.type
                            , "android"
                            , gmsSystem.getSelectedServices(itemschannel, true)
                            , edit_ref.getText().toString().trim()
                            , gmsSystem.selectedOutletId
                            , String.valueOf(gmSeletctedUser.gms_id)
                            , et_mob.getText().toString().trim()
                            , country_code_picker.getSelectedCountryCode()
                            , country_code_picker_2.getSelectedCountryCode()
                    ).enqueue(new Callback<ResponseModel>() {
                        @Override
                        public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                            hideDialog();
                            if (response.isSuccessful()) {
                                showToast(response.body().msg);
                                // When the server answers with error true the toast still shows,
                                // but the dialog stays open so the input can be fixed.
                                if (!response.body().error) {
                                    dialog.cancel();
                                    gmsSystem.showData(0);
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

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Opens a multi-select list over itemschannel and writes the chosen names into the channel
     * field.
     */
    private void popUpChannel() {
        PopupList popupList = new PopupList<CityList>(getActivity());
        popupList.listener = new PopupList.PopupListDone() {
            @Override
            public void resultList(List resultlist) {
                select_channel.setText(gmsSystem.getSelectedServices(resultlist, false));
            }
        };
        // These strings name the CityList fields PopupList uses for the checked state and the
        // label.
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemschannel, true, "Select Channel:");
    }

    /**
     * Joins the items with ", ", using ids when isId is true and names otherwise; ids 3 and 7 give
     * "3, 7", names A and B give "A, B". An empty list gives "" for ids and "N/A" for names.
     */
    public String getList2Str(List<CityList> items, boolean isId) {
        String data = "";
        if (items.size() == 0) {
            if (isId) {
                return "";
            } else {
                return "N/A";
            }
        }

        if (isId) {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    data = String.valueOf(items.get(i).id);
                } else {
                    data += ", " + String.valueOf(items.get(i).id);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    data = items.get(i).name;
                } else {
                    data += ", " + items.get(i).name;
                }
            }
        }

        return data;

    }

    /**
     * Returns the time elapsed since the given timestamp, in whole hours and leftover minutes,
     * after subtracting gmsSystem.diff milliseconds; a parse failure or any other exception gives
     * "N/A".
     */
    public String getTimeDiff(String d1) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d2 = sdf.parse(d1);

            // Formatting now and parsing it back drops the milliseconds, so both ends are compared
            // at whole-second precision.
            String cTime = sdf.format(new Date());
            Date curretnDate = sdf.parse(cTime);
            long diff = curretnDate.getTime() - d2.getTime() - gmsSystem.diff;

            // Example: a diff of 9,000,000 ms gives 9,000,000 / 3,600,000 = 2 hours and (9,000,000
            // / 60,000) % 60 = 150 % 60 = 30 minutes, so "2 Hr 30 Min".
            long dd = diff / 3600000;
            long mm = (diff / 60000) % 60;
            return (dd + " Hr " + mm + " Min");
        } catch (Exception exception) {
            return ("N/A");
        }

    }

    /**
     * Asks for confirmation before exiting a guest; only Send goes on to exitGms.
     */
    private void exitPopUp(GmSItem item, int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_exit);
        dialog.setCancelable(false);
        TextView title = dialog.findViewById(R.id.text);
        TextView send = dialog.findViewById(R.id.send);
        TextView text = dialog.findViewById(R.id.text);
        // The prompt names the guest by mobile number, which is empty for guests without one.
        text.setText("Are you sure you want " + item.mobile + " to Exit?");
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                exitGms(item, position);
            }
        });
        dialog.show();
    }

    /**
     * Opens the feedback dialog for one guest: choose a form and a delivery mode, then sendWeblink
     * asks the server for the form link.
     */
    private void feesbackPopup(GmSItem qItme) {
        mContext = getActivity();
        itemsForms.clear();
        // Refilled on every open so the dialog shows the host's current forms and their selected
        // flags.
        itemsForms.addAll(gmsSystem.itemsForms);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_gms_feedback);
        RadioButton radio_sms = dialog.findViewById(R.id.radio_sms);
        RadioButton radio_wapp = dialog.findViewById(R.id.radio_wapp);
        RadioButton radio_kaizan = dialog.findViewById(R.id.radio_kaizan);
        formbox = dialog.findViewById(R.id.tv_form);
        LinearLayout selectFormLay = dialog.findViewById(R.id.feedback_select_form);

        selectFormLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsForms.size() == 0) {
                    showToast("No forms available");
                } else
                    popUpForm();
            }
        });

        // Shows the form already marked as selected, or nothing if none is.
        formbox.setText(getSelectedForm(itemsForms));

        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedForm = getSelectedFormId();
                if (!selectedForm.equals("")) {
                    dialog.dismiss();
                    // WhatsApp maps to 1, SMS to 2, and anything else, including the third radio
                    // button, to 3; sendWeblink branches on this value.
                    int type = radio_wapp.isChecked() ? 1 : radio_sms.isChecked() ? 2 : 3;
                    sendWeblink(getSelectedFormId(), "", "", "", "", type, qItme);
                } else showToast("Please select a form");
            }
        });
        dialog.show();
    }

    /**
     * Places a call straight away when CALL_PHONE is held; otherwise it asks for the permission
     * and returns, and onRequestPermissionsResult redials phno.
     */
    public void callAction(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted();
            return;
        } else startActivity(intent);
    }

    /**
     * Only API 23 and above grant permissions at run time, so the request is made only there;
     * request code 1 is what onRequestPermissionsResult checks.
     */
    public void isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
            } else {
                Log.v("TAG", "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            Log.v("TAG", "Permission is granted");
        }
    }

    /**
     * The permission is checked again rather than read from grantResults, and the call is retried
     * with the saved phno.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                callAction(phno);
        }
    }

    /**
     * Toggles the section by its current visibility: expanding turns the arrow to 90 degrees,
     * collapsing turns it back to 0, each over 200 ms.
     */
    public void expandView(LinearLayout totView, ImageView arrow) {
        if (totView.getVisibility() == View.GONE) {
            ViewAnimator.animate(arrow).rotation(90).duration(200).start();
            AddUsers.expand(totView);
        } else {
            AddUsers.collapse(totView);
            ViewAnimator.animate(arrow).rotation(0).duration(200).start();
        }
    }

    /**
     * Sends the exit request for this guest at the selected outlet; a reply without error calls
     * gmsSystem.showData(0), while HTTP errors and network failures show their own messages.
     */
    public void exitGms(GmSItem item, int position) {
        showDialog(getActivity());
        new ApiManager().service.exitFromGms(merchantDetails.details.email
                , item.gms_id
                , gmsSystem.selectedOutletId)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            showToast(response.body().msg);
                            if (!response.body().error)
                                gmsSystem.showData(0);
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
     * Requests a feedback web link for the guest with the chosen form, then delivers it by type: 1
     * opens WhatsApp with the link, 2 opens the SMS confirmation popup, and any other value only
     * shows the server's message.
     */
    public void sendWeblink(String itemsForESS, String cat, String sch, String detail, String after_yes_msg, int type, GmSItem item) {
        showDialog(getActivity());
        new ApiManagerFeedback().service.
                takeFeedbackForGSM(merchantDetails.details.merchantID,
                        merchantDetails.details.email,
                        item.user_id,
                        itemsForESS,
                        getList2Str(item.server, true),
                        getList2Str(item.table, true),
                        detail,
                        after_yes_msg,
                        type,
                        merchantDetails.details.type,
                        item.cover,
                        getList2Str(item.service, true),
                        getList2Str(item.section, true),
                        getList2Str(item.channel, true),
                        String.valueOf(item.gms_id),
                        gmsSystem.selectedOutletId)
                .enqueue(new Callback<FeedbackWeblinkSentModel>() {
                    @Override
                    public void onResponse(Call<FeedbackWeblinkSentModel> call, Response<FeedbackWeblinkSentModel> response) {
                        hideDialog();
                        if (!response.isSuccessful()) {
                            showMyError();
                        }
                        // The body is read only when present; an error flag shows the server's
                        // message instead of sending anything.
                        if (response.body() != null)
                            if (response.body().error) {
                                showToast(response.body().message);
                            } else {
                                if (type == 1) {
                                    String url = response.body().web_url;
                                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + item.country_code + item.mobile + "&text=", url, getActivity());

                                } else if (type == 2) {
                                    String url = response.body().web_url;
                                    feedBacksmsPopup(url, item.mobile, item.user_id, item.country_code);
                                } else showToast(response.body().message);
                            }
                    }

                    @Override
                    public void onFailure(Call<FeedbackWeblinkSentModel> call, Throwable t) {
                        showApiFailure();
                        hideDialog();
                    }
                });
    }

    /**
     * Reports whether a package with this name can be looked up; a failed getPackageInfo call is
     * caught and means not installed.
     */
    public boolean whatsappInstalledOrNot(String uri) {
        boolean app_installed = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns the id of the first selected form, or "" when none is, which the Send button treats
     * as no choice.
     */
    private String getSelectedFormId() {
        for (CityList item : itemsForms
        ) {
            if (item.selected) return String.valueOf(item.id);
        }
        return "";
    }

    /**
     * Opens a single-choice list over itemsForms and shows the chosen form's name.
     */
    private void popUpForm() {
        PopupList popupList = new PopupList<CityList>(getActivity());
        popupList.listener = new PopupList.PopupListDone() {
            @Override
            public void resultList(List resultlist) {
                // The serialized result must contain true somewhere, taken as a form being marked;
                // otherwise the field is left as it was.
                if (new Gson().toJson(resultlist).contains("true"))
                    formbox.setText(getSelectedForm(resultlist));
                else showToast("Please select a form");
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsForms, false, "Select Feedback Form:");
    }

    /**
     * Returns the name of the first selected item, or "" if none is selected.
     */
    private String getSelectedForm(List<CityList> list) {
        for (CityList item : list
        ) {
            if (item.selected) return String.valueOf(item.name);
        }
        return "";
    }

    /**
     * Shows the feedback link in a read-only box before sending; Send closes the popup and hands
     * the link, number, user id and country code to sendsmsFeedback.
     */
    private void feedBacksmsPopup(String text, String phoneno, String userId, String countrycode) {
        Dialog smspopupDialog = new Dialog(mContext);
        smspopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        smspopupDialog.setContentView(R.layout.popup_qms_sms);
        smspopupDialog.setCancelable(false);
        TextView head = smspopupDialog.findViewById(R.id.heading);
        head.setText("Feedback -Send Message to " + phoneno);
        EditText editText = smspopupDialog.findViewById(R.id.edit);
        editText.setEnabled(false);
        TextView send = smspopupDialog.findViewById(R.id.send);
        TextView cancel = smspopupDialog.findViewById(R.id.cancel);
        editText.setText(text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smspopupDialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smspopupDialog.dismiss();
                sendsmsFeedback(text, phoneno, userId, countrycode);
            }
        });
        smspopupDialog.show();
    }

    /**
     * Asks the server to text the feedback link to the guest; a successful HTTP reply shows its
     * message without checking its error flag.
     */
    private void sendsmsFeedback(String url, String mobileNo, String user_id, String countryCode) {
        showDialog(mContext);
        new ApiManager().service.sendSmsForFeedback(merchantDetails.details.merchantID, merchantDetails.details.email, merchantDetails.details.type, url, mobileNo, user_id,countryCode)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        hideDialog();
                        if (response.isSuccessful())
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        else showMyError();
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        showApiFailure();
                        hideDialog();
                    }
                });
    }

    /**
     * Counts the in-house target audience from GmsSystem's current date range, channel, section,
     * server, service and pax filters, then opens InsTantCampaign with those counts and the same
     * filters.
     */
    private void sendCmapaingn(String email) {
        showDialog(getActivity());
        // Channel ids are built once for the query and built again from the same source for the
        // intent.
        String channel = gmsSystem.getSelectedServices(gmsSystem.itemschannel, true);
        new ApiManager().service.getinhouseTargetAudience(
                merchantDetails.details.merchantID,
                merchantDetails.details.email,
                gmsSystem.selectedOutletId,
                gmsSystem.startDate,
                gmsSystem.endDate,
                channel,
                gmsSystem.getSelectedServices(gmsSystem.itemsSection, true),
                gmsSystem.getSelectedServices(gmsSystem.itemsServer, true),
                gmsSystem.getSelectedServices(gmsSystem.itemsServices, true),
                gmsSystem.getSelected(gmsSystem.itemParam, true),
                gmsSystem.selectedPax).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A reply with error true only shows its message; the campaign screen opens
                    // only on a clean reply.
                    if (response.body().error) {
                        showToast(response.body().msg);
                    } else {
                        Intent intent = new Intent(getActivity(), InsTantCampaign.class);
                        // login_id is the account chosen in popUpEmail, or the user's own email
                        // for non-Merchant accounts.
                        intent.putExtra("login_id", email);
                        intent.putExtra("param_name", "In-House");
                        intent.putExtra("type", "In-House");
                        intent.putExtra("user_count", response.body().target_audience);
                        intent.putExtra("dnd_count", response.body().dnd_user_count);
                        intent.putExtra("sign", "0");
                        intent.putExtra("start_date", gmsSystem.startDate);
                        intent.putExtra("end_date", gmsSystem.endDate);
                        intent.putExtra("outlet_id", gmsSystem.selectedOutletId);
                        intent.putExtra("channel_id", gmsSystem.getSelectedServices(gmsSystem.itemschannel, true));
                        intent.putExtra("section_id", gmsSystem.getSelectedServices(gmsSystem.itemsSection, true));
                        intent.putExtra("server_id", gmsSystem.getSelectedServices(gmsSystem.itemsServer, true));
                        intent.putExtra("services_id", gmsSystem.getSelectedServices(gmsSystem.itemsServices, true));
                        intent.putExtra("pax_condition", gmsSystem.getSelected(gmsSystem.itemParam, true));
                        intent.putExtra("pax_value", gmsSystem.selectedPax);
                        startActivity(intent);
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
     * Lets a Merchant pick one linked account for the campaign; the choice is sent as soon as the
     * list closes.
     */
    private void popUpEmail() {
        PopupList popupList = new PopupList<EmailModel>(getActivity());
        popupList.listener = new PopupList.PopupListDone() {
            @Override
            public void resultList(List resultlist) {
                String selectedEmail = "";
                // The last selected account wins; if none is selected, sendCmapaingn receives an
                // empty string.
                for (EmailModel item : (List<EmailModel>) resultlist) {
                    if (item.isSelected) {
                        selectedEmail = (item.email);
                    }
                }
                sendCmapaingn(selectedEmail);

            }
        };
        // These strings name the EmailModel fields PopupList uses for the checked state and the
        // label.
        popupList.isChecked = "isSelected";
        popupList.itemTitle = "email";
        popupList.showMyPopup(itemsEmail, false, "Select Account:");
    }

}
