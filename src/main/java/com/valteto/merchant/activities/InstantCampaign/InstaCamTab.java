/*
 * Fragment listing instant campaigns for the logged-in user, with an account picker to filter them
 * by email. On view creation it parses the stored user JSON and builds the email choices, then
 * loads the list through getInstantCamList. Picking an account in the popup reloads the list.
 * Results refill itemList, which the RecyclerView adapter shares. The empty view shows when the
 * response flags an error or returns no items. After the first successful load, each onResume
 * reloads the list.
 */
package com.valteto.merchant.activities.InstantCampaign;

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
import com.valteto.merchant.adapter.InstChamgnAdapter;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CampaignMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManagerTest;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstaCamTab extends BaseFragment implements PopupList.PopupListDone<EmailListItem> {
    /**
     * Parsed from the stored "user_data_valteto" JSON in onCreateView; later methods read details
     * from it without a null check.
     */
    public UserLogin merchantDetails;

    /**
     * The adapter holds this same list, so responses clear and refill it in place and then notify
     * the adapter.
     */
    public List<CampaignName> itemList = new ArrayList<>();
    public RecyclerView rcyclervw;
    TextView empty_view;
    InstChamgnAdapter pastChamgnAdapter;
    public String selectedEmail = "";
    LinearLayout emailLay, engageHeadLay;
    TextView emailTitle;
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * Set after the first successful non-error response; onResume reloads only once it is true, so
     * it does not repeat the initial load.
     */
    boolean istoRefrsh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_actv_cham, container, false);
        empty_view = v.findViewById(R.id.empty_view);
        rcyclervw = v.findViewById(R.id.rcyclervw);
        engageHeadLay = v.findViewById(R.id.auto_engagement_lay);
        engageHeadLay.setVisibility(View.GONE);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // selectedEmail and istoRefrsh are passed by value, so the adapter starts with "" and
        // false; later emails reach it through setEmail.
        pastChamgnAdapter = new InstChamgnAdapter(getActivity(), itemList, selectedEmail, istoRefrsh);
        rcyclervw.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rcyclervw.setAdapter(pastChamgnAdapter);

        emailTitle = v.findViewById(R.id.overview_email_name);
        emailLay = v.findViewById(R.id.overview_email_lay);
        // Only Merchant users can open the account picker.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailTitle.setEnabled(true);
        } else {
            emailTitle.setEnabled(false);
            emailLay.setEnabled(false);
        }
        setEmailAndSegmentData();
        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmailPopup();
            }
        });
        return v;
    }
    /**
     * Each sub-account entry is checked if it matches the user's email or the user is a Merchant.
     * A Merchant also gets their own email added, and "All" goes first, checked only for
     * Merchants. Example: a Merchant with two sub-accounts gets All, own email, sub1 and sub2, all
     * checked, so the request uses "All".
     */
    private void setEmailAndSegmentData() {
        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            emailListItem.cheecked = merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email) || merchantDetails.details.type.equals("Merchant");
            emailList.add(emailListItem);
        }
        if (merchantDetails.details.type.equals("Merchant")) {
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }

        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        if (merchantDetails.details.type.equals("Merchant"))
            emailTitle.setText("All");
        else
            emailTitle.setText(merchantDetails.details.email);

        getDatanew();
    }

    /**
     * Requests the list with the merchant ID, the first checked email and an access role of
     * "Merchant" or "Employee", showing a progress dialog until a response or failure arrives.
     */
    private void getDatanew() {
        showDialog(getActivity());
        String access = "";
        if (!merchantDetails.details.type.equalsIgnoreCase("Merchant"))
            access = "Employee";
        else
            access = "Merchant";
        new ApiManagerTest().service.getInstantCamList(merchantDetails.details.merchantID, getSelectedEmail(), access).enqueue(new Callback<CampaignMainMOdel>() {
            @Override
            public void onResponse(Call<CampaignMainMOdel> call, Response<CampaignMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // Cleared before the error check, so an error response also drops the previous
                    // entries.
                    itemList.clear();


                    if (response.body().error) {
                        empty_view.setVisibility(View.VISIBLE);
                        rcyclervw.setVisibility(View.GONE);
                    } else {
                        itemList.addAll(response.body().campaign_list);
                        istoRefrsh = true;

                        if (itemList.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            rcyclervw.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            rcyclervw.setVisibility(View.VISIBLE);
                        }
                        pastChamgnAdapter.setEmail(getSelectedEmail());


                        pastChamgnAdapter.notifyDataSetChanged();

                    }
                } else
                    showMyError();
            }

            @Override
            public void onFailure(Call<CampaignMainMOdel> call, Throwable t) {
                showApiFailure();

                hideDialog();
            }
        });
    }

    /**
     * Checks emailList rather than the passed list; its JSON must contain "true", as a checked
     * entry gives. Otherwise a toast asks for an account and nothing reloads.
     */
    @Override
    public void resultList(List<EmailListItem> list) {
        if (!(new Gson().toJson(emailList).contains("true"))) {
            showToast("Please select an account");
        } else {
            emailTitle.setText(getSelectedEmail());
            selectedEmail = getSelectedEmail();
            Log.e("selectedEmail", selectedEmail);
            getDatanew();
        }
    }

    /**
     * "All" sits at index 0, so it wins whenever it is checked; returns "" when nothing is
     * checked.
     */
    private String getSelectedEmail() {
        for (EmailListItem item :
                emailList) {
            if (item.cheecked)
                return item.emailNmae;
        }
        return "";
    }

    /**
     * The popup is given the checked and title field names as strings, so these must match
     * EmailListItem's fields.
     */
    private void showEmailPopup() {
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList<EmailListItem> popupList = new PopupList<>(getContext());
        popupList.listener = this;
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(emailList, false, "Select account");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (istoRefrsh) {
            getDatanew();
        }
    }
}
