/*
 * Builds the merchant's home screen from the login JSON stored in App. It sets up the drawer
 * through HomeDrawer, wires the tiles, the search box, the social links, the first-run hint and
 * the full-figure switch, and routes each tap to another screen. Two taps talk to the server
 * first: add-member looks the typed number up before opening AddUsers, and the table tile fetches
 * the outlet's sections before opening TableViewMainActivity. Other screens steer this one through
 * the static toBeRefreshed flag and Constants.HOME_CONST, which onResume checks and resets. Back
 * closes an open drawer; otherwise it must be pressed twice within two seconds to leave.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.adroitandroid.chipcloud.ChipCloud;
import com.valteto.merchant.GMS.GmsSystem;
import com.valteto.merchant.GMS.table.TableViewMainActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.Insight.MySegments.MySegmentsActivity;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.activities.billingTiles.BillListActivityHome;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;
import com.valteto.merchant.activities.birthday_anniversary.BirthDayAni;
import com.valteto.merchant.activities.engagement.CampaignNewUi;
import com.valteto.merchant.adapter.BanarAdapter;
import com.valteto.merchant.adapter.SocialAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.feedback.FeedBackOverVIew;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.SocialListArraymodel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.overview.OverviewMainActivity;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: the customer search (a customer opens in HomeNew2), the tiles of the
 * merchant's report, marketing and billing screens, and the drawer (HomeDrawer: accounts, log-out,
 * SMS balances, pending loyalty requests) with the social links. The customer-profile views that
 * HomeNew_ViewBinding also binds sit in the hidden profile_scroll_view.
 */
public class HomeNew extends BaseActivity implements View.OnClickListener {

    /**
     * Set by other screens so that onResume reloads the drawer's counts and balances.
     */
    public static boolean toBeRefreshed = false;
    /**
     * Set in onCreate from the login type; being public static, it keeps the last value set while
     * the process lives.
     */
    public static boolean isEmployee = false;
    /**
     * The QR that QRShowFrag shows; HomeDrawer makes it from the merchant's code.
     */
    public static Bitmap qrImageBitmap;

    /**
     * This field and the views declared after it, up to smsCallBalLay, are filled by
     * ButterKnife.bind in onCreate and are null until that call.
     */
    View sms_border;
    ImageView ivNotiBtn;
    TextView toolbarTitle;
    LinearLayout userview;
    LinearLayout pg_view;
    LinearLayout root;
    LinearLayout promo_click;
    ImageView ivMenuBtn;
    ImageView ivMenuScan;
    DrawerLayout drawerLayout;
    NavigationView drawer;
    CircleImageView profilePic;
    NestedScrollView mainView;
    TextView headerEmail;
    ImageView headerScanImage;
    RelativeLayout pendingReqLay;
    RelativeLayout smsLimitLay;
    RelativeLayout pendingCountLay;
    TextView pendingCountTxt;
    TextView logout;
    RecyclerView multiUserRev;
    LinearLayout multiUserLay;
    LinearLayout multiUserAdd;
    ImageView drawerEmailDrop;
    LinearLayout drawerEmailLay;
    LinearLayout sms_bal_ly;
    TextView promoBal;
    TextView transBal;
    LinearLayout social_lay;
    LinearLayout socialclick;
    LinearLayout social_add;
    RecyclerView social_lay_rv;
    ImageView social_expnd;
    LinearLayout feedback_box;
    LinearLayout bday_box;
    LinearLayout rectification_box;
    LinearLayout segmentLay;
    Switch show_full_fegure_switch;
    TextView customerName;
    TextView customerCredit;
    TextView customerLastVisit;
    LinearLayout tuto_view;
    LinearLayout rwd_lay;
    LinearLayout lifetimeValidityInputLay;
    LinearLayout anniLay;
    LinearLayout globelSaveLay;
    LinearLayout addRedeemButton;
    LinearLayout taglay;
    LinearLayout commentButtonLay;
    LinearLayout customerDetailsButtonLay;
    LinearLayout campaigns_click;
    LinearLayout take_pic;
    LinearLayout sms_Cham_click;
    LinearLayout commentLay;
    LinearLayout home_CES;
    LinearLayout home_birth;
    LinearLayout birth_ani_box;
    LinearLayout insite_click;
    LinearLayout tmpTableView;
    LinearLayout home_whats_new;
    LinearLayout call_bal_ly;
    LinearLayout report_view;
    LinearLayout addCredits;
    LinearLayout redeemCredits;
    LinearLayout verifyCode;
    LinearLayout expand_segment;
    LinearLayout sendCoupons;
    LinearLayout inHouse;
    LinearLayout eWallet;
    LinearLayout adv_overview;
    LinearLayout expand_userdetails;
    LinearLayout user_detail_lay;
    LinearLayout expand_memberdetails;
    LinearLayout mem_detail_lay;
    ImageView profileImageCustomer;
    TextView customerRewardsRedeemed;
    TextView customerLifetime;
    TextView customerAddMember;
    TextView customerCardType;
    ImageView customerReward;
    ImageView customerCart;
    TextView customerEmail;
    TextView customerMobile;
    TextView customerGender;
    TextView customerPincode;
    TextView customerBirthDay;
    TextView customerMarital;
    TextView customerAnniDay;
    TextView customerTotalBillings;
    TextView customerTotalVisits;
    TextView customerRewardUsed;
    TextView customerCouponUsed;
    TextView addCreditBtnTxt;
    TextView redeemCreditBtnTxt;
    TextView callbal;
    TextView memValTxt;
    TextView valiTilTxt;
    TextView memNumTxt;
    TextView noteTxt;
    TextView tagTxt;
    EditText customerEtValidity;
    EditText mobileEditNum;
    EditText referralCodeEdt;
    EditText customerCommentText;
    EditText membershipNumber;
    EditText tag1;
    EditText tag2;
    EditText tag3;
    EditText tag4;
    ImageView customerCommentButton;
    ImageView customerGenderIcon;
    ImageView customerMaritalIcon;
    ImageView removeTag;
    ImageView segadd;
    ImageView customerAddTag;
    ImageView go_Button;
    ImageView editMem;
    ImageView add_expand_mem;
    ImageView add_expand;
    ScrollView scrollView;
    View focusReq;
    RadioGroup customerGValidity;
    RadioButton customerGbUnlimited;
    RadioButton customerGbCustom;
    Button cancelComment;
    Button saveComment;
    Button saveDetails;
    Button cancelDetails;
    Button globelSave;
    Button globelCancel;
    ChipCloud chipCloud;
    LinearLayout smsCallBalLay;

    /**
     * These two views are looked up by hand in onCreate, not by the binding.
     */
    CountryCodePicker countryCodePicker;
    RecyclerView bannerRv;
    DBManager dbManager;
    /**
     * Parsed once in onCreate; the search, add-member, table and tile methods all read the
     * merchant id, outlet id and permissions from it.
     */
    UserLogin merchantDetails;
    HomeDrawer homeDrawer;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Pair of BaseActivity.collapse; AddUsers holds the animation.
     */
    public static void expand(View v) {
        // The animation lives in AddUsers; this only forwards to it.
        AddUsers.expand(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        // The bind must come after setContentView because it searches the window's views, and
        // every bound field used below depends on it.
        ButterKnife.bind(this);

        countryCodePicker = findViewById(R.id.ccp);
        bannerRv = findViewById(R.id.banner_rv);
        dbManager = new DBManager(this);
        // A stored login is required here: the lines below read merchantDetails.details directly.
        merchantDetails = new Gson().fromJson(App.getString(Constants.USER_DATA), UserLogin.class);
        // The match is exact and case-sensitive.
        isEmployee = merchantDetails.details.type.equals("Employee");
        toolbarTitle.setText(dbManager.getBusinessName());
        // An empty code keeps the picker's default country; any other value must be a plain number
        // such as "91", or parseInt throws NumberFormatException.
        if (!merchantDetails.details.internationpermission.country_code.equals("")) {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        }

        // The drawer receives its views in three setUp calls before the first refresh near the end
        // of onCreate.
        homeDrawer = new HomeDrawer(this);
        homeDrawer.setUp(profilePic, headerEmail, headerScanImage, drawerEmailLay, drawerEmailDrop, multiUserLay,
                multiUserRev, multiUserAdd, logout);
        homeDrawer.setUpPending(pendingReqLay, pendingCountLay, pendingCountTxt);
        homeDrawer.setUpSmsBalance(promoBal, transBal, callbal);
        // The call balance belongs to the call-OTP service.
        call_bal_ly.setVisibility(merchantDetails.details.call_otp_permission == 1 ? View.VISIBLE : View.GONE);
        // The toggle goes by current visibility: GONE expands, and any other state collapses.
        smsLimitLay.setOnClickListener(v -> {
            if (smsCallBalLay.getVisibility() == View.GONE) {
                expand(smsCallBalLay);
            } else {
                BaseActivity.collapse(smsCallBalLay);
            }
        });

        ivMenuBtn.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        ivNotiBtn.setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
        ivMenuScan.setOnClickListener(v -> {
            // Set before leaving, so onResume reloads the drawer when the scan screen returns.
            toBeRefreshed = true;
            startActivity(new Intent(this, ScanActivity.class));
        });

        setSocialLinks();
        socialclick.setOnClickListener(v -> {
            if (social_lay_rv.getVisibility() == View.GONE) {
                expand(social_lay_rv);
                social_expnd.setImageResource(R.drawable.minus);
            } else {
                BaseActivity.collapse(social_lay_rv);
                social_expnd.setImageResource(R.drawable.fab_add);
            }
        });
        social_add.setOnClickListener(v -> startActivity(new Intent(this, SocialLink.class)));

        // The switch starts from the stored FULL_FIGURE value, and each change is written back at
        // once.
        show_full_fegure_switch.setChecked(App.getBoolean(Constants.FULL_FIGURE));
        show_full_fegure_switch.setOnCheckedChangeListener((buttonView, isChecked) -> App.putBoolean(Constants.FULL_FIGURE, isChecked));

        // The hint shows until it is tapped once.
        tuto_view.setVisibility(App.getBoolean(Constants.isFst) ? View.VISIBLE : View.GONE);
        // Storing false keeps the hint hidden on later launches too.
        tuto_view.setOnClickListener(v -> {
            tuto_view.setVisibility(View.GONE);
            App.putBoolean(Constants.isFst, false);
        });

        go_Button.setOnClickListener(v -> searchCustomer());
        // Only the Done key searches and is consumed with true; other actions return false and
        // keep their default handling.
        mobileEditNum.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                searchCustomer();
                return true;
            }
            return false;
        });

        bannerRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The banners come from the login's ewardblogs and are set only once per activity
        // creation.
        bannerRv.setAdapter(new BanarAdapter(this, merchantDetails.details.ewardblogs));

        setTiles();
        // This is the only unconditional refresh; later ones happen in onResume when toBeRefreshed
        // is set.
        homeDrawer.refresh();

        // A push about a loyalty request opens the pending requests.
        if ("request".equals(getIntent().getStringExtra("actPos"))) {
            // Calling equals on the literal is safe when the extra is absent.
            startActivity(new Intent(this, PendindReq.class));
        }
    }

    /**
     * Tiles whose screens need a permission show only when the login carries it, checked the way
     * HomeNew2 (qms, feedback), CampaignUserList (bulk_sms) and InsightNew (sku_permission) check
     * them.
     */
    void setTiles() {
        // The permission object is turned into JSON text and searched by substring, so the word
        // counts wherever it appears in that text.
        String permissions = new Gson().toJson(merchantDetails.details.permission);
        // One visibility value drives all three queue-related tiles.
        int qms = permissions.contains("qms") ? View.VISIBLE : View.GONE;
        findViewById(R.id.home_gms).setVisibility(qms);
        findViewById(R.id.home_qms).setVisibility(qms);
        findViewById(R.id.home_in_house).setVisibility(qms);
        // Feedback needs both the permission word and feedback_permission equal to 1.
        feedback_box.setVisibility(permissions.contains("feedback") && merchantDetails.details.feedback_permission == 1 ? View.VISIBLE : View.GONE);
        sms_Cham_click.setVisibility(permissions.contains("bulk_sms") ? View.VISIBLE : View.GONE);
        int sku = permissions.contains("sku_permission") ? View.VISIBLE : View.GONE;
        findViewById(R.id.home_sku).setVisibility(sku);
        findViewById(R.id.home_sku_analysis).setVisibility(sku);

        // Every id here must exist in activity_home_new, since the loop calls setOnClickListener
        // on each lookup result, and each one needs a matching case in onClick to do anything;
        // hidden tiles still get the listener.
        int[] tiles = {R.id.home_over, R.id.adv_overview, R.id.home_insight, R.id.home_insight_report, R.id.home_seg,
                R.id.home_promo, R.id.home_cam, R.id.home_sms, R.id.ces_home, R.id.home_birth, R.id.feedback_box,
                R.id.home_rectification, R.id.tmpTableView, R.id.home_billing, R.id.home_bill_list, R.id.home_gms,
                R.id.home_qms, R.id.home_in_house, R.id.home_add_member, R.id.home_leaderboard, R.id.home_trend,
                R.id.home_sku, R.id.home_sku_analysis, R.id.home_my_segments, R.id.home_program, R.id.home_whats_new};
        for (int id : tiles) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through and do nothing.
        switch (v.getId()) {
            case R.id.home_over:
                open(OverviewMainActivity.class);
                break;
            case R.id.adv_overview:
                open(AdvanceOverview.class);
                break;
            case R.id.home_insight:
                open(InsightNew.class);
                break;
            case R.id.home_insight_report:
                open(InsightActivity.class);
                break;
            case R.id.home_seg:
                open(SegmentNew.class);
                break;
            case R.id.home_promo:
                open(PromoOnePageUI.class);
                break;
            case R.id.home_cam:
                open(CampaignNewUi.class);
                break;
            case R.id.home_sms:
                open(InsTantCampaign.class);
                break;
            case R.id.ces_home:
                open(CesActivity.class);
                break;
            case R.id.home_birth:
                open(BirthDayAni.class);
                break;
            case R.id.feedback_box:
                open(FeedBackOverVIew.class);
                break;
            case R.id.home_rectification:
                open(ReportActivityNew.class);
                break;
            case R.id.tmpTableView:
                openTableView();
                break;
            case R.id.home_billing:
                open(OrderMainActivityHome.class);
                break;
            case R.id.home_bill_list:
                open(BillListActivityHome.class);
                break;
            case R.id.home_gms:
                // The GMS screen is opened on its first tab (tab = 0), with the same slide
                // transition that open() uses.
                Intent gms = new Intent(this, GmsSystem.class);
                gms.putExtra("tab", 0);
                startActivity(gms);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.home_qms:
                open(QMSactivity.class);
                break;
            case R.id.home_in_house:
                open(InHouse.class);
                break;
            case R.id.home_add_member:
                // The number comes from the search box, so the user types it there before tapping
                // this tile.
                addMember();
                break;
            case R.id.home_leaderboard:
                open(LeaderBoardNew.class);
                break;
            case R.id.home_trend:
                open(TrendAnalycysNew.class);
                break;
            case R.id.home_sku:
                open(SkuInsight.class);
                break;
            case R.id.home_sku_analysis:
                open(SKUanalysis.class);
                break;
            case R.id.home_my_segments:
                open(MySegmentsActivity.class);
                break;
            case R.id.home_program:
                open(ProgramOverViewNew.class);
                break;
            case R.id.home_whats_new:
                open(WhatsNew.class);
                break;
        }
    }

    void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // The transition must be set right after startActivity to apply to this change of screen.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Opens HomeNew2 for the typed number, with the extras the customer lists pass. An Indian
     * number needs 10 digits and no leading 0, as in HomeNew2.
     */
    void searchCustomer() {
        // The permission is checked before the number, so a login without checkuserdetails never
        // sees the number error.
        if (!dbManager.verifyPermissions("checkuserdetails")) {
            Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = mobileEditNum.getText().toString().trim();
        String country = countryCodePicker.getSelectedCountryCode();
        // Only the ends are trimmed. With country "91", "9876543210" passes, while "0987654321"
        // (leading 0) and "987654321" (9 digits) fail; with any other code, any non-empty text
        // passes.
        if (mobile.equals("") || (country.equals("91") && (mobile.length() != 10 || mobile.startsWith("0")))) {
            Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        // The box is cleared only once the number has passed, so a rejected number stays for
        // correction.
        mobileEditNum.setText("");
        Intent intent = new Intent(this, HomeNew2.class);
        intent.putExtra("mobNo", mobile);
        intent.putExtra("country", country);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * AddUsers shows a looked-up customer (extra KEY_INPUT_USER), so the number typed in the phone
     * box is looked up first, as the queue screen does before it opens a profile.
     */
    void addMember() {
        String mobile = mobileEditNum.getText().toString().trim();
        // Unlike searchCustomer, only emptiness is checked here; the server decides whether the
        // number is valid.
        if (mobile.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog(this);
        // The lookup uses the login's merchant and outlet and the picker's current country code.
        new ApiManager().service.checkUserForAddingToLoyalty(merchantDetails.details.merchantID, mobile,
                merchantDetails.details.outletId, countryCodePicker.getSelectedCountryCode()).enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                hideDialog();
                if (!response.isSuccessful()) {
                    showApiFailure();
                } else if (response.body().error) {
                    showToast(response.body().response);
                } else {
                    Intent intent = new Intent(HomeNew.this, AddUsers.class);
                    intent.putExtra(AddUsers.KEY_INPUT_USER, new Gson().toJson(response.body()));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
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
     * The table view needs the outlet's sections, so they are fetched for the login's outlet first,
     * as AddtoGms does.
     */
    void openTableView() {
        showDialog(this);
        // The sections are requested for the login's own outlet only.
        new ApiManager().service.feedbackResponseOtletWisedata(merchantDetails.details.merchantID,
                merchantDetails.details.outletId).enqueue(new Callback<OutletWiseData>() {
            @Override
            public void onResponse(Call<OutletWiseData> call, Response<OutletWiseData> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // Here a server-side error goes to showMyError, not to a toast of the server
                    // text as in addMember.
                    if (response.body().error) {
                        showMyError();
                    } else {
                        Intent intent = new Intent(HomeNew.this, TableViewMainActivity.class);
                        // The receiving screen gets the full response as JSON plus the outlet id
                        // it was fetched for.
                        intent.putExtra("outletData", new Gson().toJson(response.body()));
                        intent.putExtra("outletId", merchantDetails.details.outletId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<OutletWiseData> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * The links SocialLink saves under SOCIAL_LINKS; a link opens in WebViewActivity, the "blank"
     * entry (shown as an add button) opens SocialLink.
     */
    void setSocialLinks() {
        // When nothing is saved under SOCIAL_LINKS, Gson returns null and a new empty model stands
        // in, so the adapter is still set.
        SocialListArraymodel socialListArraymodel = new Gson().fromJson(App.getString(Constants.SOCIAL_LINKS), SocialListArraymodel.class);
        if (socialListArraymodel == null) {
            socialListArraymodel = new SocialListArraymodel();
        }
        SocialAdapter socialAdapter = new SocialAdapter(this, socialListArraymodel.socialListModels);
        socialAdapter.setOnItemClickListener((view, socialListModel) -> {
            // The entry named "blank" acts as the add button; every other entry is passed on whole
            // as JSON.
            if (socialListModel.social_name.equals("blank")) {
                startActivity(new Intent(this, SocialLink.class));
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("SocialLink", new Gson().toJson(socialListModel));
                startActivity(intent);
            }
        });
        social_lay_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        social_lay_rv.setAdapter(socialAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is refreshed before the flag is cleared, so each request causes one reload.
        if (toBeRefreshed) {
            homeDrawer.refresh();
            toBeRefreshed = false;
        }
        // SocialLink sets HOME_CONST after saving the links.
        if (Constants.HOME_CONST) {
            setSocialLinks();
            Constants.HOME_CONST = false;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press without touching the exit flag.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // A second press while the flag is still set leaves the screen through the default
        // behaviour.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        // Example: a press at 0 s shows the toast, and a press at 1.5 s exits; a press at 2.5 s
        // instead finds the flag reset and shows the toast again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }
}
