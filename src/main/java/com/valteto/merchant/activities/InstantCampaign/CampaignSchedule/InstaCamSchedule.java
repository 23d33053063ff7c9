/*
 * Shows a merchant's scheduled campaigns in three collapsible lists (upcoming, past, cancelled),
 * fetched from the server for one account at a time. When the view is built, the signed-in user is
 * read from stored JSON. From it an account list is made for a checkable popup. The chosen account
 * drives getDataForCampaignList, which stores it in account, shows a loading text and, once the
 * reply arrives, swaps in the three lists and rebuilds their adapters through reloadDataAllData. A
 * tap on a row comes back through onScheduleClicked, which loads that campaign's details and opens
 * them in another screen as JSON.
 */
package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.NewCampaginDetails;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CamDetails;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the ScheduleInterface of all three adapters, so a tap on a row in any list reports back
 * here.
 */
public class InstaCamSchedule extends BaseFragment implements CampaignScheduleAdapter.ScheduleInterface {

    RelativeLayout containerView;
    ViewAnimator viewAnimator;
    private UserLogin merchantDetails;
    CampaignScheduleViewModel viewModel;
    RecyclerView recyclerViewUpcoming, recyclerViewPast, recyclerViewCancelled;
    LinearLayout heading1, heading2, heading3, emailLay;
    TextView emailTitle, emptyView;
    ImageView arrow1, arraow2, arrow3;
    NestedScrollView mainScrollView;

    /**
     * Entries for the account popup; once setEmailAndSegmentData has built it, index 0 holds the
     * "All" entry.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /** The account the list was last asked for, asked for again on resume. */
    String account;
    /**
     * Each successful reply replaces these wholesale, so adapters built earlier keep the older
     * instances until reloadDataAllData sets new ones.
     */
    List<CampaignScheduleDataSubModel> upcomingList = new ArrayList<>(), pastList = new ArrayList<>(), cancelledList = new ArrayList<>();
    CampaignScheduleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cham_schedule, container, false);

        emailTitle = view.findViewById(R.id.overview_email_name);

        heading1 = view.findViewById(R.id.heading1);
        heading2 = view.findViewById(R.id.heading2);
        containerView = view.findViewById(R.id.container);
        heading3 = view.findViewById(R.id.heading3);
        arrow1 = view.findViewById(R.id.arrow1);
        arraow2 = view.findViewById(R.id.arrow2);
        arrow3 = view.findViewById(R.id.arrow3);
        emptyView = view.findViewById(R.id.schedule_empty_text);
        mainScrollView = view.findViewById(R.id.schedule_campaign_scroll);
        // setObserver reads viewModel, so it must run after this line.
        viewModel = ViewModelProviders.of(this).get(CampaignScheduleViewModel.class);
        setObserver();
        emailLay = view.findViewById(R.id.overview_email_lay);
        recyclerViewUpcoming = view.findViewById(R.id.recyclerView1);
        recyclerViewPast = view.findViewById(R.id.recyclerView2);
        recyclerViewCancelled = view.findViewById(R.id.recyclerView3);
        Gson gson = new Gson();


        merchantDetails = gson.fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // Reading details dereferences the parsed user, so the stored user JSON must be present;
        // only a "Merchant" user gets an enabled account selector.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailTitle.setEnabled(true);
        } else {
            emailTitle.setEnabled(false);
            emailLay.setEnabled(false);
        }

        // Needs merchantDetails parsed and emailTitle bound first, since it reads the user and
        // sets the label before starting the first fetch.
        setEmailAndSegmentData();

        emailLay.setOnClickListener(v -> preparePopup(emailList));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is refreshed on every resume, so changes made in the details screen show up on
        // return, for the account last asked for.
        getDataForCampaignList(account);
    }

    void setObserver() {
        // Both observers are tied to this fragment's lifecycle, so they fire only while it is
        // started.
        viewModel.myliveData.observe(this, model -> {
            if (model == null) {
                return;
            }
            if (model.error) {
                showToast("api error bal ");
            }
        });
        viewModel.isError.observe(this, error -> showToast("tower nei bal"));
    }

    private void setEmailAndSegmentData() {
        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            // A sub-account starts checked when it is the user's own email, and every sub-account
            // starts checked for a "Merchant" user.
            emailListItem.cheecked = merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email) ||
                    merchantDetails.details.type.equals("Merchant");
            emailList.add(emailListItem);
        }
        if (merchantDetails.details.type.equals("Merchant")) {
            // A merchant's own email is added as a checked entry before sorting, so it lands in
            // alphabetical order with the rest.
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }
        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem lhs, EmailListItem rhs) {
                return lhs.emailNmae.compareToIgnoreCase(rhs.emailNmae);
            }
        });
        boolean cheecked = merchantDetails.details.type.equals("Merchant");
        // Inserted after the sort so "All" stays first; it starts checked only for merchants.
        emailList.add(0, new EmailListItem(cheecked, "All"));
        // A merchant starts on "All" and anyone else on their own email; that value is what the
        // first request sends.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setText("All");
            getDataForCampaignList("All");
        } else {
            emailTitle.setText(merchantDetails.details.email);
            getDataForCampaignList(merchantDetails.details.email);
        }


    }

    private void preparePopup(List<EmailListItem> emailList) {
        PopupList<EmailListItem> popupList = new PopupList<>(getActivity());
        popupList.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> list) {
                applyFilter(list);
            }
        };
        // These strings match the EmailListItem field names cheecked and emailNmae.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(emailList, false, "Select Account");

    }

    private void applyFilter(List<EmailListItem> emails) {
        String tagsList = new Gson().toJson(emails);
        // The selection counts as empty when the list serialized to JSON has no "true" text in it,
        // and then no request is made.
        if (!tagsList.contains("true")) {
            showToast(R.string.insight_email_blank);
            return;
        }
        setEmail(emails);
    }

    private void setEmail(List<EmailListItem> emails) {
        String email = "";
        int mainCount = 0;
        // The first checked entry names both the label and the request; each further checked entry
        // only adds to mainCount. Example: "All" unchecked, alpha and beta checked and gamma
        // unchecked gives email "alpha", mainCount 1 and the label "alpha + 1 more".
        for (int i = 0; i < emails.size(); i++) {
            if (emails.get(i).cheecked) {
                if (email.equals("")) {
                    // "Others" is shown and sent as "Campaigns & Customer App" in place of its raw
                    // name.
                    if (emails.get(i).emailNmae.equalsIgnoreCase("Others")) {
                        email = "Campaigns & Customer App";
                    } else {
                        email = emails.get(i).emailNmae;
                    }
                } else {
                    mainCount++;
                }
            }
        }
        String tagsList = new Gson().toJson(emails);
        // With no "false" anywhere in the JSON every entry is checked, so the label reads "All"
        // whatever the count.
        if (!tagsList.contains("false")) {
            emailTitle.setText("All");
        } else {
            if (mainCount > 0) {
                emailTitle.setText(email + " + " + String.valueOf(mainCount) + " more");
            } else {
                emailTitle.setText(email);
            }
        }

        // Only the first checked name is sent; the other checked accounts change the label but not
        // the request.
        getDataForCampaignList(email);
    }

    public void expandView(RecyclerView recyclerView, final ImageView imageView) {
        // An arrow at 0 degrees marks an open list and one at 90 degrees a closed list; the
        // visibility check picks which way to toggle.
        if (recyclerView.getVisibility() == View.GONE) {
            ViewAnimator.animate(imageView).rotation(0f).duration(200).start();
            AddUsers.expand(recyclerView);
        } else {
            AddUsers.collapse(recyclerView);
            ViewAnimator.animate(imageView).rotation(90f).duration(200).start();
        }

    }

    public void getDataForCampaignList(String account) {
        // Stored before the call, so onResume repeats this account even while the reply is still
        // pending.
        this.account = account;
        // The loading text stands in for the lists until a callback reaches reloadDataAllData.
        emptyView.setText("Loading..");
        containerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        String merchantID = merchantDetails.getUserDetails().merchantID;
        new ApiManager().service.getScheduledCampaigns(merchantID, account).enqueue(new Callback<CampaignScheduleModel>() {
            @Override
            public void onResponse(Call<CampaignScheduleModel> call, Response<CampaignScheduleModel> response) {
                if (response.isSuccessful()) {
                    // Clearing first means an error flag in the body falls through to the empty
                    // state with "No Data Found.".
                    upcomingList.clear();
                    pastList.clear();
                    cancelledList.clear();
                    if (!response.body().getError()) {
                        upcomingList = response.body().getUpcoming_campaigns();
                        pastList = response.body().getPast_campaigns();
                        cancelledList = response.body().getCancelled_campaigns();
                        reloadDataAllData("No Data Found.");
                    } else {
                        reloadDataAllData("No Data Found.");
                    }
                } else {
                    // An HTTP error status is reported through showApiFailure, and when no list
                    // has rows the "No Internet Connection" text shows.
                    showApiFailure();
                    reloadDataAllData("No Internet Connection");
                }
            }

            @Override
            public void onFailure(Call<CampaignScheduleModel> call, Throwable t) {
                // A transport failure empties all three lists, so the network error text always
                // shows in their place.
                upcomingList.clear();
                pastList.clear();
                cancelledList.clear();
                showToast(R.string.network_error);
                reloadDataAllData(context.getString(R.string.network_error));
            }
        });
    }

    //reload all recyclerview
    private void reloadDataAllData(String msg) {
        // The empty state needs all three lists empty; a single row in any of them shows the whole
        // container.
        if (upcomingList.size() == 0 && pastList.size() == 0 && cancelledList.size() == 0) {
            mainScrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            containerView.setVisibility(View.GONE);
            emptyView.setText(msg);
        } else {
            containerView.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyView.setText(msg);
        }
        // Layout managers and adapters are rebuilt on every reload because the list fields may now
        // point at new instances.
        recyclerViewPast.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewUpcoming.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewCancelled.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewUpcoming.setAdapter(new CampaignScheduleAdapter(getActivity(), upcomingList, false, CampaignDetailsMainMOdel.ScheduleCampaignType.UPCOMING, this));
        recyclerViewPast.setAdapter(new CampaignScheduleAdapter(getActivity(), pastList, false, CampaignDetailsMainMOdel.ScheduleCampaignType.PAST, this));
        // The boolean is true for the cancelled list only; each adapter also gets its list type
        // and this fragment for row taps.
        recyclerViewCancelled.setAdapter(new CampaignScheduleAdapter(getActivity(), cancelledList, true, CampaignDetailsMainMOdel.ScheduleCampaignType.CANCELLED, this));
        // Set again on every reload; each listener replaces the previous one, so a tap still
        // toggles once.
        heading1.setOnClickListener(v -> expandView(recyclerViewUpcoming, arrow1));
        heading2.setOnClickListener(v -> expandView(recyclerViewPast, arraow2));
        heading3.setOnClickListener(v -> expandView(recyclerViewCancelled, arrow3));

    }

    @Override
    public void onScheduleClicked(CampaignDetailsMainMOdel.ScheduleCampaignType type, CampaignScheduleDataSubModel subModel) {
        // A row tap fetches that campaign's details before any screen opens.
        getCampaignDetails(subModel, type);
    }

    private void getCampaignDetails(CampaignScheduleDataSubModel subModel, CampaignDetailsMainMOdel.ScheduleCampaignType type) {
        // The progress dialog is hidden in both callbacks, on success, error or failure alike.
        showDialog(getActivity());
        String merchantID = merchantDetails.getUserDetails().merchantID;
        String loginId = subModel.getLogin_id();
        String campaignID = String.valueOf(subModel.getCampaign_id());
        new ApiManager().service.getScheduledCampaignsDetails(campaignID, merchantID, loginId).enqueue(new Callback<CampaignScheduleDetailsModel>() {
            @Override
            public void onResponse(Call<CampaignScheduleDetailsModel> call, Response<CampaignScheduleDetailsModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // An error reply shows the server's message and opens nothing.
                    if (response.body().getError()) {
                        showToast(response.body().getMessage());
                    } else {
                        Intent intent = new Intent(getActivity(), NewCampaginDetails.class);
                        CampaignDetailsMainMOdel mainMOdel = new CampaignDetailsMainMOdel();
                        mainMOdel.scheduleCampaignType = type;
                        mainMOdel.campaign_details = response.body().getCampaign_details();
                        // The details screen gets a fresh CamDetails with both permission fields
                        // set to "1", next to the loaded details and the row's type.
                        mainMOdel.result = new CamDetails();
                        mainMOdel.campaignId = String.valueOf(subModel.getCampaign_id());
                        mainMOdel.result.coupon_permission = "1";
                        mainMOdel.result.credit_permission = "1";
                        // The whole model travels as one JSON string under "model", with the
                        // campaign name and the source flags as separate extras.
                        intent.putExtra("model", new Gson().toJson(mainMOdel));
                        intent.putExtra("engagename", subModel.getCampaign_name());
                        intent.putExtra("from", "campaign");
                        intent.putExtra("campaingn", true);
                        getActivity().startActivity(intent);
                    }
                } else {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onFailure(Call<CampaignScheduleDetailsModel> call, Throwable t) {
                showToast(R.string.network_error);
                hideDialog();
            }
        });
    }

}
