/*
 * Shows the in-house queue entries held by QMSactivity and lets the merchant add a customer by
 * phone number, cancel an entry or assign it a channel, server, table/counter and guest count. The
 * merchant's channel, server and table lists are read from stored login JSON in onCreateView and
 * copied into three picker lists, each headed by a placeholder entry. The adapter's buttons call
 * cancelUMS or open AssignUser, whose pickers write the chosen ids into selectTag, selectServer
 * and selectTable; addtoHouse then sends those ids. Every successful server change sets
 * QMSactivity.inHouse and isFirst, then calls getData on the hosting activity to reload the queue.
 */
package com.valteto.merchant.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class QmsHomeTab extends BaseFragment {
    QmsHomeAdpater adpater;
    RecyclerView recyclerView;
    List<QMSItem> list = new ArrayList<>();
    /**
     * Replaced with the hosting activity in onCreateView; the network callbacks call getData on it
     * to reload the queue.
     */
    QMSactivity qmSactivity = new QMSactivity();
    TextView empty_view;
    EditText mobileEditNum;
    public UserLogin merchantDetails;
    /**
     * Ids picked for the assignment being edited. An empty string means nothing was picked;
     * selectTable may hold several ids joined by commas.
     */
    String selectServer = "", selectTag = "", selectTable = "";
    /**
     * Picker lists. Index 0 is always a placeholder entry and the merchant's own entries follow,
     * so a size below 2 means the merchant has none. The entries after index 0 are the same
     * objects as in merchantDetails.details, so the pickers' selected flags change those objects
     * too.
     */
    List<CityList> itemsServer = new ArrayList<>();
    List<CityList> items1 = new ArrayList<>();
    List<CityList> itemsTble = new ArrayList<>();
    TextView tagbox, serverBox, tableBox;
    EditText no_of_guest;
    String no_of_guest_no = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qms_home, container, false);
        mobileEditNum = view.findViewById(R.id.customer_phone_number_text);
        qmSactivity = (QMSactivity) getActivity();
        // merchantDetails must be parsed before the picker lists are built, because they copy its
        // server, table_counter and tag lists.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        empty_view = view.findViewById(R.id.empty_view);
        // The placeholder starts out selected, so a picker shows it as chosen until popUpTable,
        // popUpServer or popupTag resets the flags from the entry's own ids.
        CityList cityList = new CityList();
        cityList.name = "Serviced by";
        cityList.selected = true;
        itemsServer.add(cityList);
        itemsServer.addAll(merchantDetails.details.server);
        CityList cityList1 = new CityList();
        cityList1.name = "Table/Counter";
        cityList1.selected = true;
        itemsTble.add(cityList1);
        itemsTble.addAll(merchantDetails.details.table_counter);
        CityList cityList2 = new CityList();
        cityList2.name = "Channel";
        cityList2.selected = true;
        items1.add(cityList2);
        items1.addAll(merchantDetails.details.tag);

        mobileEditNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Looks up the customer each time the text length becomes exactly 10, whether by
                // typing or by deleting from 11. Clearing the field after a successful lookup
                // brings the length to 0, so that does not start a second lookup.
                if (charSequence.length() == 10) {
                    checkUserAndResolveUser(mobileEditNum.getText().toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        // Uses the in-house list stored on QMSactivity's static model, so the adapter shows
        // whatever the activity loaded. The empty view is chosen only here, when the view is
        // created.
        list = QMSactivity.model.response.inhouse;
        if (list.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adpater = new QmsHomeAdpater(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adpater);
        return view;
    }

    /**
     * Cancels the queue entry with the given id as an "inhouse" entry. On success the static flags
     * are set before getData is called, so the reload runs with those flags in place.
     */
    public void cancelUMS(String user_id, String merchant_login_id, String id) {
        showDialog(getActivity());
        new ApiManager().service.cancelQms(merchantDetails.details.merchantID, merchant_login_id, user_id, "inhouse", id).enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // An HTTP success can still carry an application error. Both branches show the
                    // server's message, but only the non-error branch reloads the queue.
                    if (response.body().error) {
                        showToast(response.body().message);
                    } else {
                        showToast(response.body().message);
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

    /**
     * Binds QMSItem rows to item_qms_hmtab. Each row has buttons for cancel and assign, and its
     * phone number opens HomeNew2.
     */
    private class QmsHomeAdpater extends RecyclerView.Adapter {
        List<QMSItem> list;
        Context context;
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            LinearLayout in_house_lay,rootView,assign_lay,cancel_lay;
            TextView time,mob_lay,name,table_no,email;

            public ViewHolderItemNew(View view) {
                super(view);
                rootView=view.findViewById(R.id.rootView);
                assign_lay=view.findViewById(R.id.assign_lay);
                cancel_lay=view.findViewById(R.id.cancel_lay);
                time=view.findViewById(R.id.time);
                mob_lay=view.findViewById(R.id.mob_lay);
                name=view.findViewById(R.id.name);
                table_no=view.findViewById(R.id.table_no);
                email=view.findViewById(R.id.email);
            }
        }
        public QmsHomeAdpater(Context activity, List<QMSItem> items) {
            list = items;
            this.context = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qms_hmtab, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolderItemNew holder1 = (ViewHolderItemNew) holder;
            // An empty name is shown as "N/A"; any other value is shown as it is.
            if(list.get(position).name.equals("")){
                holder1.name.setText("N/A");
            }else{
                holder1.name.setText(list.get(position).name);
            }
            // table_counter holds comma-joined table ids. The row shows the matching names from
            // getTableName, or hides the field when no id is stored.
            if (list.get(position).table_counter.isEmpty()) {
                holder1.table_no.setVisibility(View.GONE);
            } else {
                holder1.table_no.setVisibility(View.VISIBLE);
                holder1.table_no.setText(getTableName(list.get(position).table_counter));
            }
            holder1.mob_lay.setTextColor(context.getResources().getColor(R.color.linkClor));
            holder1.mob_lay.setText(list.get(position).mobile);
            holder1.time.setText(App.getDataTHformat(list.get(position).date) +" | "+ App.getAMPM(list.get(position).time));
            holder1.email.setText(list.get(position).login_id);
            // The listeners read list.get(position) when clicked, using the position captured at
            // bind time.
            holder1.cancel_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUMS(list.get(position).user_id,list.get(position).login_id,list.get(position).id);
                }
            });
            holder1.assign_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Seeds the fragment's selections with the entry's current assignment. If the
                    // merchant presses done without opening a picker, addtoHouse then sends these
                    // values unchanged.
                    selectTable = list.get(position).table_counter;
                    selectServer = list.get(position).server;
                    selectTag = list.get(position).channel;
                    AssignUser(list.get(position));
                }
            });
            holder1.mob_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HomeNew2.class);
                    intent.putExtra("mobNo", list.get(position).mobile);
                    context.startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Builds the assignment dialog for one entry. The three value views are kept in fields because
     * the picker callbacks in popUpTable, popUpServer and popupTag update them later.
     */
    private void AssignUser(QMSItem qmsItem) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.popup_qms_asign);
        dialog.setCancelable(false);
        TextView txt = dialog.findViewById(R.id.txt);
        TextView txt_mob = dialog.findViewById(R.id.txt_mob);
        tagbox = dialog.findViewById(R.id.tv_tag);
        serverBox = dialog.findViewById(R.id.tv_server);
        tableBox = dialog.findViewById(R.id.tv_table);
        LinearLayout select_tag=dialog.findViewById(R.id.select_tag);
        LinearLayout select_server=dialog.findViewById(R.id.select_server);
        LinearLayout select_table=dialog.findViewById(R.id.select_table);
        no_of_guest = dialog.findViewById(R.id.et_Comments);

        txt.setText(qmsItem.name);
        txt_mob.setText(qmsItem.mobile);
        tagbox.setText(getChannelName(qmsItem.channel));
        serverBox.setText(getServerName(qmsItem.server));
        tableBox.setText(getTableName(qmsItem.table_counter));
        // A guest count of 0 is shown as an empty box. Otherwise the cursor is placed after the
        // digits, so for 12 the selection is set to 2.
        no_of_guest.setText(qmsItem.no_of_guests == 0 ? "" : String.valueOf(qmsItem.no_of_guests));
        no_of_guest.setSelection(qmsItem.no_of_guests == 0 ? 0 : String.valueOf(qmsItem.no_of_guests).length());

        TextView done = dialog.findViewById(R.id.done);
        TextView cancel = dialog.findViewById(R.id.cancel);

        select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // items1 always holds the placeholder, so a size below 2 means the merchant has no
                // channels to offer.
                if (items1.size() < 2) {
                    showToast("No channel available");
                } else {
                    popupTag(qmsItem.channel);
                }
            }
        });

        select_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsServer.size() < 2) {
                    showToast("No service provider available");
                } else {
                    popUpServer(qmsItem.server);
                }
            }
        });
        select_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsTble.size() < 2) {
                    showToast("No table/counter available");
                } else {
                    popUpTable(qmsItem.table_counter);
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest count is read as trimmed text, before addtoHouse sends it along with
                // the current selections.
                dialog.dismiss();
                no_of_guest_no = no_of_guest.getText().toString().trim();
                addtoHouse(qmsItem.user_id);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds all three picker lists with a fresh selected placeholder and clears the
                // selected flag on every merchant entry. This undoes any flags the pickers changed
                // while the dialog was open. The done button does not do this.
                itemsServer.clear();
                CityList cityList = new CityList();
                cityList.name = "Serviced by";
                cityList.selected = true;
                itemsServer.add(cityList);
                for (int i = 0; i < merchantDetails.details.server.size(); i++) {
                    merchantDetails.details.server.get(i).selected = false;
                }
                itemsServer.addAll(merchantDetails.details.server);
                itemsTble.clear();
                CityList cityList1 = new CityList();
                cityList1.name = "Table/Counter";
                cityList1.selected = true;
                itemsTble.add(cityList1);
                for (int i = 0; i < merchantDetails.details.table_counter.size(); i++) {
                    merchantDetails.details.table_counter.get(i).selected = false;
                }
                itemsTble.addAll(merchantDetails.details.table_counter);
                items1.clear();
                CityList cityList2 = new CityList();
                cityList2.name = "Channel";
                cityList2.selected = true;
                items1.add(cityList2);
                for (int i = 0; i < merchantDetails.details.tag.size(); i++) {
                    merchantDetails.details.tag.get(i).selected = false;
                }
                items1.addAll(merchantDetails.details.tag);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * table_counter is a comma-joined id list. For "3,7", the entries whose id is 3 or 7 are
     * marked selected and every other entry, the placeholder included unless its id is listed, is
     * cleared before the picker opens.
     */
    private void popUpTable(String table_counter) {
        List<String> stringList1 = new ArrayList<>();
        stringList1.addAll(Arrays.asList(table_counter.split(",")));
        for (int i = 0; i < itemsTble.size(); i++) {
            if (stringList1.contains(String.valueOf(itemsTble.get(i).id))) {
                itemsTble.get(i).selected = true;
            } else {
                itemsTble.get(i).selected = false;
            }
        }
        PopupList<CityList> popupList = new PopupList<>(getActivity());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // getSelectedtable also stores the chosen ids in selectTable, so picking here
                // changes what addtoHouse will send.
                tableBox.setText(getSelectedtable(items));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsTble, false, "Select Table/Counter:");
    }

    /**
     * Marks only the entry whose id matches server, compared as text and ignoring case, so the
     * picker opens with the current server selected.
     */
    private void popUpServer(String server) {
        for (int i = 0; i < itemsServer.size(); i++) {
            if (server.equalsIgnoreCase(String.valueOf(itemsServer.get(i).id))) {
                itemsServer.get(i).selected = true;
            } else {
                itemsServer.get(i).selected = false;
            }
        }
        PopupList<CityList> popupList = new PopupList<>(getActivity());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                serverBox.setText(getSelectedServer(items));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServer, false, "Select Service Provider:");
    }

    /**
     * Works like popUpServer, but for the channel list and the entry's channel id.
     */
    private void popupTag(String channel) {
        for (int i = 0; i < items1.size(); i++) {
            if (channel.equalsIgnoreCase(String.valueOf(items1.get(i).id))) {
                items1.get(i).selected = true;
            } else {
                items1.get(i).selected = false;
            }
        }
        PopupList<CityList> popupList = new PopupList<>(getActivity());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                tagbox.setText(getSelectedTag(items));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(items1, false, "Select Channel:");
    }

    /**
     * Returns the name of the first tag whose id matches, compared as text and ignoring case, or
     * an empty string when none matches.
     */
    String getChannelName(String id) {
        for (CityList item : merchantDetails.getUserDetails().tag) {
            if (id.equalsIgnoreCase(String.valueOf(item.id))) {
                return item.name;
            }
        }
        return "";
    }

    /**
     * Same lookup as getChannelName, but over the merchant's server list.
     */
    String getServerName(String id) {
        for (CityList item : merchantDetails.getUserDetails().server) {
            if (id.equalsIgnoreCase(String.valueOf(item.id))) {
                return item.name;
            }
        }
        return "";
    }

    /**
     * Splits id on commas and collects the names of every merchant table whose id is listed, in
     * the order of the merchant's list. For "5,2" with tables 2 "T2" and 5 "Bar", the result is
     * "T2,Bar". With no match the result is "".
     */
    String getTableName(String id) {
        List<String> stringList1 = new ArrayList<>();
        stringList1.addAll(Arrays.asList(id.split(",")));
        String table = "";
        for (CityList item : merchantDetails.getUserDetails().table_counter) {
            if (stringList1.contains(String.valueOf(item.id))) {
                table += item.name + ",";
            }
        }
        // Drops the trailing comma that the loop leaves after the last name.
        if (!table.isEmpty())
            return new StringBuilder(table).deleteCharAt(table.length() - 1).toString();
        else
            return "";
    }

    /**
     * The first selected item decides the result. If it is the "Channel" placeholder, selectTag is
     * cleared. If nothing is selected, selectTag keeps its old value and the box is set to "".
     */
    private String getSelectedTag(List<CityList> items) {
        for (CityList item : items) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Channel")) {
                    selectTag = "";
                    return "";
                } else {
                    selectTag = String.valueOf(item.id);
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Same rule as getSelectedTag, using the "Serviced by" placeholder and selectServer.
     */
    private String getSelectedServer(List<CityList> items) {
        for (CityList item : items) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Serviced by")) {
                    selectServer = "";
                    return "";
                } else {
                    selectServer = String.valueOf(item.id);
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Collects every selected table. If the "Table/Counter" placeholder is met while selected,
     * which happens first because it sits at index 0, selectTable is cleared and "" is returned
     * even if other tables are selected. For ids 2 "T2" and 5 "Bar", selectTable becomes "2,5" and
     * the box shows "T2,Bar".
     */
    private String getSelectedtable(List<CityList> items) {
        String table = "";
        // ids of the tables chosen in this selection only
        String tableIds = "";
        for (CityList item : items) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Table/Counter")) {
                    selectTable = "";
                    return "";
                } else {
                    tableIds = tableIds + item.id + ",";
                    table += item.name + ",";
                }
            }
        }
        // Both strings are trimmed only when something was selected. With no selection,
        // selectTable keeps its earlier value.
        if (!table.isEmpty()) {
            selectTable = new StringBuilder(tableIds).deleteCharAt(tableIds.length() - 1).toString();

            table = new StringBuilder(table).deleteCharAt(table.length() - 1).toString();
        }
        return table;
    }

    /**
     * Sends the assignment for user_id as an "inhouse" entry, using the current selectTag,
     * selectTable and selectServer values and the guest text from the dialog. On success it
     * reloads the queue the same way cancelUMS does.
     */
    public void addtoHouse(String user_id) {
        showDialog(getActivity());
        new ApiManager().service.addInHouse(merchantDetails.details.merchantID,merchantDetails.details.email,user_id,String.valueOf(selectTag),String.valueOf(selectTable),String.valueOf(selectServer),"",no_of_guest_no,"inhouse").enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().message);
                    } else {
                        showToast(response.body().message);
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
    /**
     * Checks the 10-digit number with the server. On success it opens HomeNew2 for that number
     * with QMSactivity.inHouse set; otherwise it shows the server's response text.
     */
    void checkUserAndResolveUser(String mobileNO) {
        showDialog(getActivity(), "Getting user details...");
        new ApiManager().service.checkUserForAddingToLoyalty(merchantDetails.getUserDetails().merchantID,mobileNO,"","").enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // Clears the number before reading the body, so the next 10 digits the
                    // merchant types start a new lookup.
                    mobileEditNum.setText("");
                    Log.d("my response",new Gson().toJson(response.body()));
                    if(!response.body().error) {
                        Intent intent = new Intent(getActivity(), HomeNew2.class);
                        QMSactivity.inHouse = true;
                        intent.putExtra("mobNo", mobileNO);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), response.body().response, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showMyError();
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

}
