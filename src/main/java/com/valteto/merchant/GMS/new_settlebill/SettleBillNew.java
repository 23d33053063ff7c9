/*
 * Settles one guest entry's bill. The guest item and credit balance arrive as intent extras, and
 * the operator enters a subtotal, an optional bill number, a coupon and a credit redemption. Text
 * watchers and switch listeners keep netBillAmount (subtotal less coupon) and netBillPayAmount
 * (that less credits) in step. The settle button goes through callGenerateApi and
 * checkAllOtpCondition, which either posts the bill at once or requests an OTP that the popup then
 * verifies. Both successful routes store the returned dump id and open PaymentActivity. Coupon
 * flags, couponValue, billAmount, tempId and repeat are fields shared between these calls, so the
 * order of calls changes what is sent.
 */
package com.valteto.merchant.GMS.new_settlebill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valteto.merchant.OrderModule.PaymentActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.contracts.ApplyCouponContract;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.availablecredits.AvailableCreditAPIService;
import com.valteto.merchant.models.coupon.ApplyCouponListAPIService;
import com.valteto.merchant.models.coupon.ApplyCouponsModel;
import com.valteto.merchant.models.coupon.ListOfCouponsAPIService;
import com.valteto.merchant.models.listcoupons.ListOfCoupons;
import com.valteto.merchant.models.listcoupons.Token;
import com.valteto.merchant.models.otps.GenerateApiService;
import com.valteto.merchant.models.otps.GenerateOTPModel;
import com.valteto.merchant.models.otps.GenerateWithOutOTPModel;
import com.valteto.merchant.models.otps.VerifyOTPApiService;
import com.valteto.merchant.models.otps.VerifyOtpsModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApplyCouponContract so the coupon list adapter can pass a chosen coupon code back
 * through applyCoupon. Coupons typed by hand in the popup take the same route.
 */
public class SettleBillNew extends BaseActivity implements ApplyCouponContract {
    /**
     * netBillAmount holds the subtotal less any coupon, and netBillPayAmount holds that figure
     * less redeemed credits. The credit watcher parses netBillAmount's text with Double.valueOf,
     * so it must hold a plain number whenever credits are typed; an empty or non-numeric value
     * throws NumberFormatException.
     */
    TextView settleNewBill,dateTimeBeforeSettle,netBillAmount,userNameAndNumberView,channelTextview,tableView,sectionView,serverName,coverText,availableBalance,overview_applied_coupon, netBillPayAmount,couponAmount,minusRedemLogo;
    LinearLayout autoBillLayout,onlyuser_lay,apply_coupon_lay,applied_couponlay;
    ImageView cancelSettleBill,divider,imgViewOutlet,needMoreInfo,discardTheCoupon;
    EditText getBillNumber,subTotalAmount,creditRedemValue;
    Switch switchCredit;


    /**
     * billAmount is loaded from the subtotal in getApiForListOfCoupons, then replaced by the
     * server's bill amount in applyCouponInBill and reduced there by the coupon. couponValue is
     * the applied coupon's value and is 0.0 when none is applied. maxVal turns the percentage
     * max_redeem_gbill into a fraction of the bill.
     */
    double  billAmount=0.0, couponValue=0.0,maxVal=100.0;
    /**
     * True when the merchant's autobil setting equals "Yes". When it is false, setAllVariables
     * shows autoBillLayout and callGenerateApi then insists on a bill number. Both settle calls
     * send it as "1" or "0".
     */
    boolean isAutoBillPermissionEnable;
    public UserLogin merchantDetails;
    /**
     * Coupon popup created by applyCouponPopup and dismissed by applyCouponInBill after any
     * onSuccess reply. A new Dialog replaces it each time the popup opens.
     */
    Dialog dialog;
    /**
     * Kept in a field so that setTextWatcher, and the subtotal watcher when the subtotal is
     * cleared, can detach it while they write creditRedemValue. Without that, writing the field
     * would run the redemption logic on the program's own value.
     */
    TextWatcher textWatcher;
    /**
     * Read from DBManager. verifyCodePer decides whether the apply-coupon layout opens the coupon
     * list, and redeemPointsPer decides whether the credit switch can be turned on at all.
     */
    Boolean verifyCodePer, redeemPointsPer;
    DBManager dbManager;
    /**
     * Tokens shown in the coupon popup. The list starts empty and is replaced only when the coupon
     * list call returns a non-empty list.
     */
    ArrayList<Token> tokenArrayList;
    GenerateApiService generateOtpApiService;
    ApplyCouponListAPIService applyCouponListAPIService;
    ListOfCouponsAPIService listOfCouponsAPIService;
    AvailableCreditAPIService availableCreditAPIService;
    VerifyOTPApiService verifyOTPApiService;



    String phoneNumber="",coverId="";
    /**
     * Stays "0" until a generate call succeeds. After that it holds the server's temp id, which
     * getVerifyOtp sends with the code and later generate calls send back.
     */
    String tempId="0";
    /**
     * "0" marks a first OTP request from the settle button and "1" a resend from the popup.
     * onSuccess in generateOtpApi opens the OTP popup only for "0", so a resend refreshes tempId
     * without stacking a second popup.
     */
    String repeat="0";
    String gms_Id="";
    String user_id = "";
    String merchantID = "";
    String loginId="";
    String server = "", channel = "", service = "", table = "", section = "";
    String outletId = "";
    /**
     * "1" while credit redemption is active and "0" when the switch is turned off. Both settle
     * calls send it as the redeem flag.
     */
    String creeditReedemPermission="0";
    /**
     * Cover count text, or "N/A" when the guest item's cover is "0". Both settle calls send "0" in
     * place of "N/A".
     */
    String cover = "";
    /**
     * Set by applyCoupon and cleared when the coupon reply is an error, when the coupon is
     * discarded or when the subtotal changes. An empty code is sent when no coupon applies.
     */
    String couponCode="";
    String userName="";
    String couponName="";

    /**
     * isCouponApplied is true only when a coupon took part of the bill but not all of it.
     * isCuApplied is set after any non-error coupon reply, and isCuAppliedCu is set when a code is
     * typed by hand in the popup. checkAllOtpCondition reads isCuApplied and isCuAppliedCu to
     * decide whether an OTP is needed.
     */
    boolean isCouponApplied = false;
    boolean isCreditApply = false;
    boolean isCuApplied = false;
    boolean isCuAppliedCu = false;

    GmSItem gmSItem;

    /**
     * Copied from sms_skip in the merchant details. When it is 1, checkAllOtpCondition sends every
     * bill without an OTP, whatever coupons or credits apply.
     */
    int otp_Skip=0;
    int checkFetch = 0;


    /**
     * The order of these calls matters. Views must be bound before setAllVariables writes text and
     * visibility to them, and the listeners are attached last because they read the permission
     * flags, availBal and the merchant limits loaded before them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_bill_new);
        setALlLayoutsId();
        setAllVariables();
        getAllDataFromIntent();
        setBrandImage();
        setALlListeners();

    }

    /**
     * Also creates the empty token list and the OTP verify service, so both exist before any
     * listener can use them.
     */
    void setALlLayoutsId(){
        tokenArrayList = new ArrayList<>();
        getBillNumber=findViewById(R.id.getBillNumber);
        dateTimeBeforeSettle=findViewById(R.id.dateTimeBeforeSettle);
        cancelSettleBill=findViewById(R.id.banck);
        creditRedemValue=findViewById(R.id.creditRedemValue);
        serverName=findViewById(R.id.serverName);
        overview_applied_coupon=findViewById(R.id.overview_applied_coupon);
        coverText=findViewById(R.id.coverText);

        onlyuser_lay=findViewById(R.id.onlyuser_lay);

        channelTextview=findViewById(R.id.channelTextview);
        tableView=findViewById(R.id.tableView);
        sectionView=findViewById(R.id.sectionView);
        autoBillLayout=findViewById(R.id.autoBillLayout);
        divider=findViewById(R.id.divider);
        switchCredit = findViewById(R.id.switchCredit);
        subTotalAmount = findViewById(R.id.subTotalAmount);
        needMoreInfo = findViewById(R.id.needMoreInfo);
        minusRedemLogo = findViewById(R.id.minusRedemLogo);
        settleNewBill=findViewById(R.id.settleNewBill);
        imgViewOutlet=findViewById(R.id.imgViewOutlet);
        userNameAndNumberView=findViewById(R.id.userNameAndNumberView);
        netBillAmount=findViewById(R.id.netBillAmount);
        netBillPayAmount=findViewById(R.id.netBillPayAmount);
        applied_couponlay=findViewById(R.id.applied_coupon_lay);
        couponAmount=findViewById(R.id.couponAmount);
        availableBalance=findViewById(R.id.availableBalance);
        discardTheCoupon=findViewById(R.id.discardTheCoupon);
        verifyOTPApiService=new VerifyOTPApiService();
        apply_coupon_lay=findViewById(R.id.apply_coupon_lay);
    }

    /**
     * The quoted 'th' is literal text, so it follows every day number, including 01 and 02. The
     * pattern uses the default locale for the month name and AM/PM marker. The result fills the
     * date line in the header.
     */
    @Override
    public String parseDateToddMMyyyy() {
        return new SimpleDateFormat("dd'th' MMM, yyyy | h:mm a").format(new Date());
    }
     /**
      * Credit balance parsed from the AVIALBAL extra. Every cap on redemption, and the choice of
      * which switch listener to attach, compares against this value.
      */
     double availBal;
    /**
     * Loads the merchant settings from JSON stored by App and the guest item from the GMS_ITEM
     * extra, then fills the header views. Several values are parsed with Double.parseDouble or
     * Double.valueOf; a missing or non-numeric AVIALBAL extra or maxallow_redeem_trans throws and
     * the activity does not start.
     */
    void setAllVariables(){
        dbManager =new DBManager(SettleBillNew.this);
        verifyCodePer=dbManager.verifyPermissions("verifycuponcode");
        redeemPointsPer=dbManager.verifyPermissions("redeempoints");
        // The merchant details deserialised here supply the ids, permissions and redemption limits
        // (mim_balance_redeem, max_redeem_gbill, maxallow_redeem_trans, limit_max_redeem) used by
        // the listeners and the settle calls.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        otp_Skip=merchantDetails.details.sms_skip;
        Log.d("OTPAINA", merchantDetails.details.sms_skip +"***");



        generateOtpApiService=new GenerateApiService();
        outletId=merchantDetails.details.outletId;
        listOfCouponsAPIService=new ListOfCouponsAPIService();
        applyCouponListAPIService=new ApplyCouponListAPIService();
        availableCreditAPIService=new AvailableCreditAPIService();
         // Per-transaction credit limit. It only takes part in capping when limit_max_redeem is
         // "Yes".
         maxRedeemValue=Double.parseDouble(merchantDetails.getUserDetails().maxallow_redeem_trans);
        String gmItem = getIntent().getStringExtra("GMS_ITEM");
         availBal= Double.valueOf(getIntent().getStringExtra("AVIALBAL"));
        // The balance is shown cast to int, so 250.75 appears as 250. availBal itself keeps the
        // fraction for the comparisons that follow.
        availableBalance.setText("(Available Balance: "+ (int) availBal+")");
        gmSItem = new Gson().fromJson(gmItem,GmSItem.class);

        // The comparison is exact and case-sensitive, so any value other than "Yes" shows the bill
        // number layout.
        isAutoBillPermissionEnable = merchantDetails.getUserDetails().autobil.equals("Yes");
        if(!isAutoBillPermissionEnable){
            autoBillLayout.setVisibility(View.VISIBLE);
        }
        merchantID = String.valueOf(merchantDetails.details.merchantID);
        gms_Id = String.valueOf(gmSItem.gms_id);
        user_id = String.valueOf(gmSItem.user_id);
        phoneNumber= String.valueOf(gmSItem.mobile);




       String notapp = "N/A";

        // Each list's names are joined with commas, so servers A and B become "A,B", while an
        // empty list gives "N/A". The same pattern follows for table, section, channel and
        // service. The joined strings are shown in the header and sent unchanged to both settle
        // calls.
        ArrayList<CityList> server = (ArrayList<CityList>) gmSItem.server;
        if (server.isEmpty()) {
            this.server = "N/A";

        } else {
            for (int i = 0; i < server.size(); i++) {
                if (i == 0)
                    this.server = "" + server.get(i).name;
                else
                    this.server = this.server + "," + server.get(i).name;

            }
        }

        ArrayList<CityList> table = (ArrayList<CityList>) gmSItem.table;
        if (table.isEmpty()) {
            this.table = notapp;

        } else {
            for (int i = 0; i < table.size(); i++) {
                if (i == 0)
                    this.table = table.get(i).name;
                else
                    this.table = this.table + "," + table.get(i).name;

            }
        }

        ArrayList<CityList> section = (ArrayList<CityList>) gmSItem.section;
        if (section.isEmpty()) {
            this.section = notapp;

        } else {
            for (int i = 0; i < section.size(); i++) {
                if (i == 0)
                    this.section = section.get(i).name;
                else
                    this.section = this.section + "," + section.get(i).name;

            }
        }

        ArrayList<CityList> channel = (ArrayList<CityList>) gmSItem.channel;
        if (channel.isEmpty()) {
            this.channel = notapp;


        } else {
            for (int i = 0; i < channel.size(); i++) {
                if (i == 0)
                    this.channel = channel.get(i).name;
                else
                    this.channel = this.channel + "," + channel.get(i).name;

            }
        }

        ArrayList<CityList> service = (ArrayList<CityList>) gmSItem.service;
        if (service.isEmpty()) {
            this.service = notapp;

        } else {
            for (int i = 0; i < service.size(); i++) {
                if (i == 0)
                    this.service = service.get(i).name;
                else
                    this.service = this.service + "," + service.get(i).name;


            }
        }
        // A cover of "0" becomes "N/A" here. The settle calls turn "N/A" back into "0".
        if (!gmSItem.cover.equals("0")) {
            cover = gmSItem.cover;

        } else {
            cover = notapp;


        }

        userName=gmSItem.name;

        serverName.setText(this.server);
        channelTextview.setText(this.channel);
        // The raw gmSItem.cover is shown here rather than the cover field, so a zero cover appears
        // as "0", not "N/A".
        coverText.setText(gmSItem.cover);
        tableView.setText(this.table);
        dateTimeBeforeSettle.setText(parseDateToddMMyyyy());
        sectionView.setText(this.section);

        // With no phone number there is no member to show, so the user row and its divider are
        // hidden.
        if(phoneNumber.equals(""))
        {
            userNameAndNumberView.setVisibility(View.GONE);
            onlyuser_lay.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        else
        {
            onlyuser_lay.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            userNameAndNumberView.setVisibility(View.VISIBLE);
        }



        // Shows the phone number alone when the name is empty, otherwise the phone number, a bar
        // and the name.
        userNameAndNumberView.setText(userName.isEmpty() ? phoneNumber : phoneNumber+" | "+userName);
        Log.d("SEVER", this.server+"***");
        Log.d("SEVERTABLE", this.table+"***");
        Log.d("SEVERUS", user_id+"***");
        Log.d("SEVERSEC", this.section+"***");
        Log.d("SEVERCHAN", this.channel+"***");
        Log.d("SEVERSERVICE", this.service+"***");
        // The merchant's email is sent as the login id in every API call from this screen.
        loginId=merchantDetails.details.email;


    }

    /**
     * Wires the back button, the credit switch and credit watcher, the coupon and info buttons,
     * the subtotal watcher and the settle button. Which switch listener is attached depends on the
     * permission flags and on availBal, all of which are fixed before this runs.
     */
    void setALlListeners(){
        cancelSettleBill.setOnClickListener(view -> {
            finish();
            
        });
        // Without the redeempoints permission in DBManager, turning the switch on turns it
        // straight back off and shows a toast. The nested setChecked(false) calls the listener
        // again with false, which does nothing. No credit watcher is attached in this case.
        if(!redeemPointsPer)
        {
            switchCredit.setOnCheckedChangeListener((compoundButton, b) -> {
                if(b)
                {
                    switchCredit.setChecked(false);
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                }

            });
        }
        else
        {
            ArrayList<String> redeemPermission=merchantDetails.details.permission;
            // Redemption also needs redeempoints in the merchant's own permission list. When it is
            // missing, the switch is blocked by the last listener.
            if(redeemPermission.contains("redeempoints")) {
                double  minimumBalanceRedeem= Double.parseDouble(merchantDetails.getUserDetails().mim_balance_redeem);

                Log.d("REEDDD", minimumBalanceRedeem+"");
                Log.d("REEDDD", availBal+"");
                // There are three outcomes: a zero balance refuses redemption, a balance above the
                // minimum starts with the switch on, and anything else refuses with the minimum in
                // the message. The test is strict, so a minimum of 100 with a balance of exactly
                // 100 is refused.
                if(availBal!=0) {

                    if (availBal > minimumBalanceRedeem) {
                        // setChecked(true) runs before this listener is attached, so it does not
                        // fire now and isCreditApply stays false. checkAllOtpCondition reads the
                        // switch itself, so the settle decision still sees credits as on.
                        switchCredit.setChecked(true);
                        creeditReedemPermission = "1";
                        isCreditApply = false;
                        switchCredit.setOnCheckedChangeListener((compoundButton, b) -> {
                            if (b) {
                                creeditReedemPermission = "1";
                                isCreditApply = true;

                                creditRedemValue.setEnabled(true);
                            } else {
                                isCreditApply = false;
                                // Turning redemption off clears the field through setTextWatcher
                                // so the watcher does not fire. The field is then disabled and the
                                // payable goes back to the coupon-adjusted net bill.
                                if (creditRedemValue.isEnabled()) {
                                    setTextWatcher("");
                                    creditRedemValue.setEnabled(false);
                                }
                                netBillPayAmount.setText(netBillAmount.getText().toString());
                                creeditReedemPermission = "0";

                            }

                        });

                    } else {
                        switchCredit.setOnCheckedChangeListener((compoundButton, b) -> {
                            if (b) {
                                switchCredit.setChecked(false);
                                creditRedemValue.setEnabled(false);
                                showToast("You need at least " + (int) minimumBalanceRedeem + " to redeem");
                            }

                        });

                    }
                }
                else {
                    switchCredit.setOnCheckedChangeListener((compoundButton, b) -> {
                        if (b) {
                            switchCredit.setChecked(false);
                            creditRedemValue.setEnabled(false);
                            showToast("You do not have sufficient credits to redeem");
                        }

                    });
                }
                // Recomputes the payable each time the credit field changes. Typed credits are
                // capped by the member balance, the percentage of the bill the merchant allows
                // and, when limit_max_redeem is not "No", the per-transaction limit. When the
                // entry exceeds the cap, the field is rewritten to the cap with the cursor at its
                // end, and netBillPayAmount becomes the bill less the cap.
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence redeemValue, int i, int i1, int i2) {

                        // A non-empty entry is checked against the caps. An empty field falls to
                        // the else branch below, which resets both totals from the subtotal.
                        if (redeemValue.length()>0) {
                            minusRedemLogo.setVisibility(View.VISIBLE);
                            double allBillValue = Double.valueOf(netBillAmount.getText().toString());
                            double redeemValues =creditRedemValue.getText().toString().isEmpty()? 0:Double.valueOf(creditRedemValue.getText().toString());
                            // max_redeem_gbill is a percentage. A bill of 800 with a setting of 25
                            // gives a share of 800 * 25 / 100 = 200.
                            double maximumRedemValue=Double.parseDouble(merchantDetails.getUserDetails().max_redeem_gbill);

                            // share of the bill that may be paid with credits
                            double   discount = allBillValue * maximumRedemValue / maxVal;



                            Log.d("CREEAVAIL", allBillValue+"");
                            Log.d("CREEAVAIL", redeemValues+"");
                            Log.d("CREEAVAIL", maximumRedemValue+"");
                            Log.d("CREEAVAIL", discount+"");
                            // "No" means no per-transaction limit, so the cap is the smaller of
                            // the balance and the percentage share. Any other value takes the else
                            // branch, which also applies maxRedeemValue.
                            if(merchantDetails.getUserDetails().limit_max_redeem.equals("No")) {

                                Log.d("AVAILBALL", availBal+"");
                                Log.d("AVAILBALLPER", discount+"");
                                // A local copy is clamped so the availBal field stays the full
                                // balance. A balance of 500 with a share of 200 gives a cap of
                                // 200.
                                double availBal = SettleBillNew.this.availBal;
                                if (availBal > discount) {
                                    availBal = discount;


                                }
                                if(availBal<redeemValues)
                                {
                                    // A 100% limit means the balance is the binding cap, so the
                                    // payable becomes the bill less the cap and the field is reset to the cap.
                                    if(maximumRedemValue==100)
                                    {
                                        showToast("Credits to be redeemed cannot be more than redeemable balance");

                                        // String.valueOf of a double always contains a '.', so
                                        // this takes the digits after it: 800.0 gives "0", 799.5
                                        // gives "5" and 799.25 gives "25". Only a single "0" takes
                                        // the whole-number branch with int arithmetic. Every other
                                        // case, including exponent forms such as "0E7", is
                                        // rounded.
                                        String checking = String.valueOf(allBillValue);
                                        String valueAfter = checking.substring(checking.indexOf('.') + 1);

                                        if (valueAfter.length() == 1) {

                                            if (valueAfter.contains("0")) {

                                                // Whole bill: both values are cast to int, so a bill
                                                // of 800 and a cap of 200.6 give a payable of 600
                                                // and a field of "200".
                                                netBillPayAmount.setText(String.valueOf((int) allBillValue - (int) availBal));
                                                setTextWatcher(String.valueOf((int) availBal), String.valueOf((int) availBal).length());


                                            } else {

                                                // Fractional bill: a bill of 799.5 and a cap of 200
                                                // give Math.round(599.5) = 600. The field is written
                                                // as "200.0", because the cap is still a double.
                                                netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - availBal)));
                                                setTextWatcher(String.valueOf(availBal), String.valueOf(availBal).length());

                                            }

                                        } else {
                                            netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - availBal)));
                                            setTextWatcher(String.valueOf(availBal), String.valueOf(availBal).length());

                                        }

                                    }
                                    else
                                    {
                                        // A percentage below 100 shows the percentage in the
                                        // toast. The capped value is written rounded, not as the
                                        // raw double.
                                        showToast(" Max credits that can be redeemed  " + String.valueOf((int) maximumRedemValue) +"%");

                                        String checking = String.valueOf(allBillValue);
                                        String valueAfter = checking.substring(checking.indexOf('.') + 1);

                                        if (valueAfter.length() == 1) {

                                            if (valueAfter.contains("0")) {

                                                netBillPayAmount.setText(String.valueOf((int) allBillValue - (int) availBal));
                                                setTextWatcher(String.valueOf((int) availBal), String.valueOf((int) availBal).length());


                                            } else {

                                                netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - availBal)));
                                                setTextWatcher(String.valueOf(Math.round(availBal)), String.valueOf(Math.round(availBal)).length());

                                            }

                                        } else {
                                            netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - availBal)));
                                            setTextWatcher(String.valueOf(Math.round(availBal)), String.valueOf(Math.round(availBal)).length());

                                        }


                                    }

                                }
                                else {
                                    // Within the cap, less than one unit left to pay is treated as
                                    // zero. A bill of 300 with 299.5 entered leaves 0.5, so the
                                    // payable becomes 0 and the field is reset to the whole bill,
                                    // "300".
                                    if ((allBillValue - redeemValues) < 1) {
                                        showToast("Net Bill Amount is 0");
                                        String checking = String.valueOf(allBillValue);
                                        String valueAfter = checking.substring(checking.indexOf('.') + 1);

                                        if (valueAfter.length() == 1) {

                                            if (valueAfter.contains("0")) {
                                                netBillPayAmount.setText(String.valueOf(0));
                                                setTextWatcher(String.valueOf((int) allBillValue));


                                            } else {
                                                netBillPayAmount.setText(String.valueOf(0));
                                                setTextWatcher(String.valueOf((allBillValue)));

                                            }
                                        } else {
                                            netBillPayAmount.setText(String.valueOf(0));
                                            setTextWatcher(String.valueOf((allBillValue)));
                                        }
                                    } else {
                                        // Otherwise the payable is the plain difference, not
                                        // rounded: 300 less 120 shows "180.0".
                                        netBillPayAmount.setText(String.valueOf(allBillValue - redeemValues));
                                    }
                                }
                            }

                            else{
                                Log.d("AVAILBALL", availBal+"");
                                Log.d("AVAILBALLPER", discount+"");
                                // With a per-transaction limit, the cap is the smallest of
                                // maxallow_redeem_trans, the percentage share and the balance.
                                // Example: limit 300, share 400 and balance 500 give 300.
                                double   discount1 = maxRedeemValue;
                                if (maxRedeemValue > discount) {discount1    = discount;}
                                if (discount1 > availBal) {discount1 = availBal;}
                                // The same over-cap handling as the no-limit branch, except that
                                // the message and subtraction depend on which limit set discount1.
                                if(discount1<redeemValues)
                                {

                                    if(maximumRedemValue==100)
                                    {
                                        showToast("Credits to be redeemed cannot be more than redeemable balance");

                                        String checking = String.valueOf(allBillValue);
                                        String valueAfter = checking.substring(checking.indexOf('.') + 1);

                                        if (valueAfter.length() == 1) {

                                            if (valueAfter.contains("0")) {

                                                netBillPayAmount.setText(String.valueOf((int) allBillValue - (int) discount1));
                                                setTextWatcher(String.valueOf((int)discount1), String.valueOf((int) discount1).length());


                                            } else {

                                                netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - discount1)));
                                                setTextWatcher(String.valueOf(discount1), String.valueOf(discount1).length());

                                            }

                                        } else {
                                            netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - discount1)));
                                            setTextWatcher(String.valueOf(discount1), String.valueOf(discount1).length());

                                        }

                                    }
                                    else if(discount1==maxRedeemValue)
                                    {
                                        showToast(" Max credits that can be redeemed  " + maxRedeemValue);

                                        String checking = String.valueOf(allBillValue);
                                        String valueAfter = checking.substring(checking.indexOf('.') + 1);

                                        if (valueAfter.length() == 1) {

                                            if (valueAfter.contains("0")) {

                                                // (int) allBillValue minus the double maxRedeemValue
                                                // is still a double, so the payable text reads like
                                                // "700.0".
                                                netBillPayAmount.setText(String.valueOf((int) allBillValue - maxRedeemValue));
                                                setTextWatcher(String.valueOf((int) discount1), String.valueOf((int) discount1).length());


                                            } else {

                                                netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - maxRedeemValue)));
                                                setTextWatcher(String.valueOf(Math.round(discount1)), String.valueOf(Math.round(discount1)).length());

                                            }

                                        } else {
                                            netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - maxRedeemValue)));
                                            setTextWatcher(String.valueOf(Math.round(discount1)), String.valueOf(Math.round(discount1)).length());

                                        }



                                    }
                                    else
                                    {
                                        // Reached when the percentage share or the balance was the
                                        // binding cap. The toast quotes the percentage.
                                        showToast(" Max credits that can be redeemed  " + String.valueOf((int) maximumRedemValue) +"%");

                                        String checking = String.valueOf(allBillValue);
                                        String valueAfter = checking.substring(checking.indexOf('.') + 1);

                                        if (valueAfter.length() == 1) {

                                            if (valueAfter.contains("0")) {

                                                // Mixing an int bill with the double cap gives a
                                                // double, so whole bills show a payable such as
                                                // "600.0".
                                                netBillPayAmount.setText(String.valueOf((int) allBillValue - discount1));
                                                setTextWatcher(String.valueOf((int) discount1), String.valueOf((int) discount1).length());


                                            } else {

                                                netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - discount1)));
                                                setTextWatcher(String.valueOf(Math.round(discount1)), String.valueOf(Math.round(discount1)).length());

                                            }

                                        } else {
                                            netBillPayAmount.setText(String.valueOf(Math.round(allBillValue - discount1)));
                                            setTextWatcher(String.valueOf(Math.round(discount1)), String.valueOf(Math.round(discount1)).length());

                                        }


                                    }
                                    Log.d("Hello", discount+"");

                                }
                                else {

                                    // Same near-zero handling as the no-limit branch: a remainder
                                    // under 1 makes the payable 0 and resets the field to the
                                    // bill.
                                    if ((allBillValue - redeemValues) < 1) {
                                        showToast("Net Bill Amount is 0");
                                        String checking = String.valueOf(allBillValue);
                                        String valueAfter = checking.substring(checking.indexOf('.') + 1);

                                        if (valueAfter.length() == 1) {

                                            if (valueAfter.contains("0")) {
                                                netBillPayAmount.setText(String.valueOf(0));
                                                setTextWatcher(String.valueOf((int) allBillValue));


                                            } else {
                                                netBillPayAmount.setText(String.valueOf(0));
                                                setTextWatcher(String.valueOf((allBillValue)));

                                            }
                                        } else {
                                            netBillPayAmount.setText(String.valueOf(0));
                                            setTextWatcher(String.valueOf((allBillValue)));
                                        }
                                    } else {
                                        netBillPayAmount.setText(String.valueOf(allBillValue - redeemValues));
                                    }
                                }
                            }

                        } else {
                            // The empty credit field restores both totals to the subtotal less
                            // couponValue, e.g. 500 less a coupon of 100 gives "400.0". An empty
                            // subtotal here throws NumberFormatException.
                            double netBill = (Double.valueOf(subTotalAmount.getText().toString()) - couponValue);
                            netBillPayAmount.setText(String.valueOf(netBill));
                            netBillAmount.setText(String.valueOf(netBill));
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Parses netBillAmount after every credit change, so a non-numeric net
                        // bill text throws here as well.
                        double checking1 = Double.valueOf(netBillAmount.getText().toString());

                    }
                };
                // The watcher is attached only when both redemption permissions hold. In every
                // other case textWatcher stays null, and removing or adding a null watcher has no
                // effect on the field.
                creditRedemValue.addTextChangedListener(textWatcher);
            }
            else {
                switchCredit.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b) {
                        switchCredit.setChecked(false);
                        showToast("You don't have permission to redeem");
                    }

                });

            }

            }

        // Without verifycuponcode the coupon row is dimmed and only toasts. Otherwise a tap loads
        // the coupon list and opens the popup.
        if(!verifyCodePer)
        {
            apply_coupon_lay.setAlpha(0.5f);
            apply_coupon_lay.setOnClickListener(view -> {
                Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
            });
        }
        else {

            apply_coupon_lay.setOnClickListener(view -> {
            getApiForListOfCoupons();
        }); }

        needMoreInfo.setOnClickListener(view -> {
            showInfoPopup();
        });

        // Discarding a coupon restores the apply row and sets the net bill back to the subtotal.
        // When credits are enabled and filled in, the payable is the net bill less credits,
        // rounded: 500 less 120 gives 380. Otherwise the payable equals the subtotal. Every coupon
        // field and flag is then reset, so the next settle sends no coupon.
        discardTheCoupon.setOnClickListener(view -> {
            apply_coupon_lay.setVisibility(View.VISIBLE);
            applied_couponlay.setVisibility(View.GONE);
            couponAmount.setText("-");

            netBillAmount.setText(subTotalAmount.getText().toString());
             if(creditRedemValue.isEnabled())
             {
                 if(!creditRedemValue.getText().toString().trim().isEmpty())
                 {
                     double redeemValue = Double.valueOf(creditRedemValue.getText().toString().trim().isEmpty() ? "0" : creditRedemValue.getText().toString());
                     double totalNetBill = Double.valueOf(netBillAmount.getText().toString().trim().isEmpty() ? "0" : netBillAmount.getText().toString()) - redeemValue;
                     netBillPayAmount.setText(String.valueOf(Math.round(totalNetBill)));
                 }
                 else
                 {
                     netBillPayAmount.setText(subTotalAmount.getText().toString());
                 }
             }
             else
             {
                 netBillPayAmount.setText(subTotalAmount.getText().toString());
             }
            isCouponApplied = false;
            couponCode="";
            isCuApplied=false;
            isCuAppliedCu=false;
            couponValue=0.0;



        });


        // Recalculates both totals as the subtotal is typed, drops any coupon and, with the switch
        // on, pre-fills credits with the largest allowed amount.
        subTotalAmount.addTextChangedListener(new TextWatcher() {
            // Counts toasts for this watcher instance, so each balance or limit toast appears at
            // most once while the activity lives, however often the subtotal changes.
            int countToast=0;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Changes made while the subtotal lacks focus are ignored.
                if (subTotalAmount.hasFocus()) {
                    // An empty subtotal or a lone "." cannot be parsed. Instead the credit field
                    // is cleared with the watcher detached, both totals are blanked and credits
                    // are disabled.
                    if (!charSequence.toString().equals("") && !charSequence.toString().equals(".")) {
                        netBillAmount.setText(charSequence);
                        // Changing the subtotal drops any coupon from the screen, since its value
                        // was worked out for the old amount. The coupon code and the coupon flags
                        // are cleared with it.
                        if(applied_couponlay.getVisibility()==View.VISIBLE)
                        {
                            apply_coupon_lay.setVisibility(View.VISIBLE);
                            applied_couponlay.setVisibility(View.GONE);
                            isCouponApplied=false;
                            couponAmount.setText("-");
                            couponValue=0.0;
                            couponName="";
                            couponCode="";
                            isCuApplied=false;
                            isCuAppliedCu=false;
                        }
                        // These setText calls on creditRedemValue keep textWatcher attached, so
                        // its onTextChanged also runs on each pre-filled value. The line after
                        // each call then overwrites netBillPayAmount with the rounded subtotal
                        // less the pre-filled credits.
                        if (switchCredit.isChecked()) {
                            creditRedemValue.setEnabled(true);
                            double finalAmount = Double.parseDouble(charSequence.toString());
                            Double.parseDouble(merchantDetails.getUserDetails().mim_balance_redeem);
                            double balanceCredit = availBal;
                            double netBillAmount = subTotalAmount.getText().toString().trim().equals("") || subTotalAmount.getText().toString().trim().equals(".") ? 0.0 : Double.parseDouble(subTotalAmount.getText().toString().trim());
                            // The percentage share of the subtotal: 1000 with max_redeem_gbill 30
                            // gives 300.
                            double maxRedeemSubtotal = (netBillAmount * Double.parseDouble(merchantDetails.getUserDetails().max_redeem_gbill)) / 100;

                            // With a per-transaction limit, the pre-fill is the smallest of share,
                            // limit and balance. Share 300, limit 200 and balance 150 give 150
                            // with the balance toast; share 300, limit 200 and balance 500 give
                            // 200.
                            if(merchantDetails.getUserDetails().limit_max_redeem.equals("Yes"))
                            {  if (maxRedeemSubtotal > maxRedeemValue) {
                                if(maxRedeemValue>balanceCredit) {
                                    if (countToast == 0) {
                                        Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                        countToast++;
                                    }
                                    creditRedemValue.setText(String.valueOf(Math.round(balanceCredit)));
                                    double endAmount = finalAmount - Double.parseDouble(creditRedemValue.getText().toString().trim());
                                    netBillPayAmount.setText(String.valueOf(Math.round(endAmount)));
                                }
                                else {
                                    if (countToast == 0) {
                                        Toast.makeText(getApplicationContext(), " Credits redeemed is restricted to " + String.valueOf((int) maxRedeemValue) + " 50 % of Net Bill", Toast.LENGTH_SHORT).show();
                                        countToast++;
                                    }

                                    creditRedemValue.setText(String.valueOf(Math.round(maxRedeemValue)));
                                    double endAmount = finalAmount - Double.parseDouble(creditRedemValue.getText().toString().trim());
                                    netBillPayAmount.setText(String.valueOf(Math.round(endAmount)));

                                }
                            } else
                            if (maxRedeemSubtotal > balanceCredit) {
                                    if (countToast == 0) {
                                        Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                        countToast++;
                                    }
                                    creditRedemValue.setText(String.valueOf(Math.round(balanceCredit)));
                                    double endAmount = finalAmount - Double.parseDouble(creditRedemValue.getText().toString().trim());
                                    netBillPayAmount.setText(String.valueOf(Math.round(endAmount)));

                            } else {
                                    creditRedemValue.setText(String.valueOf(Math.round(maxRedeemSubtotal)));
                                    double endAmount = finalAmount - Double.parseDouble(creditRedemValue.getText().toString().trim());
                                    netBillPayAmount.setText(String.valueOf(Math.round(endAmount)));
                            }} else{
                                // Without a limit, the pre-fill is the smaller of share and
                                // balance, rounded: share 300 and balance 120 give 120.
                                if(maxRedeemSubtotal>balanceCredit)
                                {
                                    if (countToast == 0) {
                                        Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                        countToast++;
                                    }
                                    creditRedemValue.setText(String.valueOf(Math.round(balanceCredit)));
                                    double endAmount = finalAmount - Double.parseDouble(creditRedemValue.getText().toString().trim());
                                    netBillPayAmount.setText(String.valueOf(Math.round(endAmount)));

                                }
                                else
                                {
                                    creditRedemValue.setText(String.valueOf(Math.round(maxRedeemSubtotal)));
                                    double endAmount = finalAmount - Double.parseDouble(creditRedemValue.getText().toString().trim());
                                    netBillPayAmount.setText(String.valueOf(Math.round(endAmount)));
                                }
                            }
                        } else {
                            // With the switch off, the payable simply mirrors the subtotal text.
                            netBillPayAmount.setText(charSequence);
                        }
                    } else {
                        creditRedemValue.removeTextChangedListener(textWatcher);
                        creditRedemValue.setText("");
                        creditRedemValue.addTextChangedListener(textWatcher);
                        netBillPayAmount.setText("");
                        netBillAmount.setText("");
                        creditRedemValue.setEnabled(false);

                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
        // repeat is reset so the first OTP reply opens the popup. The button is disabled and
        // re-enabled after 500 ms, so repeat taps within that window are ignored; the validation
        // and API paths can also re-enable it.
        settleNewBill.setOnClickListener(view -> {
            repeat="0";
            callGenerateApi();
            settleNewBill.setEnabled(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    settleNewBill.setEnabled(true);
                }
            }, 500);


        });









    }


    double maxRedeemValue;

       /**
        * Shows the merchant's redemption rules in a local dialog: minimum balance, maximum
        * percentage and, only when limit_max_redeem is "Yes", the per-transaction maximum. It does
        * not touch the dialog field used by the coupon popup.
        */
       public void showInfoPopup(){
           Dialog dialog = new Dialog(SettleBillNew.this);
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           dialog.setContentView(R.layout.popup_redeem_user);
           TextView minBalReq=dialog.findViewById(R.id.minBalReq);

           TextView maxPerc=dialog.findViewById(R.id.maxPercentage);

           TextView maxAllow=dialog.findViewById(R.id.maxAlwd);








           TextView cancel=dialog.findViewById(R.id.cancel_pop_rdm_val);
           if(merchantDetails.getUserDetails().limit_max_redeem.equals("Yes")) { maxAllow.setVisibility(View.VISIBLE);}
           else
           { maxAllow.setVisibility(View.GONE);} minBalReq.setText("Min credits balance should be "+merchantDetails.getUserDetails().mim_balance_redeem+" to redeem");
           maxPerc.setText("Max "+merchantDetails.getUserDetails().max_redeem_gbill+" % of bill amount can be redeemed");
           maxAllow.setText("Max "+merchantDetails.getUserDetails().maxallow_redeem_trans+" credits can be redeemed");


           cancel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {dialog.dismiss();}
           });

           dialog.show();

       }

    /**
     * Posts the bill through Retrofit without an OTP. On success the server's dump id is stored
     * and PaymentActivity opens. It sends "1" where generateOtpApi sends otp_Skip, and it also
     * sends the guest's country code.
     */
    void callGoToBillWithOutApi(){



        // An empty credit field is sent as "0".
        String creeditRedemValue= this.creditRedemValue.getText().toString().isEmpty()?"0": this.creditRedemValue.getText().toString();
        showDialog(SettleBillNew.this);

        // Every argument is a String, so the compiler cannot catch swapped positions. The order
        // must match the service method exactly, or values would silently land in the wrong
        // fields.
        new ApiManager().service.getGenerateWithOutOTPResponse(
                merchantID,
                loginId,
                user_id,
                gms_Id,
                outletId,
                ""+server,
                ""+table,
                ""+service,
                ""+channel,
                "1",
                cover.equals("N/A") ? String.valueOf(0) : cover,
                userName,
                couponCode,
                subTotalAmount.getText().toString(),
                creeditReedemPermission,
                creeditRedemValue, // amount that user redeem
                phoneNumber,
                getBillNumber.getText().toString(),
                String.valueOf(couponValue),

                netBillAmount.getText().toString(),
                netBillPayAmount.getText().toString(),
                isAutoBillPermissionEnable ? "1" : "0",
                ""+section,
                repeat,
                tempId, gmSItem.country_code)
                .enqueue(new Callback<GenerateWithOutOTPModel>() {
                    @Override
                    public void onResponse(Call<GenerateWithOutOTPModel> call, Response<GenerateWithOutOTPModel> response) {
                        hideDialog();
                        // response.body() is read only after isSuccessful is checked, as in
                        // getVerifyOtp.
                        if (!response.isSuccessful() || response.body() == null) {
                            showMyError();
                            return;
                        }
                        // The server can answer successfully with its error flag set; that case
                        // only shows its message.
                        if(!response.body().getError()) {
                            dumpId = response.body().getResponse().getPosBillingDumpId();

                            startPaymentActivity();


                            settleNewBill.setEnabled(true);

                        }else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GenerateWithOutOTPModel> call, Throwable t) {
                        hideDialog();
                        showApiFailure();

                    }
                });
    }

    void setTextWatcher(String value)
    {
        creditRedemValue.removeTextChangedListener(textWatcher);
        creditRedemValue.setText(value);
        new Handler().postDelayed(() -> {
            creditRedemValue.addTextChangedListener(textWatcher);

        },10);

    }

    void setTextWatcher(String value, int position)
    {
        creditRedemValue.removeTextChangedListener(textWatcher);
        creditRedemValue.setText(value);
        creditRedemValue.setSelection(position);
        new Handler().postDelayed(() -> {
            creditRedemValue.addTextChangedListener(textWatcher);

        },10);

    }


    void setBrandImage(){
        DBManager dbManager=new DBManager(getApplicationContext());
        Glide.with(getApplicationContext())
                .load(dbManager.getBusinessLogo())
                .fitCenter()
                .crossFade()
                .dontAnimate()
                .placeholder(R.drawable.ic_user_placeholder)
                .into(imgViewOutlet);

    }

    /**
     * Sends the temp id from the last generate call with the entered code. A verified code stores
     * the dump id and opens payment; a rejected code shows the server message; a failed HTTP
     * status shows the generic error.
     */
    public void getVerifyOtp(String verifyCode2)
    {
        showDialog(SettleBillNew.this);
        new ApiManager().service.getVerifyOtpResponse(
                tempId,
                verifyCode2).enqueue(new Callback<VerifyOtpsModel>() {
            @Override
            public void onResponse(Call<VerifyOtpsModel> call, Response<VerifyOtpsModel> response) {
                hideDialog();


                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                        dumpId = response.body().getResponse().getPosBillingDumpId();
                        startPaymentActivity();



                    } else {
                        showToast(response.body().getMsg());
                    }


                } else {
                    showMyError();

                }


            }

            @Override
            public void onFailure(Call<VerifyOtpsModel> call, Throwable t) {
                hideDialog();
                showApiFailure();

            }
        });

    }



    /**
     * Filled from either settle route just before startPaymentActivity reads it.
     */
    String dumpId="";
    /**
     * Hands the payable text and dump id to PaymentActivity and then finishes, so going back does
     * not return to this bill.
     */
    void startPaymentActivity(){
        Intent paymentActivity = new Intent(getApplicationContext(), PaymentActivity.class);
        paymentActivity.putExtra("Net_bill",netBillPayAmount.getText().toString());
        paymentActivity.putExtra("dumpId",dumpId);
        startActivity(paymentActivity);
        finish();
    }



    /**
     * Called both by the coupon list adapter and by the popup's manual apply button. The request
     * result arrives later on the main thread, so couponCode is already set when onSuccess or
     * onError reads or clears it.
     */
    @Override
    public void applyCoupon(String coupon, String valueOfCoupon) {
        applyCouponInBill(coupon);
        couponCode=coupon;


    }

    /**
     * Checks connectivity, then the required inputs: a bill number only when the bill number
     * layout is shown, and a subtotal in all cases. Each validation failure re-enables the settle
     * button before returning.
     */
    void callGenerateApi(){
        if (!isDataOn()) {
            showApiFailure();
            return;

        }
        if(autoBillLayout.getVisibility()==View.VISIBLE)
        {

            if(!getBillNumber.getText().toString().isEmpty())
            {   if(!subTotalAmount.getText().toString().isEmpty()) {
                checkAllOtpCondition();
            }
            else
            {

                showToast("Please enter the Sub-total amount");
                settleNewBill.setEnabled(true);
            }
            }
            else
            {
                showToast("Please enter bill number");
                settleNewBill.setEnabled(true);
            }

        }
        else {
           if(!subTotalAmount.getText().toString().isEmpty()) {checkAllOtpCondition(); }
            else
           {

              showToast("Please enter the Sub-total amount");
               settleNewBill.setEnabled(true);

           }


            }

         }




    void checkAllOtpCondition()
    {
        // With sms_skip set to 1 the OTP step is always skipped.
        if(otp_Skip==1)
        {
            callGoToBillWithOutApi();
            Log.d("OTPAINA", otp_Skip+"**");

        }
        else
        {   isCreditApply = switchCredit.isChecked();
            // Taken case by case, the branches below request an OTP when isCuApplied is true or
            // the credit switch is on. Every other combination posts the bill without an OTP.
            // isCreditApply is refreshed from the switch just before this test.
            if (isCuApplied)
            {
                generateOtpApi();
                Log.d("buibhbhb", isCuApplied+"isCuApplied");

            }

            else if(isCreditApply) {
                generateOtpApi();
                Log.d("buibhbhb", isCreditApply + "isCreditApply");
            } else if(isCreditApply&&isCuApplied){
                generateOtpApi();
                Log.d("buibhbhb", isCuApplied + "isCuApplied"+isCreditApply+"isCreditApply");
            }  else if(isCuAppliedCu&&!isCreditApply)
            {
                callGoToBillWithOutApi();
                Log.d("buibhbhb", isCuAppliedCu + "isCuAppliedCu"+isCreditApply+"isCreditApply*******************");
            } else if(isCuAppliedCu&&isCreditApply)
            {
                Log.d("buibhbhb", isCuAppliedCu + "isCuAppliedCu" + isCreditApply + "isCreditApply**************FFFFFFFFFF*****");

                generateOtpApi();
            }
            else if(!isCuAppliedCu&&!isCuApplied&&!isCreditApply)
            {
                //if neither a coupon nor credits are applied
                callGoToBillWithOutApi();
                Log.d("buibhbhb", isCuAppliedCu + "isCuAppliedCu"+isCreditApply+"isCreditAppl"+isCuApplied+"isCuApplied**************FFFFFFFFFF*****");

            }

            else
            {

                Log.d("OTPAINA", otp_Skip+"**");

            }
        }
    }

    /**
     * Sends the same bill fields as the direct route to request an OTP, running on a new thread
     * with the result delivered on the main thread. A success stores the temp id, and on a first
     * request also opens the OTP popup.
     */
    void generateOtpApi() {
        if (!isDataOn()) {
            showApiFailure();
            return;

        }
        String creeditRedemValue= this.creditRedemValue.getText().toString().isEmpty()?"0": this.creditRedemValue.getText().toString();
        showDialog(SettleBillNew.this);


                generateOtpApiService.getPaymentDetails(
                merchantID, // merchant Id
                loginId,
                user_id, //user Id
                gms_Id,
                outletId,
                ""+server,
                ""+table,
                ""+service,
                ""+channel,
                String.valueOf(otp_Skip),
                cover.equals("N/A") ? String.valueOf(0) : cover,
                userName,
                couponCode,
                subTotalAmount.getText().toString(),
                creeditReedemPermission,
                creeditRedemValue,
                phoneNumber,
                getBillNumber.getText().toString(),
                String.valueOf(couponValue),

                netBillAmount.getText().toString(),
                netBillPayAmount.getText().toString(),
                isAutoBillPermissionEnable ? "1" : "0",
                        ""+section,
                        repeat,
                        tempId
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GenerateOTPModel>() {
                      @Override
                      public void onSuccess(GenerateOTPModel generateOTPModel) {
                          Log.d("HELLOGMS", generateOTPModel+"");
                          if(!generateOTPModel.getError()) {
                              // The popup opens before tempId is assigned, but its verify button
                              // can only be pressed later, so getVerifyOtp sees the new temp id.
                              if(repeat==("0")){  showOtpPopup();
                          }
                              tempId=generateOTPModel.getResponse().getTempId();
                              Log.d("VERIIOTPI", tempId);
                              settleNewBill.setEnabled(true);
                              hideDialog();

                          }
                          else{
                              showToast(generateOTPModel.getMsg());  hideDialog();}


                      }
                      @Override
                      public void onError(Throwable e) {
                          e.printStackTrace();
                          hideDialog();
                          settleNewBill.setEnabled(true);
                          showToast("Something went wrong");

                      }
                  });
    }

    /**
     * Sends the coupon with billAmount, which getApiForListOfCoupons loaded from the subtotal. On
     * success the server's bill and coupon values replace the local ones, and one of three
     * outcomes follows: the coupon covers the whole bill, the coupon is worth zero, or the coupon
     * is subtracted.
     */
    void applyCouponInBill(String coupon){
        if (!isDataOn()) {
            showApiFailure();
            return;

        }

        applyCouponListAPIService.getAppltCouponResuslt(
                merchantID,loginId, gms_Id,user_id,coupon,""+billAmount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApplyCouponsModel>() {
                    @Override
                    public void onSuccess(ApplyCouponsModel applyCouponsModel) {
                        Log.d("HelloAPIApply", applyCouponsModel+"");
                        if(applyCouponsModel.getError())
                        {
                            showToast(applyCouponsModel.getMsg());
                            couponCode="";
                            if(isCuAppliedCu)
                            {
                                // XOR with true flips the flag. Inside this if it is always true,
                                // so it becomes false.
                                isCuAppliedCu^=true;
                            }
                        }
                        else
                        {


                                billAmount=Double.valueOf(applyCouponsModel.getResponse().getBillAmount());
                                couponValue=Double.valueOf(applyCouponsModel.getResponse().getCouponValue());
                                apply_coupon_lay.setVisibility(View.GONE);
                                applied_couponlay.setVisibility(View.VISIBLE);
                                overview_applied_coupon.setText(applyCouponsModel.getResponse().getName());



                            // A coupon at least as large as the bill zeroes both totals and clears
                            // credits. The coupon row shows the bill, so a coupon of 600 on 500
                            // reads "[-] 500.0".
                            if (couponValue >= billAmount) {
                                creditRedemValue.setText("");
                                netBillAmount.setText("0");
                                netBillPayAmount.setText("0");
                                couponAmount.setText("[-] " + billAmount);
                                isCouponApplied = false;


                            } else if (couponValue == 0) {
                                netBillAmount.setText(String.valueOf(billAmount));
                                netBillPayAmount.setText(String.valueOf(billAmount));
                                couponAmount.setText("[-] " + String.valueOf(couponValue));
                                isCouponApplied = false;


                            } else {
                                // Partial coupon: a bill of 500 and a coupon of 100 give a net of
                                // 400. Credits of 150 leave 250 to pay. Credits of 450 are cut to
                                // "400" and the payable shows "0.0". That setText on the credit
                                // field also runs textWatcher before the payable is written.
                                billAmount -= couponValue;
                                netBillAmount.setText(String.valueOf(Math.round(billAmount)));

                                if (creditRedemValue.getText().toString().trim().isEmpty()) {
                                    netBillPayAmount.setText(String.valueOf(Math.round(billAmount)));
                                } else {

                                    double creditRedemValueReduceCoupon = Double.valueOf(creditRedemValue.getText().toString());
                                    if (billAmount > creditRedemValueReduceCoupon) {
                                        double overAllBill = (billAmount - creditRedemValueReduceCoupon);
                                        netBillPayAmount.setText(String.valueOf(Math.round(overAllBill)));
                                    } else {
                                        creditRedemValue.setText(String.valueOf(Math.round(billAmount)));
                                        netBillPayAmount.setText(String.valueOf("0.0"));
                                    }
                                }

                                couponAmount.setText("[-] " + String.valueOf(couponValue));
                                isCouponApplied = true;
                                // couponValue keeps the coupon's own value here, and that number
                                // is what the settle calls send as the coupon value. Example:
                                // subtotal 500 and coupon 100 give billAmount 400 and couponValue 100.
                                couponValue = Double.valueOf(applyCouponsModel.getResponse().getCouponValue());



                            }

                            // Set after every non-error reply, including a zero coupon or one
                            // covering the whole bill, so checkAllOtpCondition then asks for an
                            // OTP.
                            isCuApplied=true;

                        }
                        // Closes the coupon popup whether or not the server accepted the code.
                        dialog.dismiss();

                    }

                    // A failed request clears the code and the manual-entry flag but leaves the
                    // popup open for another try.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showToast("Something went wrong");
                        couponCode="";
                        isCuAppliedCu=false;

                    }
                });
    }

    /**
     * Builds a new popup each time, listing tokenArrayList through the adapter with this activity
     * as the contract. Manual codes need at least 5 characters. isCuAppliedCu is set after
     * applyCoupon starts the request, which still comes before the reply is handled.
     */
    public void applyCouponPopup() {
        dialog = new Dialog(SettleBillNew.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.apply_coupon_popup);
        EditText customCoupon = dialog.findViewById(R.id.customCoupon);
        TextView applyTheCoupon=dialog.findViewById(R.id.applyTheCoupon);
        RecyclerView recyclerCoupon=dialog.findViewById(R.id.recyclerView_coupon);
        recyclerCoupon.setLayoutManager(new LinearLayoutManager(this));
        recyclerCoupon.setAdapter(new CouponViewAdpater(SettleBillNew.this, tokenArrayList, this));

        ImageView cancel = dialog.findViewById(R.id.cancel);
        TextView  applyCoupon = dialog.findViewById(R.id.toolbar_title);


        applyTheCoupon.setOnClickListener(view -> {
            if (customCoupon.getText().toString().length() < 5) {
                showToast("Please enter a valid code");
            } else {
                applyCoupon(customCoupon.getText().toString(), "");
                isCuAppliedCu=true;
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads billAmount from the subtotal, treating empty or "." as 0.0, and refuses to open the
     * popup at zero. Otherwise the coupon list is fetched. An empty list still opens the popup,
     * which then shows whatever tokenArrayList already holds; an error reply shows its message.
     */
    public void getApiForListOfCoupons(){
        if (!isDataOn()) {
            showApiFailure();
            return;

        }
        billAmount=subTotalAmount.getText().toString().isEmpty()||subTotalAmount.getText().toString().equals(".")?0.0:Double.valueOf(subTotalAmount.getText().toString());
        if(billAmount==0.0)
        {   Toast.makeText(getApplicationContext(),"Please enter Sub-total amount",Toast.LENGTH_LONG).show();
        }
        else
        {
            showDialog(SettleBillNew.this);
            listOfCouponsAPIService.getAppltCouponResuslt(
                    merchantID,user_id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ListOfCoupons>() {
                        @Override
                        public void onSuccess(ListOfCoupons listOfCoupons) {

                            if(!listOfCoupons.getError()) {
                                if(listOfCoupons.getResponse().getTokens().isEmpty())
                                {
                                    applyCouponPopup();

                                }
                                else
                                {
                                    Log.d("HelloListOfCoupons", listOfCoupons+"");
                                    tokenArrayList=(ArrayList<Token>)listOfCoupons.getResponse().getTokens();
                                    applyCouponPopup();


                                }
                            }
                            else
                            {
                                showToast(listOfCoupons.getResponse().getMessage());

                            }

                            hideDialog();

                        }
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideDialog();
                            Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();

                        }
                    });
        }
    }

    /**
     * Non-cancelable OTP popup. Verify sends the code and closes the popup, and retry requests a
     * new code with repeat "1". A five-minute timer shows the time left, shows retry at 4:30
     * remaining and closes the popup when it ends.
     */
    public void showOtpPopup() {
        Dialog dialog = new Dialog(SettleBillNew.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.pop_up_otp_settle_bill);
        dialog.setCancelable(false);
        ImageView cancel = dialog.findViewById(R.id.popup_cancel);
        TextView verifyCode = dialog.findViewById(R.id.popup_otp_edt_settle);
        TextView verifyOtp=dialog.findViewById(R.id.popup_minimize);
        TextView timer=dialog.findViewById(R.id.popup_timer_text);
        TextView retryOtpText=dialog.findViewById(R.id.retryOtpText);
        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getVerifyOtp(verifyCode.getText().toString());

                dialog.dismiss();
            }
        });
        retryOtpText.setOnClickListener(view ->{
            repeat="1";
            generateOtpApi();

        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        CountDownTimer cT = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 125000 ms left gives m = 2 and s = 125 - 120 = 5, shown as "02 : 05". At 270000
                // ms, m = 4 and s = 30, which shows the retry link.
                long m = (millisUntilFinished / 60000);
                long s = (millisUntilFinished / 1000) - (m * 60);
                String mm = String.format("%02d", m);
                String ss = String.format("%02d", s);
                timer.setText(mm+" : "+ss);
                int mm2 = Integer.valueOf(mm);
                int ss2 = Integer.valueOf(ss);
                if(mm2==4&&ss2==30){
                    retryOtpText.setVisibility(View.VISIBLE);
                }

            }


            @Override
            public void onFinish() {
                if(dialog!=null)
                {dialog.dismiss();}
                timer.setText("00 : 00");

            }
        }.start();

        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                long m = (millisUntilFinished / 60000);
                long s = (millisUntilFinished / 1000) - (m * 60);
                String mm = String.format("%02d", m);
                String ss = String.format("%02d", s);

            }

            public void onFinish() {

            }
        }.start();

        dialog.show();
    }
















    /**
     * Lists coupon tokens. Each row's view type is its position, so onCreateViewHolder can read
     * that row's token and choose between the available and not-available layouts. Every row
     * therefore has its own type.
     */
    private class CouponViewAdpater extends RecyclerView.Adapter {
        ArrayList<Token> tokenArrayList;
        Context context;
        ApplyCouponContract applyCouponContract;



        public CouponViewAdpater(Context context, ArrayList<Token> tokenArrayList, ApplyCouponContract applyCouponContract) {
            this.tokenArrayList = tokenArrayList;
            this.context = context;
            this.applyCouponContract = applyCouponContract;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {  // inflate the layout file
            // A coupon counts as available only when both its day status and its time status equal
            // "valid".
            if(tokenArrayList.get(viewType).getDaystatus().equals("valid")&&tokenArrayList.get(viewType).getTimestatus().equals("valid")) {
                Log.d("HELOOSTAT", tokenArrayList.get(viewType).getDaystatus());
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_available_coupon, parent, false);
                    return new ViewHolderItemNew(view);
            }
            else {
                Log.d("HELOOSTAT", tokenArrayList.get(viewType).getDaystatus());

                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notavailable_coupon, parent, false);
                    return new ViewHolderItemNotAvailable(view);

            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class, chosen in onCreateViewHolder, decides which onBind runs for the
            // row.
            if(holder instanceof ViewHolderItemNotAvailable)
            {
                ((ViewHolderItemNotAvailable) holder).onBind(tokenArrayList.get(position));
            }
            else {
                ((ViewHolderItemNew) holder).onBind(tokenArrayList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return tokenArrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            LinearLayout mLay,mainView,in_house_lay, table_box, in_waiting, assign_lay,totView, rootView;
            ImageView mob_lay;
            TextView name, comment,uses, booking_tym, time, email,applyButton;
            ImageView expand_arrow, sms, wapp;
            public ViewHolderItemNew(View itemView) {
                super(itemView);
                mLay = itemView.findViewById(R.id.lay);
                name=itemView.findViewById(R.id.nameOfCoupon);
                comment=itemView.findViewById(R.id.couponComment);
                uses=itemView.findViewById(R.id.usesOfCoupon);
                applyButton=itemView.findViewById(R.id.applyButton);






            }

            /**
             * Fills the row and makes apply pass the token code and name back through the
             * contract, which starts the coupon request.
             */
            void onBind(Token token) {
               name.setText(token.getName());
               comment.setText(token.getComment());
               uses.setText("Uses: "+token.getUse_limit());
               applyButton.setOnClickListener(view -> {
                    applyCouponContract.applyCoupon(token.getToken_code(), token.getName());
               });
            }



        }

        public class ViewHolderItemNotAvailable extends RecyclerView.ViewHolder {

            LinearLayout mLay,mainView,in_house_lay, table_box, in_waiting, assign_lay,totView, rootView;
            ImageView mob_lay;
            TextView name, comment,uses, booking_tym, time, email,applyButton;
            ImageView expand_arrow, sms, wapp;
            ViewHolderItemNotAvailable(View itemView) {
                super(itemView);

                name=itemView.findViewById(R.id.nameOfCouponDis);
                comment=itemView.findViewById(R.id.couponCommentDis);
                uses=itemView.findViewById(R.id.usesOfCouponDis);
                applyButton=itemView.findViewById(R.id.applyButtonDis);






            }

            /**
             * The apply button explains why the coupon is blocked only when exactly one status is
             * "invalid". When both are invalid, a tap does nothing.
             */
            void onBind(Token token) {
                name.setText(token.getName());
                comment.setText(token.getComment());
                uses.setText("Uses: " + token.getUse_limit());
                applyButton.setOnClickListener(view -> {
                    if(token.getDaystatus().equals("invalid")&&token.getTimestatus().equals("valid"))
                    {
                        showToast("This coupon is not available at this day");
                    }
                    else  if(token.getTimestatus().equals("invalid")&&token.getDaystatus().equals("valid"))
                    {
                        showToast("This coupon is not available at this time");
                    }

                });
            }



        }

    }

    void getAllDataFromIntent() {

    }
}
