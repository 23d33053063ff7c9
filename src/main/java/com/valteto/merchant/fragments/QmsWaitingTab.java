/*
 * Shows the queue's waiting entries in a list and lets staff act on each one. The list is the
 * hosting QMSactivity's static model.response.waiting list. Typing a ten-character number looks
 * the customer up and opens HomeNew2. Each row can be moved in-house, cancelled, reassigned
 * through a dialog, messaged, called or opened. Every server change goes through ApiManager, and
 * on success the code sets the static QMSactivity.inHouse and isFirst flags and calls getData on
 * the activity to reload. The assign dialog and its three pickers share the selectTag,
 * selectServer and selectTable fields, which addWaitingAsign later sends.
 */
package com.valteto.merchant.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.QMSactivity;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EditProfileModel;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.QmsGratificationModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QmsWaitingTab extends BaseFragment {

    RecyclerView recyclerView;
    /**
     * Replaced in onCreateView by the activity's waiting list itself, and the adapter holds that
     * same reference.
     */
    List<QMSItem> list = new ArrayList<>();
    QmsWaitingAdpater adpater;
    EditText mobileEditNum;
    /**
     * Reassigned in onCreateView to the hosting activity; getData is called on it after every
     * successful change.
     */
    QMSactivity qmSactivity = new QMSactivity();
    /**
     * tagbox, serverBox and tableBox point at views inside the most recent assign dialog;
     * AssignUser sets them again each time it opens one.
     */
    TextView empty_view, emptyView, tagbox, serverBox, tableBox;
    /**
     * Ids chosen in the assign dialog and sent by addWaitingAsign; 0 is sent when the placeholder
     * or nothing is chosen.
     */
    int selectServer = 0;
    int selectTag = 0;
    int selectTable = 0;
    /**
     * Each picker list starts with a placeholder entry ("Serviced by", "Channel" or
     * "Table/Counter") followed by the merchant's own entries, so a size below 2 means the
     * merchant has none.
     */
    List<CityList> itemsServer = new ArrayList<>();
    List<CityList> items1 = new ArrayList<>();
    List<CityList> itemsTble = new ArrayList<>();
    public UserLogin merchantDetails;
    EditText no_of_guest;
    /**
     * Guest count text read from the dialog when Done is pressed and sent as is, so it may be
     * empty.
     */
    String no_of_guest_no = "";
    /**
     * Number kept so that onRequestPermissionsResult can place the call once CALL_PHONE is
     * granted.
     */
    public String phno = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_qms_home, container, false);
        empty_view = rootView.findViewById(R.id.empty_view);
        // The merchant profile is stored as JSON under "user_data_valteto"; every API call below
        // reads ids and lists from the parsed object.
        String userModel = App.getString("user_data_valteto");
        merchantDetails = new Gson().fromJson(userModel, UserLogin.class);
        qmSactivity = (QMSactivity) getActivity();
        mobileEditNum = rootView.findViewById(R.id.customer_phone_number_text);
        // =====================================Adding More For  Spinner VAlue===================================================== //
        CityList city_Obj = new CityList();
        city_Obj.name = "Serviced by";
        // The placeholder starts as the selected entry, so the picker shows it chosen until a real
        // entry is picked.
        city_Obj.selected = true;
        itemsServer.add(city_Obj);
        // addAll puts the same CityList objects as merchantDetails.details.server into the picker
        // list, so selected flags set by a picker also change the merchant's objects.
        itemsServer.addAll(merchantDetails.details.server);
        //====================================end==========================//

        //========================table and counter data=======================================
        city_Obj = new CityList();
        city_Obj.name = "Table/Counter";
        city_Obj.selected = true;
        itemsTble.add(city_Obj);
        itemsTble.addAll(merchantDetails.details.table_counter);
        // =====================================Adding More For  Spinner VAlue===================================================== //
        city_Obj = new CityList();
        city_Obj.name = "Channel";
        city_Obj.selected = true;
        items1.add(city_Obj);
        items1.addAll(merchantDetails.details.tag);
        //====================================end==========================//
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // The static model must already be loaded by the activity before this view is built; the
        // list here and in the adapter is that model's list, not a copy.
        list = QMSactivity.model.response.waiting;
        // The choice between the empty text and the list is made only when the view is created.
        if (list.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText("Enter a number above to add them to your waiting list");
            recyclerView.setVisibility(View.GONE);
            // show empty view plz
        } else {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // show recycler view now
        }
        adpater = new QmsWaitingAdpater(getActivity(), list);

        mobileEditNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup runs whenever the text length is exactly 10, for example on typing
                // the tenth digit; an eleventh character does not trigger it, and deleting back to
                // ten does.
                if (s.length() == 10)
                    checkUserAndResolveUser(mobileEditNum.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adpater);
        return rootView;
    }

    public void addtoHouse(final QMSItem item) {
        showDialog(getActivity());
        ApiManager apiService = new ApiManager();

        // The entry's own channel, table, server and guest count are sent unchanged with the
        // status "inhouse"; the seventh argument is always empty.
        Call<EditProfileModel> call1 = apiService.service.addInHouse(merchantDetails.details.merchantID,
                item.login_id, item.user_id, String.valueOf(item.channel), String.valueOf(item.table_counter), String.valueOf(item.server),
                "", String.valueOf(item.no_of_guests), "inhouse");
        call1.enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                hideDialog();
                // The body is read only after isSuccessful; its error flag picks the branch, both
                // branches show the server message, and only the success branch reloads.
                if (response.isSuccessful()) {
                    if (response.body().error)
                        showToast(response.body().message);
                    else {
                        showToast(response.body().message);
                        // Both static flags are set before getData so the activity reloads with
                        // them already in place.
                        QMSactivity.inHouse = true;
                        QMSactivity.isFirst = true;
                        qmSactivity.getData();
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<EditProfileModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    public void cancelUMS(String userId, String loginId, String qms_id) {
        showDialog(getActivity());
        ApiManager apiService = new ApiManager();
        // Cancels by entry id (qms_id) with the status "waiting", identifying the customer by
        // login and user id.
        Call<EditProfileModel> call1 = apiService.service.cancelQms(merchantDetails.details.merchantID,
                loginId, userId, "waiting", qms_id);
        call1.enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error)
                        showToast(response.body().message);
                    else {
                        showToast(response.body().message);
                        // Unlike addtoHouse, inHouse is cleared here, since the change happened on
                        // the waiting list.
                        QMSactivity.inHouse = false;
                        QMSactivity.isFirst = true;
                        qmSactivity.getData();
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<EditProfileModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    public void addWaitingAsign(String userId) {
        showDialog(getActivity());
        ApiManager apiService = new ApiManager();
        // The ids come from the fragment fields, not from an entry, so AssignUser must set
        // selectTag, selectServer, selectTable and no_of_guest_no first; the merchant email fills
        // the login argument.
        Call<EditProfileModel> call1 = apiService.service.addInWaiting(merchantDetails.details.merchantID,
                merchantDetails.details.email, userId, String.valueOf(selectTag),
                String.valueOf(selectTable), String.valueOf(selectServer), "", no_of_guest_no, "waiting");
        call1.enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error)
                        showToast(response.body().message);
                    else {
                        showToast(response.body().message);
                        // A successful reassignment keeps the entry on the waiting side, so
                        // inHouse is set to false before the reload.
                        QMSactivity.inHouse = false;
                        QMSactivity.isFirst = true;
                        qmSactivity.getData();
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<EditProfileModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    private void AssignUser(final QMSItem model) {
        // Builds the reassign dialog for one entry; it is not cancelable, so only Done or Cancel
        // close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Asks for the soft keyboard to show at once, so the guest field can be typed into
        // straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.popup_qms_asign);
        dialog.setCancelable(false);
        TextView txt = dialog.findViewById(R.id.txt);
        TextView txt_mob = dialog.findViewById(R.id.txt_mob);
        tagbox = dialog.findViewById(R.id.tv_tag);
        serverBox = dialog.findViewById(R.id.tv_server);
        tableBox = dialog.findViewById(R.id.tv_table);
        no_of_guest = dialog.findViewById(R.id.et_Comments);

        LinearLayout select_tag = dialog.findViewById(R.id.select_tag);
        LinearLayout select_server = dialog.findViewById(R.id.select_server);
        LinearLayout select_table = dialog.findViewById(R.id.select_table);
        txt.setText(model.name);
        txt_mob.setText(model.mobile);
        tagbox.setText(getChannelName(model.channel));
        serverBox.setText(getServerName(model.server));
        tableBox.setText(getTableName(model.table_counter));
        // Starting ids come from the entry, e.g. a channel of "3,7" gives selectTag 3, so pressing
        // Done without opening a picker resends the entry's current values.
        selectTag = parseId(model.channel);
        selectServer = parseId(model.server);
        selectTable = parseId(model.table_counter);
        // A guest count of 0 shows an empty field rather than "0".
        no_of_guest.setText(model.no_of_guests == 0 ? "" : String.valueOf(model.no_of_guests));
        // Puts the cursor after the digits, e.g. 12 guests gives position 2, and position 0 for
        // the empty field.
        no_of_guest.setSelection(model.no_of_guests == 0 ? 0 : String.valueOf(model.no_of_guests).length());
        TextView doneTv = dialog.findViewById(R.id.done);
        TextView cancel = dialog.findViewById(R.id.cancel);
        select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the placeholder is present, so there is nothing to pick.
                if (items1.size() < 2) {
                    showToast("No channel available");
                } else
                    popupTag(model.channel);
            }
        });
        select_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsServer.size() < 2)
                    showToast("No service provider available");
                else
                    popUpServer(model.server);
            }
        });
        select_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsTble.size() < 2)
                    showToast("No table/counter available");
                else
                    popUpTable(model.table_counter);
            }
        });
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest count is read after dismissing; the view still holds its text, and
                // addWaitingAsign then sends it with the current ids.
                dialog.dismiss();
                no_of_guest_no = no_of_guest.getText().toString().trim();
                addWaitingAsign(model.user_id);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel rebuilds all three picker lists so the next dialog starts with only the
                // placeholders selected; Done does not do this.
                itemsServer.clear();
                CityList city_Obj = new CityList();
                city_Obj.name = "Serviced by";
                city_Obj.selected = true;
                itemsServer.add(city_Obj);
                // The flags must be cleared on the merchant's own objects, because those same
                // objects sit in the picker lists and would otherwise stay checked.
                for (int i = 0; i < merchantDetails.details.server.size(); i++)
                    merchantDetails.details.server.get(i).selected = false;
                itemsServer.addAll(merchantDetails.details.server);

                itemsTble.clear();
                city_Obj = new CityList();
                city_Obj.name = "Table/Counter";
                city_Obj.selected = true;
                itemsTble.add(city_Obj);
                for (int i = 0; i < merchantDetails.details.table_counter.size(); i++)
                    merchantDetails.details.table_counter.get(i).selected = false;
                itemsTble.addAll(merchantDetails.details.table_counter);

                items1.clear();
                city_Obj = new CityList();
                city_Obj.name = "Channel";
                city_Obj.selected = true;
                items1.add(city_Obj);
                for (int i = 0; i < merchantDetails.details.tag.size(); i++)
                    merchantDetails.details.tag.get(i).selected = false;
                items1.addAll(merchantDetails.details.tag);

                // The select fields keep any values a picker set; the next AssignUser overwrites
                // them from its entry.
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * First id of a comma-separated list such as "3,7"; an empty or non-numeric value gives 0,
     * which is sent as "nothing chosen".
     */
    private int parseId(String ids) {
        try {
            // For example "3,7" gives 3 and " 5 ,2" gives 5; an empty string makes parseInt throw,
            // so 0 is returned.
            return Integer.parseInt(ids.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Preselects every table whose id is in the comma list, then opens a picker whose result is
     * turned into the shown name and selectTable.
     */
    private void popUpTable(String tableIds) {

        List<String> strings = new ArrayList<>();
        // A list of the ids lets contains match whole ids, e.g. "2,5" marks ids 2 and 5 but not
        // 25.
        strings.addAll(Arrays.asList(tableIds.split(",")));

        for (int i = 0; i < itemsTble.size(); i++) {
            if (strings.contains(String.valueOf(itemsTble.get(i).id)))
                itemsTble.get(i).selected = true;
            else itemsTble.get(i).selected = false;
        }

        PopupList<CityList> popupList = new PopupList<>(getActivity());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> values) {
                // The callback gets the picker's list, and getSelectedtable both returns the label
                // and sets selectTable.
                tableBox.setText(getSelectedtable(values));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        // Passes false for the popup's second argument; the readers below use only the first
        // selected entry they find.
        popupList.showMyPopup(itemsTble, false, "Select Table/Counter:");
    }

    /**
     * Preselects the one server whose id equals serverId as text, ignoring case, and clears every
     * other flag, including the placeholder's.
     */
    private void popUpServer(String serverId) {

        for (int i = 0; i < itemsServer.size(); i++) {
            if (serverId.equalsIgnoreCase(String.valueOf(itemsServer.get(i).id)))
                itemsServer.get(i).selected = true;
            else itemsServer.get(i).selected = false;
        }

        PopupList<CityList> popupList = new PopupList<>(getActivity());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> values) {
                serverBox.setText(getSelectedServer(values));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServer, false, "Select Service Provider:");

    }

    /**
     * Works like popUpServer for the channel list, with the result handled by getSelectedTag.
     */
    private void popupTag(String channelId) {

        for (int i = 0; i < items1.size(); i++) {
            if (channelId.equalsIgnoreCase(String.valueOf(items1.get(i).id)))
                items1.get(i).selected = true;
            else items1.get(i).selected = false;
        }

        PopupList<CityList> popupList = new PopupList<>(getActivity());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> values) {
                tagbox.setText(getSelectedTag(values));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(items1, false, "Select Channel:");
    }

    /**
     * Takes the first selected entry; if it is the "Channel" placeholder, selectTag becomes 0 and
     * the label is empty, otherwise selectTag takes the entry's id and its name is shown.
     */
    private String getSelectedTag(List<CityList> items) {
        for (CityList value : items) {
            if (value.selected) {
                if (value.name.equalsIgnoreCase("Channel")) {
                    selectTag = 0;
                    return "";
                }
                selectTag = value.id;
                return value.name;
            }
        }
        // With nothing selected, selectTag keeps its previous value and the label is cleared.
        return "";
    }

    /**
     * Maps a single channel id to its name through the merchant's tag list, or "" when no id
     * matches.
     */
    String getChannelName(String channelId) {

        for (CityList cityList : merchantDetails.getUserDetails().tag) {
            if (channelId.equalsIgnoreCase(String.valueOf(cityList.id)))
                return cityList.name;
        }
        return "";
    }

    /**
     * Same lookup as getChannelName over the merchant's server list.
     */
    String getServerName(String serverId) {

        for (CityList cityList : merchantDetails.getUserDetails().server) {
            if (serverId.equalsIgnoreCase(String.valueOf(cityList.id)))
                return cityList.name;
        }
        return "";
    }

    /**
     * Builds a comma-joined list of the names whose ids appear in id, in the order of the
     * merchant's table list, not the order of the ids.
     */
    String getTableName(String id) {
        List<String> strings = new ArrayList<>();
        strings.addAll(Arrays.asList(id.split(",")));

        String tableNames = "";
        // E.g. ids "5,2" with tables {2:"T2", 5:"Bar"} build "T2,Bar," before the last comma is
        // removed, giving "T2,Bar".
        for (CityList table_counter : merchantDetails.getUserDetails().table_counter)
            if (strings.contains(String.valueOf(table_counter.id)))
                tableNames += table_counter.name + ",";
        // drop the trailing comma
        if (!tableNames.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(tableNames);
            sb.deleteCharAt(tableNames.length() - 1);
            return sb.toString();
        } else
            return "";
    }

    /**
     * Same rule as getSelectedTag, with "Serviced by" as the placeholder and selectServer as the
     * field set.
     */
    private String getSelectedServer(List<CityList> items) {
        for (CityList value : items) {
            if (value.selected) {
                if (value.name.equalsIgnoreCase("Serviced by")) {
                    selectServer = 0;
                    return "";
                }
                selectServer = value.id;
                return value.name;
            }
        }
        return "";
    }

    /**
     * Same rule as getSelectedTag, with "Table/Counter" as the placeholder; only one table id is
     * kept even if several are selected.
     */
    private String getSelectedtable(List<CityList> items) {
        for (CityList value : items) {
            if (value.selected) {
                if (value.name.equalsIgnoreCase("Table/Counter")) {
                    selectTable = 0;
                    return "";
                }
                selectTable = value.id;
                return value.name;
            }
        }
        return "";
    }

    /**
     * Binds each waiting entry to a row and wires the row's buttons to the fragment's methods,
     * which reload the shared list on success.
     */
    private class QmsWaitingAdpater extends RecyclerView.Adapter {

        Context context;
        List<QMSItem> list;

        /**
         * Keeps the list reference it is given, so its item count follows any change made to that
         * list.
         */
        public QmsWaitingAdpater(Context context, List<QMSItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qms_waittab, parent, false);
            return new ViewHolderItemNew(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
            // An empty name is shown as "N/A"; a null name would fail on equals.
            if (list.get(position).name.equals(""))
                vhin.name.setText("N/A");
            else vhin.name.setText(list.get(position).name);
            // The number is styled like a link because tapping it opens the customer screen.
            vhin.mob_lay.setTextColor(context.getResources().getColor(R.color.linkClor));
            vhin.mob_lay.setText(list.get(position).mobile);
            // Date and time are formatted by separate App helpers and joined with " | ".
            String time = App.getDataTHformat(list.get(position).date) + " | " + App.getAMPM(list.get(position).time);
            vhin.time.setText(time);
            vhin.email.setText(list.get(position).login_id);

            vhin.in_house_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and the entry is looked up
                    // again in the list at click time.
                    addtoHouse(list.get(position));
                }
            });

            vhin.cancel_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUMS(list.get(position).user_id, list.get(position).login_id, list.get(position).id);
                }
            });

            vhin.assign_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssignUser(list.get(position));
                }
            });

            vhin.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a message request for this customer, keyed by the merchant email and
                    // id and the entry's user id.
                    showDialog(getActivity());
                    ApiManager apiManager = new ApiManager();
                    Call<QmsGratificationModel> call = apiManager.service.sendQmsGratification(merchantDetails.details.email,
                            merchantDetails.details.merchantID, list.get(position).user_id);
                    call.enqueue(new Callback<QmsGratificationModel>() {
                        @Override
                        public void onResponse(Call<QmsGratificationModel> call, Response<QmsGratificationModel> response) {
                            hideDialog();
                            // Only a non-null body is read, so an HTTP error shows nothing. The
                            // message is taken from response.message in both branches.
                            if (response.body() != null) {
                                if (response.body().error) {
                                    showToast(response.body().response.message);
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

            vhin.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored first so that, if permission has to be asked, the result callback can
                    // dial the same number.
                    phno = list.get(position).mobile;
                    callAction(list.get(position).mobile);
                }
            });

            vhin.mob_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the customer screen with the same "mobNo" extra that
                    // checkUserAndResolveUser uses.
                    Intent myIntent = new Intent(context, HomeNew2.class);
                    myIntent.putExtra("mobNo", list.get(position).mobile);
                    context.startActivity(myIntent);

                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            /**
             * Views of one waiting row, looked up once when the holder is created.
             */
            TextView name, mob_lay, email, time;
            LinearLayout assign_lay, cancel_lay, in_house_lay, rootView;
            ImageView call, msg;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.rootView);
                assign_lay = itemView.findViewById(R.id.assign_lay);
                cancel_lay = itemView.findViewById(R.id.cancel_lay);
                time = itemView.findViewById(R.id.time);
                mob_lay = itemView.findViewById(R.id.mob_lay);
                name = itemView.findViewById(R.id.name);
                in_house_lay = itemView.findViewById(R.id.in_house_lay);
                call = itemView.findViewById(R.id.call);
                msg = itemView.findViewById(R.id.msg);
                email = itemView.findViewById(R.id.email);
            }
        }
    }

    /**
     * Dials the number directly with ACTION_CALL; without CALL_PHONE it only asks for the
     * permission and returns, and the call is placed later from onRequestPermissionsResult.
     */
    public void callAction(String number) {
        String phoneNumber = number;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted();
            return;
        }
        startActivity(intent);
    }

    /**
     * Checks the typed number with the server for this merchant and outlet, passing the fixed
     * value "91" as sent, and opens the customer screen when the server reports no error.
     */
    void checkUserAndResolveUser(final String uniqueID) {
        showDialog(getActivity(), "Getting user details...");
        ApiManager apiManager = new ApiManager();
        Call<CheckUserRes> call = apiManager.service.checkUserForAddingToLoyalty(merchantDetails.getUserDetails().merchantID,
                uniqueID, merchantDetails.details.outletId, "91");

        call.enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // Clearing the field fires the text watcher again with length 0, so no second
                    // lookup starts.
                    mobileEditNum.setText("");
                    Log.d("my response", new Gson().toJson(response.body()));
                    if (!response.body().error) {
                        Intent intent = new Intent(getActivity(), HomeNew2.class);
                        QMSactivity.inHouse = false;
                        intent.putExtra("mobNo", uniqueID);
                        startActivity(intent);
                    } else {
                        // On a server-side error the body's response field holds the text shown to
                        // the user.
                        Toast.makeText(getActivity(), response.body().response, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    showMyError();
                    // hideDialog was already called at the top of onResponse, so this runs it a
                    // second time.
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<CheckUserRes> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * On API 23 and above, asks for CALL_PHONE with request code 1 when it is missing; the result
     * comes back in onRequestPermissionsResult.
     */
    public void isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");

            } else {
                Log.v("TAG", "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 matches isPermissionGranted; the results are checked for length
                // before index 0 is read, and the call is placed only when permission is granted,
                // using the saved phno.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callAction(phno);
                }
        }
    }
}
