/*
 * Shows a list of past campaigns for the logged-in account, filtered by engagement type and by
 * account email. onCreateView reads the stored login JSON and builds the email filter list through
 * setEmailAndSegmentData, which also starts the first fetch. It then wires an adapter over
 * itemList and two popups. Each filter change, whether from a popup or from the static selections
 * in CampaignNewUi checked in onResume, calls getIGData for Instant Gratification or getData
 * otherwise. Both fetches refill itemList in place, show either the empty view or the list, and
 * refresh the adapter with the current type title.
 */
package com.valteto.merchant.fragments.engagement_fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.engagement.CampaignNewUi;
import com.valteto.merchant.adapter.PastChamgnAdapter;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CampaignMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManagerTest;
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

public class PastCamTab extends BaseFragment implements PopupList.PopupListDone<EmailListItem> {


    public RecyclerView rcyclervw;
    /**
     * Both fetch callbacks refill this list with clear and addAll, so the list object handed to
     * the adapter in onCreateView is the one that changes before notifyDataSetChanged.
     */
    public List<CampaignName> itemList = new ArrayList<>();
    TextView empty_view, engageGratTitle, emailTitle;
    public UserLogin merchantDetails;
    LinearLayout engageGratLay, emailLay;
    /**
     * Holds two fixed options, Auto Engagement and Instant Gratification; their selected flags are
     * the engagement type state that getSelectedField reads.
     */
    List<CityList> autoengageList;
    /**
     * Copied from getSelectedEmail when the account popup returns; it is still empty when passed
     * to the adapter in onCreateView.
     */
    public String selectedEmail = "";
    PastChamgnAdapter pastChamgnAdapter;
    /**
     * Filter options in display order: "All" first, then the merchant's own email for Merchant
     * logins, then sub-accounts sorted case-insensitively; the cheecked flags mark the current
     * choice.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * setEmailAndSegmentData starts getData only while this is false.
     */
    boolean isDataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_actv_cham, container, false);

        empty_view = view.findViewById(R.id.empty_view);
        rcyclervw = view.findViewById(R.id.rcyclervw);
        engageGratLay = view.findViewById(R.id.auto_engagement_lay);
        engageGratTitle = view.findViewById(R.id.auto_engagement_head);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        //Filter Email Address
        emailTitle = view.findViewById(R.id.overview_email_name);
        emailLay = view.findViewById(R.id.overview_email_lay);
        // Only a login of type "Merchant" gets an active account filter; for other logins the
        // layout and title are disabled and show their own email.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailTitle.setEnabled(true);
        } else {
            emailTitle.setEnabled(false);
            emailLay.setEnabled(false);
        }

        // Must run after emailTitle is found, since it sets its text; it also enqueues the first
        // past-campaign fetch, whose callback uses pastChamgnAdapter created just below.
        setEmailAndSegmentData();


        // The type label starts as the layout's text for engageGratTitle; the fetch callbacks
        // overwrite engageName with the current title before each refresh.
        pastChamgnAdapter = new PastChamgnAdapter(getActivity(), itemList, engageGratTitle.getText().toString(), selectedEmail);
        rcyclervw.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rcyclervw.setAdapter(pastChamgnAdapter);

        //prepare Auto/IG data for popup
        CityList autoen = new CityList();
        // Both options share id 0, so the selection code tells them apart by name; Auto Engagement
        // starts selected, matching the default fetch through getData.
        autoen.id = 0;
        autoen.name = "Auto Engagement";
        autoen.selected = true;
        CityList gartify = new CityList();
        gartify.id = 0;
        gartify.name = "Instant Gratification";
        gartify.selected = false;

        autoengageList = new ArrayList<>();
        autoengageList.add(autoen);
        autoengageList.add(gartify);

        engageGratLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preparePopup(autoengageList);
            }
        });

        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmailPopup();
            }
        });


        return view;
    }


    /**
     * Rebuilds emailList from the stored login data. Example for a Merchant with sub-accounts b@x
     * and A@x: every sub-account is checked and the sort gives A@x, b@x. The merchant email and
     * then "All" are pushed to the front, giving All, merchant, A@x, b@x, all checked, so
     * getSelectedEmail returns "All". For other types only the sub-account matching the login
     * email is checked, and "All" is unchecked.
     */
    private void setEmailAndSegmentData() {

        //Set Email Address
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // Cleared first so a repeat call does not duplicate entries.
        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem item = new EmailListItem();
            item.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            item.cheecked = merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email) || merchantDetails.details.type.equals("Merchant");
            emailList.add(item);
        }

        // Sorting happens before the front insertions so "All" and the merchant email stay on top.
        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem lhs, EmailListItem rhs) {
                return lhs.emailNmae.compareToIgnoreCase(rhs.emailNmae);
            }
        });

        if (merchantDetails.details.type.equals("Merchant")) {
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));

        if (merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setText("All");
        } else {
            emailTitle.setText(merchantDetails.details.email);
        }

        if (!isDataLoaded) {
            getData();
        }

    }

    /**
     * The listener ignores the list it receives and reads the type back from autoengageList's
     * flags through getSelectedField. It publishes the type to CampaignNewUi.selectedEngageGrat
     * for onResume to compare, then fetches from the matching endpoint.
     */
    private void preparePopup(List<CityList> listPopup) {

        PopupList<CityList> popup = new PopupList<CityList>(getActivity());
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                CampaignNewUi.selectedEngageGrat = getSelectedField();
                engageGratTitle.setText(getSelectedField());
                if (getSelectedField().equalsIgnoreCase("Instant Gratification")) {
                    getIGData();
                } else {
                    getData();
                }

            }
        };
        // These strings equal the CityList field names that hold the check flag and the label.
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup(listPopup, false, "Select Type");
    }


    //Get selected engagement type
    public String getSelectedField() {
        // Builds a label from the selected flags: the first selected name, plus " + N more" for
        // each further one, or "All Members" when the serialized list has no false value. With
        // only Auto Engagement selected, the JSON still holds false from the other option and
        // count is 0, so the result is "Auto Engagement". With both selected it is "All Members",
        // and with none it is an empty string.
        String data = "";
        int count = 0;
        for (int i = 0; i < autoengageList.size(); i++) {
            if (autoengageList.get(i).selected) {
                if (data.equals("")) {
                    data = autoengageList.get(i).name;
                } else {
                    count++;
                }

            }
        }

        //Check if all selected
        if (!new Gson().toJson(autoengageList).contains("false")) {
            return "All Members";
        }
        //check if more than one selected
        if (count > 0) {
            return data + " + " + String.valueOf(count) + " more";
        }
        return data;
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean empailChage = false;
        // An empty static value means no selection has been published yet, so the local state is
        // kept; a value that differs from the shown title is applied here.
        if (!CampaignNewUi.selectedEmail.isEmpty() && !CampaignNewUi.selectedEmail.equals(emailTitle.getText())) {
            empailChage = true;
        }
        boolean engageGratChage = false;
        if (!CampaignNewUi.selectedEngageGrat.isEmpty() && !CampaignNewUi.selectedEngageGrat.equals(engageGratTitle.getText())) {
            engageGratChage = true;
        }

        if (empailChage) {
            emailTitle.setText(CampaignNewUi.selectedEmail);
            setSelectedEmail(CampaignNewUi.selectedEmail);

        }
        if (engageGratChage) {
            engageGratTitle.setText(CampaignNewUi.selectedEngageGrat);
            setSelectedType(CampaignNewUi.selectedEngageGrat);
        }
        // At most one fetch runs even if both filters changed, and the endpoint is chosen by the
        // type set through setSelectedType.
        if (empailChage || engageGratChage) {
            if (getSelectedField().equalsIgnoreCase("Instant Gratification")) {
                getIGData();
            } else {
                getData();
            }
        }

    }

    /**
     * Fetches past Auto Engagement campaigns for the merchant ID, selected email and login type.
     * An error flag in the body or a non-success HTTP status shows the empty view. A transport
     * failure shows the API failure message and leaves the list as it was.
     */
    private void getData() {
        showDialog(getActivity());
        ApiManagerTest manager = new ApiManagerTest();
        manager.service.getPastCamList(merchantDetails.details.merchantID, getSelectedEmail(), merchantDetails.details.type).enqueue(new Callback<CampaignMainMOdel>() {
            @Override
            public void onResponse(Call<CampaignMainMOdel> call, Response<CampaignMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    isDataLoaded = false;
                    if (response.body().error) {
                        empty_view.setVisibility(View.VISIBLE);
                        rcyclervw.setVisibility(View.GONE);
                    } else {


                        itemList.clear();

                        itemList.addAll(response.body().campaign_list);

                        // An empty campaign_list counts as no data and shows the empty view.
                        if (itemList.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            rcyclervw.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            rcyclervw.setVisibility(View.VISIBLE);
                        }

                        // Set before notifyDataSetChanged so rebound rows use the current type
                        // title.
                        pastChamgnAdapter.engageName = engageGratTitle.getText().toString();
                        pastChamgnAdapter.notifyDataSetChanged();

                    }

                } else {

                    empty_view.setVisibility(View.VISIBLE);
                    rcyclervw.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<CampaignMainMOdel> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });
    }

    /**
     * Follows the same flow as getData against the Instant Gratification endpoint, but does not
     * touch isDataLoaded.
     */
    private void getIGData() {
        showDialog(getActivity());
        ApiManagerTest manager = new ApiManagerTest();
        manager.service.getPastIGList(merchantDetails.details.merchantID, getSelectedEmail(), merchantDetails.details.type).enqueue(new Callback<CampaignMainMOdel>() {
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
                        pastChamgnAdapter.engageName = engageGratTitle.getText().toString();
                        pastChamgnAdapter.notifyDataSetChanged();

                    }

                } else {
                    empty_view.setVisibility(View.VISIBLE);
                    rcyclervw.setVisibility(View.GONE);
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
     * Shows the account picker over emailList; this fragment is the listener, so the choice
     * arrives in resultList.
     */
    private void showEmailPopup() {

        // Stops with a toast instead of opening an empty popup.
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList<EmailListItem> popup = new PopupList<EmailListItem>(getContext());
        popup.listener = this;
        popup.isChecked = "cheecked";
        popup.itemTitle = "emailNmae";
        popup.showMyPopup(emailList, false, "Select account");
    }

    //Mark the matching engagement type as selected
    private void setSelectedType(String data) {
        // Makes the selection exclusive by exact name: "Instant Gratification" gives [false,
        // true]. A name matching neither option clears both, and getSelectedField then returns an
        // empty string.
        for (int i = 0; i < autoengageList.size(); i++) {
            if (autoengageList.get(i).name.equals(data)) {
                autoengageList.get(i).selected = true;

            } else {
                autoengageList.get(i).selected = false;
            }

        }
    }

    private void setSelectedEmail(String data) {
        // Makes an exclusive, case-sensitive match on the email text; "All" checks only the All
        // entry.
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).emailNmae.equals(data)) {
                emailList.get(i).cheecked = true;

            } else {
                emailList.get(i).cheecked = false;
            }

        }
    }

    private String getSelectedEmail() {
        // Returns the first checked entry in list order, or an empty string when none is checked;
        // because "All" sits at index 0, it wins whenever it is checked.
        String emailId = "";


        for (EmailListItem item : emailList) {
            if (item.cheecked) {
                emailId = item.emailNmae;
                break;
            }
        }
        return emailId;
    }


    @Override
    public void resultList(List<EmailListItem> list) {
        // Scans the serialized list for a true flag, that is, whether any entry is checked; with
        // none checked, no fetch is made.
        if (!new Gson().toJson(emailList).contains("true")) {
            showToast("Please select an account");
        } else {
            selectedEmail = getSelectedEmail();
            // Published to CampaignNewUi so onResume can compare it against the shown title.
            CampaignNewUi.selectedEmail = getSelectedEmail();
            emailTitle.setText(selectedEmail);
            Log.e("selectedEmail", selectedEmail);

            // Refetches with the new email, using the endpoint for the current type.
            if (getSelectedField().equalsIgnoreCase("Instant Gratification")) {
                getIGData();
            } else {
                getData();
            }

        }
    }
}
