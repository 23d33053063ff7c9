/*
 * Shows the signed-in user's active campaigns, fetched from the server and filtered by account
 * email and by campaign type (auto engagement or instant gratification). onCreateView reads the
 * stored login and builds the account list through setEmailAndSegmentData, which fires the first
 * fetch. It also wires two selection popups. A choice in either popup reruns getData or getIGData,
 * picked by the type label. Returning to the screen with changed static choices in CampaignNewUi
 * does the same. Both fetches refill the shared itemList that the adapter was built over, then
 * switch between the list and the empty view.
 */
package com.valteto.merchant.fragments.engagement_fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.ActiveChamgnAdapter;
import com.valteto.merchant.activities.engagement.CampaignNewUi;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CampaignMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for the email popup through resultList; the type popup uses its own
 * anonymous listener instead.
 */
public class ActvieCamTab extends BaseFragment implements PopupList.PopupListDone<EmailListItem> {

    RecyclerView rcyclervw;
    /**
     * Handed to the adapter by reference in onCreateView, so fetches refresh it by clearing and
     * refilling this same instance rather than replacing it.
     */
    public List<CampaignName> itemList = new ArrayList<>();
    ActiveChamgnAdapter activeChamgnAdapter;
    public TextView empty_view;
    TextView engageGratTitle,emailTitle;
    LinearLayout engageGratLay,emailLay;
    public UserLogin merchantDetails;
    /**
     * Holds two entries, Auto Engagement (initially selected) and Instant Gratification; their
     * selected flags decide the type label through getSelectedField.
     */
    List<CityList> autoengageList;
    /**
     * Set from the email popup; it is still empty when the adapter receives it at creation.
     */
    public String selectedEmail="";
    /**
     * Rebuilt by setEmailAndSegmentData; the cheecked flags mark the chosen account, and
     * getSelectedEmail returns the first flagged entry.
     */
    List<EmailListItem> emailList = new ArrayList<>();
/**
 * Set by the first successful active campaign response, so a recreated view of the same fragment
 * does not fetch again at creation.
 */
boolean isDataLoaded=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_actv_cham, container, false);
        // The login is stored as JSON under this key; details.type and the sub account list drive
        // the account filter below.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        ImageView backIcon = view.findViewById(R.id.banck);
        engageGratLay = view.findViewById(R.id.auto_engagement_lay);
        engageGratTitle = view.findViewById(R.id.auto_engagement_head);
        rcyclervw = view.findViewById(R.id.rcyclervw);
        empty_view = view.findViewById(R.id.empty_view);
        emailTitle = view.findViewById(R.id.overview_email_name);
        emailLay = view.findViewById(R.id.overview_email_lay);

        // only merchant accounts may switch between sub accounts
        if(merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailTitle.setEnabled(true);
        }else {
            emailTitle.setEnabled(false);
            emailLay.setEnabled(false);
        }

        // Runs before the adapter exists, but the fetch it may start is asynchronous, so its
        // callback uses the adapter created just below.
        setEmailAndSegmentData();

        activeChamgnAdapter = new ActiveChamgnAdapter(getContext(), itemList, engageGratTitle.getText().toString(),
                selectedEmail);
        rcyclervw.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rcyclervw.setAdapter(activeChamgnAdapter);

        CityList autoEngagement = new CityList();
        autoEngagement.id = 0;
        autoEngagement.name = "Auto Engagement";
        autoEngagement.selected = true;
        CityList instantGratification = new CityList();
        instantGratification.id = 0;
        instantGratification.name = "Instant Gratification";
        instantGratification.selected = false;
        autoengageList = new ArrayList<>();
        autoengageList.add(autoEngagement);
        autoengageList.add(instantGratification);

        engageGratLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparePopup(autoengageList);
            }
        });
        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailPopup();
            }
        });

        return view;
    }


    private void setEmailAndSegmentData() {
        emailList.clear();

        // Each sub account becomes an entry. It starts checked when it is the user's own address,
        // or whenever the user is a Merchant, in which case every entry starts checked.
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;

            if(merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email)
                    || merchantDetails.details.type.equals("Merchant")){
                emailListItem.cheecked = true;
            }else {
                emailListItem.cheecked = false;

            }

            emailList.add(emailListItem);

        }

        // Sorts the sub accounts alphabetically, ignoring case, before the fixed entries are put
        // in front.
        Collections.sort(emailList,new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem emailListItem, EmailListItem t1) {
                return emailListItem.emailNmae.compareToIgnoreCase(t1.emailNmae);
            }
        });

        // Inserting at index 0 twice gives the order All, own email (Merchant only), then the
        // sorted sub accounts; a Merchant with sub accounts b@x and a@x gets All, own email, a@x,
        // b@x.
        if(merchantDetails.details.type.equals("Merchant")) {
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }
        // All is checked only for a Merchant, so getSelectedEmail yields All for a Merchant and
        // the user's own sub account address for anyone else.
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        if(merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setText("All");
        }else {
            emailTitle.setText(merchantDetails.details.email);
        }

        if(!isDataLoaded)
        getData();
    }

    private void preparePopup(List<CityList> segmentList) {
        PopupList<CityList> popupList = new PopupList<>(getActivity());
        // Selection state lives in the CityList selected flags, so the listener ignores the passed
        // list. It recomputes the label, stores it in CampaignNewUi and refetches by type.
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> stringList) {

                CampaignNewUi.selectedEngageGrat = getSelectedField();
                engageGratTitle.setText(getSelectedField());

                if(getSelectedField().equalsIgnoreCase("Instant Gratification")){
                    getIGData();
                }else {
                    getData();

                }


            }

        };
        // The popup is told by name which field holds the check state and which holds the label.
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(segmentList, false, "Select Type");

    }


    /**
     * Builds the type label from the first selected name plus a count of further selected ones. It
     * returns All Members when the list's JSON holds no false, meaning every entry is selected.
     * With only Auto Engagement selected the JSON holds false and extraCount stays 0, giving Auto
     * Engagement. With nothing selected it returns an empty string.
     */
    public String getSelectedField() {

        String selectedField = "";
        int extraCount = 0;
        for (int i = 0; i < autoengageList.size(); i++) {
            if (autoengageList.get(i).selected) {

                if (selectedField.equals("")) {
                    selectedField = autoengageList.get(i).name;
                } else {
                    ++extraCount;
                }
            }

        }

        if (!new Gson().toJson(autoengageList).contains("false")) {
            return "All Members";

        } else if (extraCount > 0) {
            selectedField += " + " + String.valueOf(extraCount) + " more";
        }

        return selectedField;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A static choice counts as new only when it is non-empty and differs from what the
        // matching title shows.
        boolean selectedEmailAdded =  !CampaignNewUi.selectedEmail.isEmpty() && !CampaignNewUi.selectedEmail.equals(emailTitle.getText());
        boolean selectedTypeAdded =  !CampaignNewUi.selectedEngageGrat.isEmpty() && !CampaignNewUi.selectedEngageGrat.equals(engageGratTitle.getText());


        if(selectedEmailAdded){
            emailTitle.setText(CampaignNewUi.selectedEmail);
            setSelectedEmail(CampaignNewUi.selectedEmail);

        }
        if(selectedTypeAdded){
            engageGratTitle.setText(CampaignNewUi.selectedEngageGrat);
            setSelectedType(CampaignNewUi.selectedEngageGrat);

        }

        // Fetches once even when both choices changed, using the endpoint for the type now
        // selected.
        if(selectedEmailAdded || selectedTypeAdded) {
            if(getSelectedField().equalsIgnoreCase("Instant Gratification")){
                getIGData();
            }else {
                getData();

            }
        }
    }

    /**
     * Marks only the entry whose name equals the given text exactly; a label such as All Members
     * matches none and clears every flag.
     */
    private void setSelectedType(String selectedEngageGrat) {
        for (int i = 0; i < autoengageList.size(); i++) {
            if (autoengageList.get(i).name.equals(selectedEngageGrat)) {
                autoengageList.get(i).selected = true;
            } else {
                autoengageList.get(i).selected = false;
            }
        }
    }

    /**
     * Exact, case-sensitive match on the address; every other entry is unchecked, so at most
     * matching entries stay flagged.
     */
    private void setSelectedEmail(String selectedEmail) {
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).emailNmae.equals(selectedEmail)) {
                emailList.get(i).cheecked = true;
            } else {
                emailList.get(i).cheecked = false;
            }
        }
    }

    private void getData() {
        // The dialog is hidden again in both callbacks, whatever the outcome.
        showDialog(getActivity());
        ApiManager apiManager = new ApiManager();
        // Queries active campaigns for the merchant, passing the chosen account and the user type.
        apiManager.service.getActiveCamList(merchantDetails.details.merchantID, getSelectedEmail(),merchantDetails.details.type).enqueue(new Callback<CampaignMainMOdel>() {
            @Override
            public void onResponse(Call<CampaignMainMOdel> call, Response<CampaignMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // Set before the error check, so a response whose body reports an error also
                    // counts as loaded.
                    isDataLoaded=true;

                    // An error flag shows the empty view but leaves itemList and the adapter
                    // contents as they were.
                    if (response.body().error) {

                        empty_view.setVisibility(View.VISIBLE);
                        rcyclervw.setVisibility(View.GONE);

                    } else {

                        itemList.clear();
                        itemList.addAll(response.body().campaign_list);

                        if (itemList.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            rcyclervw.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            rcyclervw.setVisibility(View.VISIBLE);
                        }

                        // isActiveAE set to true marks the rows as coming from the auto engagement
                        // endpoint; getIGData sets it to false.
                        activeChamgnAdapter.engageName =  engageGratTitle.getText().toString();
                        activeChamgnAdapter.isActiveAE = true;
                        activeChamgnAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<CampaignMainMOdel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }
    /**
     * Same flow as getData against the instant gratification endpoint, except that it never sets
     * isDataLoaded.
     */
    private void getIGData() {
        showDialog(getActivity());
        ApiManager apiManager = new ApiManager();
        apiManager.service.getActiveIGList(merchantDetails.details.merchantID, getSelectedEmail(),merchantDetails.details.type).enqueue(new Callback<CampaignMainMOdel>() {
            @Override
            public void onResponse(Call<CampaignMainMOdel> call, Response<CampaignMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {

                    if (response.body().error) {

                        empty_view.setVisibility(View.VISIBLE);
                        rcyclervw.setVisibility(View.GONE);

                    } else {

                        itemList.clear();
                        itemList.addAll(response.body().campaign_list);

                        if (itemList.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            rcyclervw.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            rcyclervw.setVisibility(View.VISIBLE);
                        }

                        activeChamgnAdapter.engageName =  engageGratTitle.getText().toString();
                        activeChamgnAdapter.isActiveAE = false;
                        activeChamgnAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<CampaignMainMOdel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }



    @Override
    public void resultList(List<EmailListItem> stringList) {
        // Reads emailList rather than the passed list, so it relies on the flags held there. A
        // JSON with no true means no account is checked, and then no fetch happens.
        if (!new Gson().toJson(emailList).contains("true")) {
            showToast("Please select an account");

        } else {
            // Stored statically so that onResume can later compare it with the title and skip an
            // identical refetch.
            CampaignNewUi.selectedEmail = getSelectedEmail();
            emailTitle.setText(getSelectedEmail());
            selectedEmail =  getSelectedEmail();
            Log.e("selectedEmail", selectedEmail);

            if(getSelectedField().equalsIgnoreCase("Instant Gratification")){
                getIGData();
            }else {
                getData();

            }
        }

    }

    /**
     * Returns the first checked entry in list order, so a checked All wins over any sub account;
     * the result is an empty string when nothing is checked.
     */
    private String getSelectedEmail() {

        String selectedEmail = "";
        for (EmailListItem item : emailList) {
            if (item.cheecked) {
                return item.emailNmae;
            }
        }
        return selectedEmail;
    }

    private void showEmailPopup() {
        // Shows a message instead of opening an empty popup.
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList<EmailListItem> popupList = new PopupList<>(getContext());
        // The fragment itself receives the result through resultList.
        popupList.listener = this;
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(emailList, false, "Select account");
    }

}
