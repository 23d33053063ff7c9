/*
 * Shows a two-tab queue screen (In-House and Waiting) for the logged-in user and lets a Merchant
 * account narrow the listing by sub-account email. onCreate reads the saved user JSON, builds the
 * email choices, then calls getData. getData's callback stores the response in the static model
 * and rebuilds the ViewPager. The static flags inHouse and isFirst, together with tabpos, decide
 * which tab is selected after each reload: the intent extra decides on the first fetch, and the
 * tab the user last picked decides on later fetches.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.fragments.QmsHomeTab;
import com.valteto.merchant.fragments.QmsWaitingTab;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.QMSListMAinModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the PopupListDone listener, so choices made in the account popup arrive through
 * resultList.
 */
public class QMSactivity extends BaseActivity implements PopupList.PopupListDone<EmailListItem> {

    ViewPager viewPager;
    TabLayout tabLayout;
    TextView emailTitle;
    LinearLayout emailLay;
    List<EmailListItem> emailList = new ArrayList<>();
    private UserLogin merchantDetails;
    /**
     * Written only in resultList after a choice; getData queries with the value of
     * getSelectedEmail() instead.
     */
    public String selectedEmail = "";
    /**
     * Index of the tab the user last selected (0 is In-House, 1 is Waiting); getSelectedEmail
     * copies it into inHouse on every call after the first.
     */
    public int tabpos = 0;
    ImageView back;
    /**
     * Latest queue response, kept static so it outlives this instance; set in getData's success
     * callback and replaced by an empty model on back.
     */
    public static QMSListMAinModel model;
    public static boolean inHouse = true;
    /**
     * Set to true in onCreate so that the first getSelectedEmail call keeps the inHouse value
     * taken from the intent.
     */
    public static boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qms);
        mapAllViews();
        tabLayout.addTab(tabLayout.newTab().setText("In-House"));
        tabLayout.addTab(tabLayout.newTab().setText("Waiting"));
        isFirst = true;
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Moves the tab indicator when the user swipes pages; the tab listener added later handles
        // the opposite direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Requires the user JSON saved under this key, because details and type are dereferenced
        // below without checks.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // When the extra is absent, the screen defaults to the In-House tab.
        if (getIntent().getBooleanExtra("inhouse", true)) inHouse = true;
        else inHouse = false;

        // Only a Merchant account gets an enabled email selector; any other type sees its own
        // email in a disabled row.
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
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getData();

        // Tab taps move the pager and record tabpos, which getSelectedEmail later turns into
        // inHouse so that a reload returns to the same tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                QMSactivity.this.viewPager.setCurrentItem(tab.getPosition());
                tabpos = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Opens the account chooser over emailList; the two strings tell the popup which EmailListItem
     * fields hold the check flag and the label, and the result comes back in resultList.
     */
    private void showEmailPopup() {
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }

        PopupList<EmailListItem> popupList = new PopupList<EmailListItem>(this
        );
        popupList.listener = this;
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(emailList, false, "Select account");

    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        viewPager = findViewById(R.id.viewPager);
        emailTitle = findViewById(R.id.overview_email_name);
        emailLay = findViewById(R.id.overview_email_lay);
        tabLayout = findViewById(R.id.tab_layout_tknnew);
        back = findViewById(R.id.banck);
    }

    /**
     * Walks the TabLayout's first child, the strip of tab views, and sets the asset font on every
     * TextView inside each tab. This depends on that internal view layout and on the font file
     * being present.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(tf);
                }
            }
        }

    }

    /**
     * Builds the chooser list as "All", then the account's own email for a Merchant, then one item
     * per sub-account. For a Merchant with sub-accounts A and B the list is All, own, A, B, all
     * checked, so getSelectedEmail returns "All". For other types "All" is unchecked and only the
     * sub-account whose email matches the user's email, ignoring case, is checked.
     */
    private void setEmailAndSegmentData() {
        // Cleared first so that a rebuild does not duplicate entries.
        emailList.clear();

        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem obj = new EmailListItem();
            obj.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            boolean isDefault = false;
            if (merchantDetails.details.email
                    .equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email))
                isDefault = true;
            if (merchantDetails.details.type.equals("Merchant"))
                isDefault = true;
            obj.cheecked = isDefault;
            emailList.add(obj);
        }

        if (merchantDetails.details.type.equals("Merchant"))
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));

        // Inserted last at index 0, so it ends up ahead of the Merchant's own email.
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        if (merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setText("All");
        } else {
            emailTitle.setText(merchantDetails.details.email);
        }
    }


    /**
     * Serialises emailList to JSON and looks for the text true, so the check passes when any
     * item's cheecked flag is set. On success it updates the title, stores the choice and fetches
     * again.
     */
    @Override
    public void resultList(List<EmailListItem> result) {
        boolean emailSelected = new Gson().toJson(emailList).contains("true");
        if (!emailSelected) {
            showToast("Please select an account");
        } else {
            emailTitle.setText(getSelectedEmail());
            selectedEmail = getSelectedEmail();
            Log.e("selectedEmail", selectedEmail);
            getData();

        }
    }

    /**
     * Returns the emailNmae of the first checked item in list order, or an empty string if none is
     * checked. On every call except the first after onCreate, it also sets inHouse from tabpos,
     * and it always clears isFirst. Example: the screen opens with inhouse false, so the first
     * fetch shows Waiting. If the user then taps In-House (tabpos 0) and picks an account, the
     * next call sets inHouse to true.
     */
    public String getSelectedEmail() {
        if (!isFirst) {
            if (tabpos == 1)
                inHouse = false;
            else inHouse = true;
        }
        isFirst = false;
        String email = "";
        for (EmailListItem obj : emailList) {
            if (obj.cheecked) {
                email = obj.emailNmae;
                break;
            }
        }
        return email;
    }

    /**
     * Shows a progress dialog and requests the queue for the merchant ID and the current email
     * choice; both callbacks hide the dialog. A non-2xx reply calls showMyError, and a network
     * failure calls showApiFailure.
     */
    public void getData() {
        showDialog(this);
        new ApiManager().service.getQmsList(merchantDetails.details.merchantID, getSelectedEmail())
                .enqueue(new Callback<QMSListMAinModel>() {
                    @Override
                    public void onResponse(Call<QMSListMAinModel> call, Response<QMSListMAinModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            model = new QMSListMAinModel();
                            model = response.body();
                            setUPViewPAgger();
                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<QMSListMAinModel> call, Throwable t) {
                        showApiFailure();
                        hideDialog();
                    }
                });

    }

    /**
     * Creates a new adapter on every fetch, so the tab fragments are built anew, then selects the
     * tab that inHouse names. The tab count comes from the two tabs added in onCreate.
     */
    private void setUPViewPAgger() {
        QMSactivity.QmsTabSelectorAdaptor adapter = new QMSactivity.QmsTabSelectorAdaptor
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        if (inHouse) {
            viewPager.setCurrentItem(0);
            tabLayout.getTabAt(0).select();
        } else {
            viewPager.setCurrentItem(1);
            tabLayout.getTabAt(1).select();
        }
        // Runs after the adapter is set, so fonts are applied again on each rebuild.
        changeTabsFont();
    }

    @Override
    public void onBackPressed() {
        // Empties the shared model so that a later visit does not start from this response.
        model = new QMSListMAinModel();
        Intent i = new Intent(this, HomeNew.class);
        // NEW_TASK with CLEAR_TASK clears the task so this screen does not remain on the back
        // stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pager adapter with a fixed page count. Position 0 gives a new QmsHomeTab, 1 gives a new
     * QmsWaitingTab, and any other position gives null, so the count must not exceed 2.
     */
    private class QmsTabSelectorAdaptor extends FragmentStatePagerAdapter {

        int noOFtab;

        public QmsTabSelectorAdaptor(FragmentManager fm, int no) {
            super(fm);
            this.noOFtab = no;
        }

        @Override
        public int getCount() {
            return noOFtab;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    QmsHomeTab inHouse;
                    inHouse = new QmsHomeTab();
                    return inHouse;
                case 1:
                    QmsWaitingTab waiting;
                    waiting = new QmsWaitingTab();
                    return waiting;
                default:
                    return null;
            }
        }
    }

}
