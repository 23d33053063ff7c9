/*
 * Settles an in-house order bill: it reads the guest record, cart items and bill-level tax and
 * charge rules from the launching intent, and computes subtotal, taxes, other charges, coupon
 * discount, redeemable credits and the rounded amount to pay. calulateTax fills the shared totals
 * and the per-id breakdown lists first. calculateBill and the credit TextWatcher then derive the
 * payable figures from those totals. A coupon, applied from a popup list or a typed code, and a
 * credit redemption, entered through a switch and an amount field, both change these shared fields
 * before settleBill posts everything to the server. The server either returns a billing dump id,
 * which opens PaymentActivity, or asks for an OTP, which showOtpPopup collects and getVerifyOtp
 * submits with the same figures.
 */
package com.valteto.merchant.OrderModule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.valteto.merchant.OrderModule.Adapter.OrderItemViewAdaper;
import com.valteto.merchant.OrderModule.Adapter.TaxinfoAdapter;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.Model.OrderConfirmModel;
import com.valteto.merchant.OrderModule.Model.TaxItem;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.contracts.ApplyCouponContract;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.BaseModel;
import com.valteto.merchant.models.CartList;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.MargeListCArt;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.availablecredits.AvailableCreditAPIService;
import com.valteto.merchant.models.availablecredits.AvailableCreditModel;
import com.valteto.merchant.models.coupon.ApplyCouponListAPIService;
import com.valteto.merchant.models.coupon.ApplyCouponsModel;
import com.valteto.merchant.models.coupon.ListOfCouponsAPIService;
import com.valteto.merchant.models.otps.GenerateApiService;
import com.valteto.merchant.models.otps.VerifyOTPApiService;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerWL;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApplyCouponContract so that CouponViewAdpater rows can hand a chosen code back
 * through applyCoupon. Almost all state lives in fields shared by the calculation, coupon, credit
 * and settle paths, so the order in which those methods run decides which values each one sees.
 */
public class OrderSettleBill extends BaseActivity implements ApplyCouponContract {
    TextView userNameAndNumberView,couponAmount,
            serverName,tot_qty,errorText, dateTimeBeforeSettle, tableView, sectionView,channelTextview;
    RecyclerView recyclerView;
    EditText getBillNumber, creditRedemValue;
    ImageView cancelSettleBill,needMoreInfo,discardTheCoupon;
    TextView subTotalAmount, netBillAmount,round,ocharges,taxs;
    TextView netBillPayAmount,availableBalance;
    LinearLayout applied_couponlay, apply_coupon_lay;
    ListOfCouponsAPIService listOfCouponsAPIService;
    ApplyCouponListAPIService applyCouponListAPIService;
    DBManager dbManager;
    Switch switchCredit;
    AvailableCreditAPIService availableCreditAPIService;
    VerifyOTPApiService verifyOTPApiService;
    Dialog dialog, dialog3;
    ImageView divider,imgViewOutlet;
    LinearLayout autoBillLayout;
    public UserLogin merchantDetails;
    GenerateApiService generateOtpApiService;
    /**
     * Coupon rows shown in the apply-coupon popup. Created empty in setALlLayoutsId and refilled
     * with rewards followed by tokens on each successful coupon-list fetch; the popup adapter
     * keeps a reference to this same list.
     */
    List<MargeListCArt> tokenArrayList;
    TextView overview_applied_coupon, minusRedemLogo, coverText;
    TextView settleNewBill;
    LinearLayout onlyuser_lay;
    TextWatcher textWatcher;
    double maxVal = 100;
    GmSItem gmSItem = new GmSItem();
    /**
     * availBal is the member's current points as returned by getAvailbal. maxRedeemValue is the
     * merchant's maximum redeemable percentage of the bill, parsed in setAllVariables; it stays 0
     * if that parse fails.
     */
    double availBal = 0D, maxRedeemValue = 0D;
    String phoneNumber = "", coverId = "", tempId = "0", repeat = "0";
    boolean isAutoBillPermissionEnable;
    String gms_Id = "", user_id = "", merchantID = "", loginId = "", server = "", table = "",
            outletId = "", section = "", channel = "", service = "", creeditReedemPermission = "0",
            cover = "", couponCode = "", userName = "", couponName = "", dumpId = "";
    boolean isCouponApplied = false, isCreditApply = false, isCuApplied = false, isCuAppliedCu = false;
    int otp_Skip = 0, checkFetch = 0;
    LinearLayout redeem_credits_lay;
    /**
     * cartItemList keeps per-unit tax and charge values from the intent and is never rewritten
     * with line totals. menuItemModelList1 is the independent copy that settleBill fills with line
     * totals and sends to the server.
     */
    List<MenuItemModel> cartItemList = new ArrayList<>();
    List<MenuItemModel> menuItemModelList1 = new ArrayList<>();
    /**
     * tax_final and other_final_list hold one TaxItem per tax id or charge id, with totTax
     * accumulated across items and bill-level rules. The two Billing lists receive only bill-level
     * entries whose id had not been seen yet.
     */
    public List<TaxItem> tax_final = new ArrayList<>();
    public List<TaxItem> other_final_list = new ArrayList<>();
    public List<TaxItem> tax_Billing_list = new ArrayList<>();
    public List<TaxItem> other_Billing_list = new ArrayList<>();

    /**
     * Bill-level tax and charge rules decoded from the "tax" and "ocharges" intent extras. They
     * are applied against the item subtotal once, not per item.
     */
    public List<TaxItem> tax_list_billing = new ArrayList<>();
    public List<TaxItem> other_list_billing = new ArrayList<>();
    /**
     * billAmount and totCartvalue both end up as the item subtotal (totPrice times quantity summed
     * over the cart). getApiForListOfCoupons copies totCartvalue back into billAmount before
     * coupons are fetched.
     */
    double totCartValueFInal = 0F, billAmount = 0F;
    double totCartvalue = 0F, totTaxvalue = 0F, totOtherchargesvalue = 0F;
    /**
     * couponValue is the discount returned by the coupon API. creditAplliedValue is the whole
     * number of credits being redeemed. redeamble_bill is the part of the bill credits may cover,
     * and it is reset to 0 in settleBill when no credit is redeemed.
     */
    double couponValue = 0F, netBillAmt = 0F, roundOff = 0F, netBillAmtToPay = 0F,creditAplliedValue=0D,redeamble_bill=0F;
    ImageView needMoreInfoTax,needMoreInfoOtherTax;
    /**
     * Set to "1" when a code is typed into the popup, to "2" when a list row's apply button is
     * used, and to "0" when the coupon is removed or no coupon code is held at settle time.
     */
    String coupon_redemption_permission="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_bill_order);
        redeem_credits_lay=findViewById(R.id.redeem_credits_lay);
        // View lookups must run before anything below touches a widget. The recycler, info icons
        // and total fields are all bound here.
        setALlLayoutsId();
        String   itemModelString= getIntent().getStringExtra("GMS_ITEM");
        // The guest or visit record arrives as JSON under "GMS_ITEM"; its lists of server, table,
        // section, channel and service entries feed both the labels and the ids posted on settle.
        gmSItem =new Gson().fromJson(itemModelString,GmSItem.class);
        Type listType = new TypeToken<ArrayList<MenuItemModel>>(){}.getType();
        Type listTypeTax = new TypeToken<ArrayList<TaxItem>>(){}.getType();
         // Cart items are decoded with an explicit generic list type, because Gson cannot recover
         // the element type of a raw ArrayList.
         cartItemList= new Gson().fromJson(getIntent().getStringExtra("cartItem"), listType);
        TextView   serviceText=findViewById(R.id.serviceTextview);
        serviceText.setText( getSelectedServicesT(gmSItem.service,false) );
        // Both extras use the same TaxItem list type: bill-level taxes and bill-level other
        // charges share one model that carries both tax and charge fields.
        tax_list_billing= new Gson().fromJson(getIntent().getStringExtra("tax"), listTypeTax);
        other_list_billing= new Gson().fromJson(getIntent().getStringExtra("ocharges"), listTypeTax);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OrderItemViewAdaper(this,cartItemList));

        
        // calulateTax must run before calculateBill, because calculateBill only reads the totals
        // that calulateTax accumulates into the fields; in the other order every amount would show
        // as zero.
        calulateTax();
        calculateBill(false);

        totCartValueFInal = totOtherchargesvalue+ totCartvalue +totCartvalue;
        // The info icons appear only when there is something to itemise, so a bill with no tax
        // hides the tax breakdown button.
        if (totTaxvalue==0) {
            needMoreInfoTax.setVisibility(View.GONE);
        }else {
            needMoreInfoTax.setVisibility(View.VISIBLE);
        }
        if (totOtherchargesvalue==0) {
            needMoreInfoOtherTax.setVisibility(View.GONE);
        }else {
            needMoreInfoOtherTax.setVisibility(View.VISIBLE);
        }
        // The popups receive the shared aggregated lists themselves, not copies, and popupTaxInfo
        // removes zero-total entries from whichever list it is given.
        needMoreInfoOtherTax.setOnClickListener(v -> popupTaxInfo(other_final_list,false));
        needMoreInfoTax.setOnClickListener(v -> popupTaxInfo(tax_final,true));
        // setAllVariables loads merchantDetails from stored user data, so the redeemable-bill
        // permissions below and getAvailbal can only run after it.
        setAllVariables();

        // Redeemable amount depends on two merchant permissions. With bill 1000, charges 50, tax
        // 90 and coupon 100: both permissions give 1040, tax only gives 990, charges only gives
        // 950, and neither gives 900. getRedeembill repeats the same rules later with current
        // values.
        if (merchantDetails.details.redeem_on_tax_permission==1 && merchantDetails.details.redemption_on_charges_permission==1){
            redeamble_bill=billAmount+ totOtherchargesvalue +totTaxvalue-couponValue;
        }
        else if (merchantDetails.details.redeem_on_tax_permission==1){
            redeamble_bill=billAmount+totTaxvalue-couponValue;
        }
        else if (merchantDetails.details.redemption_on_charges_permission==1){
            redeamble_bill=billAmount+ totOtherchargesvalue -couponValue;
        }
        else {
            redeamble_bill=billAmount-couponValue;
        }


        // Fetches the member's point balance asynchronously; availBal stays 0 until the response
        // arrives, so the credit switch refuses to turn on before then.
        getAvailbal();
        // Stores each item's discount as quantity times (marked price minus selling price). For
        // example, qty 2, marked 120 and selling 100 give "40.0". The value is kept as a String on
        // the item model.
        for (MenuItemModel menuItemModel:cartItemList) {
            double totPrice = menuItemModel.item_qty * (Double.parseDouble(menuItemModel.item_marked_price)-Double.parseDouble(menuItemModel.item_selling_price));
            menuItemModel.item_discount_value = String.valueOf(totPrice);
        }

    }

    /**
     * Builds all tax and charge totals from scratch in one pass. It adds to totTaxvalue,
     * totOtherchargesvalue and billAmount and appends to the aggregated lists without clearing
     * them first, so calling it a second time would double every figure.
     */
    private void calulateTax() {
        for (MenuItemModel menuItemModel:cartItemList) {
        
        
        // Line subtotal is the unit totPrice times quantity. For example, two items at 200 add 400
        // to billAmount.
        billAmount = billAmount+menuItemModel.totPrice *menuItemModel.item_qty;
        if (menuItemModel.tax_list.size()>0){
              for (TaxItem taxItemModel :menuItemModel.tax_list) {
                  double finalTaxValue =0;
                  // Item tax of value type "1" is added as a fixed amount per unit. Any other type
                  // is a percentage of the unit totPrice, and both are multiplied by quantity.
                  // Flat 10 with qty 2 gives 20; 5 percent of 200 with qty 2 gives 20.
                  if (taxItemModel.item_tax_value_type.equals("1")){
                      totTaxvalue = totTaxvalue+ Double.valueOf(taxItemModel.item_tax_value)*menuItemModel.item_qty;
                      finalTaxValue = Double.valueOf(taxItemModel.item_tax_value)*menuItemModel.item_qty;
                  }
                  else
                  {
                      totTaxvalue = totTaxvalue+(menuItemModel.totPrice*Double.valueOf(taxItemModel.item_tax_value)/100)*menuItemModel.item_qty;
                      finalTaxValue = (menuItemModel.totPrice*Double.valueOf(taxItemModel.item_tax_value)/100)*menuItemModel.item_qty;
                  }

                  // Merges by item_tax_id. The first occurrence puts the item's own TaxItem object
                  // into tax_final with its line amount, and later items with the same id add onto
                  // that entry's totTax, so the list keeps one row per tax id.
                  if (isContainInTAxList(tax_final, taxItemModel.item_tax_id)) {
                      for (TaxItem taxItemModel1 : tax_final) {
                          if(taxItemModel1.item_tax_id.equals(taxItemModel.item_tax_id)){
                              taxItemModel1.totTax +=finalTaxValue;
                          }
                      }

                  } else {
                      taxItemModel.totTax = finalTaxValue;
                      tax_final.add(taxItemModel);
                  }
              }

        }
        // Per-item other charges follow the same fixed-or-percentage rule and quantity multiplier
        // as item taxes, and they accumulate into totOtherchargesvalue and other_final_list keyed
        // by item_other_charges_id.
        if (menuItemModel.other_charges_list.size()>0){
            for (TaxItem taxItemModel :menuItemModel.other_charges_list) {
                double finalTaxValue=0;

                if (taxItemModel.item_other_charges_value_type.equals("1")){
                    totOtherchargesvalue = totOtherchargesvalue+ Double.valueOf(taxItemModel.item_other_charges_value)*menuItemModel.item_qty;
                    finalTaxValue = Double.valueOf(taxItemModel.item_other_charges_value)*menuItemModel.item_qty;
                }
                else
                {
                    totOtherchargesvalue = totOtherchargesvalue+(menuItemModel.totPrice*Double.valueOf(taxItemModel.item_other_charges_value)/100)*menuItemModel.item_qty;
                    finalTaxValue = (menuItemModel.totPrice*Double.valueOf(taxItemModel.item_other_charges_value)/100)*menuItemModel.item_qty;

                }
                
                if (isContainInOTAxList(other_final_list, taxItemModel.item_other_charges_id)) {
                    for (TaxItem taxItemModel1 : other_final_list) {
                        if(taxItemModel1.item_other_charges_id.equals(taxItemModel.item_other_charges_id)){
                            taxItemModel1.totTax += finalTaxValue;
                        }
                    }

                } else {
                    taxItemModel.totTax = finalTaxValue;
                    other_final_list.add(taxItemModel);
                }
                // Taxes on a charge are computed from that charge's line amount and are not
                // multiplied by quantity again. For example, a charge of 20 with a 5 percent tax
                // adds 1 to totTaxvalue; a fixed charge tax adds its value once.
                if (taxItemModel.other_charges_tax_list.size()>0){
                    for (TaxItem taxItemModel1 :taxItemModel.other_charges_tax_list) {
                        double finalTaxValue1=0;

                        if (taxItemModel1.item_tax_value_type.equals("1")){
                            totTaxvalue = totTaxvalue+ Double.valueOf(taxItemModel1.item_tax_value);
                            finalTaxValue1 = Double.valueOf(taxItemModel1.item_tax_value);
                        }
                        else
                        {
                            totTaxvalue = totTaxvalue+(Double.valueOf(taxItemModel1.item_tax_value)*finalTaxValue/100);
                            finalTaxValue1 = (Double.valueOf(taxItemModel1.item_tax_value) *finalTaxValue/100);

                        }


                        if (isContainInTAxList(tax_final, taxItemModel1.item_tax_id)) {
                            for (TaxItem taxItemModel2 : tax_final) {
                                if(taxItemModel2.item_tax_id.equals(taxItemModel1.item_tax_id)){
                                    taxItemModel2.totTax += finalTaxValue1;
                                }
                            }

                        } else {
                            taxItemModel1.totTax = finalTaxValue1;
                            tax_final.add(taxItemModel1);
                        }
                    }

                }
            }

        }
    }
            // The item subtotal is fixed here, before bill-level rules run, so every bill-level
            // threshold and percentage below is measured against items only, never against charges
            // already added.
            totCartvalue = billAmount;

        // Each bill-level charge is applied by its limits. With both limit flags "1" it applies
        // when min is at most the subtotal and the subtotal is at most max; with only min, when
        // the subtotal is at least min; with only max, when it is at most max; otherwise always.
        // Min 500 and max 2000 apply at 1500 but not at 2500.
        if(other_list_billing.size()>0){
            for (TaxItem taxItemModel :other_list_billing) {
                boolean applied= false;
                double finalTaxValue=0;
                if ((taxItemModel.minimum_bill_permission.equals("1") && taxItemModel.maximum_bill_permission.equals("1"))){
                    if ((Double.parseDouble(taxItemModel.maximum_bill_value)>=totCartvalue)&&(totCartvalue>=Double.parseDouble(taxItemModel.minimum_bill_value))){
                        applied = true;
                        if (taxItemModel.item_other_charges_value_type.equals("1")){
                            totOtherchargesvalue = totOtherchargesvalue+Double.valueOf(taxItemModel.item_other_charges_value);
                            finalTaxValue=Double.valueOf(taxItemModel.item_other_charges_value);
                        }
                        else {
                            totOtherchargesvalue =totOtherchargesvalue +(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                            finalTaxValue=(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                        }
                    }
                }
                else
                    if ((taxItemModel.minimum_bill_permission.equals("1" ))){

                            if (Double.parseDouble(taxItemModel.minimum_bill_value)<=totCartvalue){
                                applied = true;
                                if (taxItemModel.item_other_charges_value_type.equals("1")){
                                    totOtherchargesvalue = totOtherchargesvalue+Double.valueOf(taxItemModel.item_other_charges_value);
                                    finalTaxValue=Double.valueOf(taxItemModel.item_other_charges_value);
                                }
                                else {
                                    totOtherchargesvalue =totOtherchargesvalue +(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                                    finalTaxValue=(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                                }
                            }
                    }
                    else if ((taxItemModel.maximum_bill_permission.equals("1" ))){
                            if (Double.parseDouble(taxItemModel.maximum_bill_value)>=totCartvalue){
                                applied = true;
                                if (taxItemModel.item_other_charges_value_type.equals("1")){
                                    totOtherchargesvalue = totOtherchargesvalue+Double.valueOf(taxItemModel.item_other_charges_value);
                                    finalTaxValue=Double.valueOf(taxItemModel.item_other_charges_value);
                                }
                                else {
                                    totOtherchargesvalue =totOtherchargesvalue +(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                                    finalTaxValue=(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                                }
                            }


                    }
                    else   {
                        applied = true;
                        if (taxItemModel.item_other_charges_value_type.equals("1")){
                            totOtherchargesvalue = totOtherchargesvalue+Double.valueOf(taxItemModel.item_other_charges_value);
                            finalTaxValue=Double.valueOf(taxItemModel.item_other_charges_value);
                        }
                        else {
                            totOtherchargesvalue =totOtherchargesvalue +(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                            finalTaxValue=(totCartvalue*Double.valueOf(taxItemModel.item_other_charges_value)/100);
                        }

                    }
                    
                    // Only applied charges are merged. A charge id not seen before goes into both
                    // other_final_list and other_Billing_list; a repeat id only raises the
                    // existing entry's totTax.
                    if (applied){
                        if (isContainInOTAxList(other_final_list, taxItemModel.item_other_charges_id)) {
                            for (TaxItem taxItemModel1 : other_final_list) {
                                if(taxItemModel1.item_other_charges_id.equals(taxItemModel.item_other_charges_id)){
                                    taxItemModel1.totTax += finalTaxValue;
                                }
                            }
                            
                        } else {
                            taxItemModel.totTax = finalTaxValue;
                            other_final_list.add(taxItemModel);
                            other_Billing_list.add(taxItemModel);
                        }
                    }
                // Taxes attached to a bill-level charge are counted only when that charge applied,
                // and a percentage tax is taken of the charge amount finalTaxValue.
                if (taxItemModel.other_charges_tax_list.size()>0&&applied){
                    for (TaxItem taxItemModel1 :taxItemModel.other_charges_tax_list) {
                        double finalTaxValue1=0;
                        if (taxItemModel1.item_tax_value_type.equals("1")){
                            totTaxvalue = totTaxvalue+ Double.valueOf(taxItemModel1.item_tax_value);
                            finalTaxValue1 = Double.valueOf(taxItemModel1.item_tax_value);
                        }
                        else
                        {
                            totTaxvalue = totTaxvalue+(Double.valueOf(taxItemModel1.item_tax_value)*finalTaxValue/100);
                            finalTaxValue1 = (Double.valueOf(taxItemModel1.item_tax_value) *finalTaxValue/100);
                        }
                        
                        
                        if (isContainInTAxList(tax_final, taxItemModel1.item_tax_id)) {
                            for (TaxItem taxItemModel2 : tax_final) {
                                if(taxItemModel2.item_tax_id.equals(taxItemModel1.item_tax_id)){
                                    taxItemModel2.totTax += finalTaxValue1;
                                }
                            }
                            
                        } else {
                            taxItemModel1.totTax = finalTaxValue1;
                            tax_final.add(taxItemModel1);
                        }
                    }
                    
                }
            }
            
            
        }
                    // Bill-level taxes use the same min/max limit rules as bill-level charges. A
                    // fixed tax is added once, and a percentage tax is taken of the item subtotal
                    // totCartvalue.
                    if (tax_list_billing.size()>0){
              for (TaxItem taxItemModel :tax_list_billing) {
                double finalTaxValue=0;

                if ((taxItemModel.minimum_bill_permission.equals("1") && taxItemModel.maximum_bill_permission.equals("1"))){
                    if ((Double.parseDouble(taxItemModel.maximum_bill_value)>=totCartvalue)&&(totCartvalue>=Double.parseDouble(taxItemModel.minimum_bill_value))){

                        if (taxItemModel.item_tax_value_type.equals("1")){
                            totTaxvalue = totTaxvalue+ Double.valueOf(taxItemModel.item_tax_value);
                            finalTaxValue = Double.valueOf(taxItemModel.item_tax_value);
                        }
                        else
                        {
                            totTaxvalue = totTaxvalue+(totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                            finalTaxValue = (totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                        }
                    }

                }
                
               else         if ((taxItemModel.minimum_bill_permission.equals("1" ))){
                        if (Double.parseDouble(taxItemModel.minimum_bill_value)<=totCartvalue){

                            if (taxItemModel.item_tax_value_type.equals("1")){
                                totTaxvalue = totTaxvalue+ Double.valueOf(taxItemModel.item_tax_value);
                                finalTaxValue = Double.valueOf(taxItemModel.item_tax_value);
                            }
                            else
                            {
                                totTaxvalue = totTaxvalue+(totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                                finalTaxValue = (totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                            }
                        }
                }
                else if ((taxItemModel.maximum_bill_permission.equals("1" ))){
                        if (Double.parseDouble(taxItemModel.maximum_bill_value)>=totCartvalue){

                            if (taxItemModel.item_tax_value_type.equals("1")){
                                totTaxvalue = totTaxvalue+ Double.valueOf(taxItemModel.item_tax_value);
                                finalTaxValue = Double.valueOf(taxItemModel.item_tax_value);
                            }
                            else
                            {
                                totTaxvalue = totTaxvalue+(totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                                finalTaxValue = (totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                            }
                        }


                }
                else   {

                            if (taxItemModel.item_tax_value_type.equals("1")){
                                totTaxvalue = totTaxvalue+ Double.valueOf(taxItemModel.item_tax_value);
                                finalTaxValue = Double.valueOf(taxItemModel.item_tax_value);
                            }
                            else
                            {
                                totTaxvalue = totTaxvalue+(totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                                finalTaxValue = (totCartvalue*Double.valueOf(taxItemModel.item_tax_value)/100);
                            }
                        }

                // Unlike charges, every bill-level tax reaches this merge. A rule whose limits
                // failed arrives with finalTaxValue 0 and can appear in tax_final with totTax 0;
                // settleBill and popupTaxInfo drop such zero entries.
                if (isContainInTAxList(tax_final, taxItemModel.item_tax_id)) {
                    for (TaxItem taxItemModel1 : tax_final) {
                        if(taxItemModel1.item_tax_id.equals(taxItemModel.item_tax_id)){
                            taxItemModel1.totTax += finalTaxValue;
                        }
                    }

                } else {
                    taxItemModel.totTax = finalTaxValue;
                    tax_final.add(taxItemModel);
                    tax_Billing_list.add(taxItemModel);
                }
            }

        }
        // Replaces the running tax total with the sum of the per-id breakdown, so the tax figure
        // shown and sent always equals what the breakdown list adds up to.
        double total=0;
        for (TaxItem taxItemModel1 : tax_final) {
            total = total+taxItemModel1.totTax;
        }
        if (total!=totTaxvalue)
            totTaxvalue = total;

    }
    /**
     * Linear scan by item_tax_id. An empty list returns false, which sends the caller down the
     * add-new-entry path.
     */
    private boolean isContainInTAxList(List<TaxItem> taxItemModelList, String charges_id) {
        for (TaxItem taxItemModel : taxItemModelList) {
            if (taxItemModel.item_tax_id.equals(charges_id)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same scan keyed on item_other_charges_id, used for the other-charges lists.
     */
    private boolean isContainInOTAxList(List<TaxItem> taxItemModelList, String charges_id) {
        for (TaxItem taxItemModel : taxItemModelList) {
            if (taxItemModel.item_other_charges_id.equals(charges_id)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Recomputes the net and payable amounts from the current shared totals and writes them to the
     * screen. withCoupon only controls whether the coupon line and credit field are refreshed.
     */
    private void calculateBill(boolean withCoupon) {


        // Net bill is subtotal plus charges plus tax minus coupon, and the payable amount also
        // subtracts redeemed credits. For example, 1000 + 50 + 90 - 100 = 1040 net, and with 40
        // credits the payable amount is 1000.
        netBillAmt =billAmount+ totOtherchargesvalue +totTaxvalue-couponValue;
        netBillAmtToPay=netBillAmt-creditAplliedValue;

        netBillAmount.setText(getCurrencyFormat(String.valueOf(netBillAmt)));
        ocharges.setText(getCurrencyFormat(String.valueOf(totOtherchargesvalue)));
        subTotalAmount.setText(getCurrencyFormat(String.valueOf(totCartvalue)));
        taxs.setText(getCurrencyFormat(String.valueOf(totTaxvalue)));
        // The coupon line is refreshed only when a coupon code is held. Rewriting creditRedemValue
        // here fires the credit TextWatcher, which clamps the credits again against the new
        // redeemable amount.
        if (withCoupon)
            if (!couponCode.equals("")){
                couponAmount.setText("[-] "+String.format("%.2f",couponValue));
                if (creditAplliedValue>0){
                    creditRedemValue.setText(String.valueOf(Math.round(creditAplliedValue)));
                }
            }

        // Payable amount is rounded to the nearest whole unit and the sign-flipped difference is
        // shown as round-off. 104.6 rounds to 105, giving a round-off of 0.4; 104.4 rounds to 104,
        // giving -0.4.
        int roundingOff= (int) Math.round(netBillAmtToPay);
        roundOff =netBillAmtToPay-roundingOff;
        if (roundOff!=0D)
        roundOff= roundOff*-1;
        round.setText(String.format("%.2f",roundOff));
        netBillPayAmount.setText(getCurrencyFormat(String.valueOf(roundingOff)));


    }



    /**
     * Recomputes redeamble_bill from the current coupon and totals using the same permission cases
     * as onCreate. The credit watcher and the switch call it first, so a coupon applied or removed
     * since onCreate is reflected.
     */
    public void  getRedeembill(){
        redeamble_bill=0;
        if (merchantDetails.details.redeem_on_tax_permission==1 && merchantDetails.details.redemption_on_charges_permission==1){
            redeamble_bill=billAmount+ totOtherchargesvalue +totTaxvalue-couponValue;
        }
       else if (merchantDetails.details.redeem_on_tax_permission==1){
            redeamble_bill=billAmount+totTaxvalue-couponValue;
        }
       else if (merchantDetails.details.redemption_on_charges_permission==1){
            redeamble_bill=billAmount+ totOtherchargesvalue -couponValue;
        }
       else {
            redeamble_bill=billAmount-couponValue;
        }
    }
/**
 * Requests the member's current points for this merchant and visit; a progress dialog covers the
 * call.
 */
private void getAvailbal(){
    showDialog(this);
    new ApiManager().service.getAvailableCreditResponse
                    (merchantDetails.details.merchantID,
                            merchantDetails.details.email,
                            gmSItem.user_id,
                            String.valueOf(gmSItem.gms_id)
                            ).enqueue(new Callback<AvailableCreditModel>() {
        @Override
        public void onResponse(Call<AvailableCreditModel> call, Response<AvailableCreditModel> response) {
            hideDialog();
            if (response.isSuccessful()){
                if (!response.body().getError()){
                    // The balance is stored as a double, while the label truncates it: 123.9
                    // points display as 123.
                    availBal = Double.parseDouble(response.body().getResponse().getCurrent_points());
                    availableBalance.setText("(Available Balance: "+String.valueOf((int)availBal)+")");

                }
            }else {
                showMyError();
            }
        }
        @Override
        public void onFailure(Call<AvailableCreditModel> call, Throwable t) {
            hideDialog();
            // A network failure closes the screen, since credit redemption cannot be checked
            // without a balance.
            onBackPressed();
            showApiFailure();
        }
    });

}

    /**
     * Binds every widget this activity reads and creates the coupon row list and OTP service. It
     * must run before setAllVariables and calculateBill, which both write to these views.
     */
    void setALlLayoutsId() {
        needMoreInfoTax = findViewById(R.id.needMoreInfoTax);
        ocharges = findViewById(R.id.ocharges);
        needMoreInfoOtherTax = findViewById(R.id.needMoreInfoOtherTax);
        
        taxs = findViewById(R.id.taxs);
        round = findViewById(R.id.round);
        // Creating the list here lets applyCouponPopup and its adapter read it even if the
        // coupon-list request fails and nothing is ever added.
        tokenArrayList = new ArrayList<>();
        getBillNumber = findViewById(R.id.getBillNumber);
        tot_qty = findViewById(R.id.tot_qty);
        dateTimeBeforeSettle = findViewById(R.id.dateTimeBeforeSettle);
        cancelSettleBill = findViewById(R.id.banck);
        creditRedemValue = findViewById(R.id.creditRedemValue);
        serverName = findViewById(R.id.serverName);
        overview_applied_coupon = findViewById(R.id.overview_applied_coupon);
        coverText=findViewById(R.id.coverText);
        onlyuser_lay=findViewById(R.id.onlyuser_lay);
        channelTextview=findViewById(R.id.channelTextview);
        tableView=findViewById(R.id.tableView);
        sectionView=findViewById(R.id.sectionView);
        autoBillLayout=findViewById(R.id.autoBillLayout);
        divider=findViewById(R.id.divider);
        switchCredit=findViewById(R.id.switchCredit);
        subTotalAmount = findViewById(R.id.subTotalAmount);
        needMoreInfo=findViewById(R.id.needMoreInfo);
        minusRedemLogo = findViewById(R.id.minusRedemLogo);
        settleNewBill = findViewById(R.id.settleNewBill);
        imgViewOutlet = findViewById(R.id.imgViewOutlet);
        userNameAndNumberView = findViewById(R.id.userNameAndNumberView);
        netBillAmount = findViewById(R.id.netBillAmount);
        netBillPayAmount=findViewById(R.id.netBillPayAmount);
        applied_couponlay = findViewById(R.id.applied_coupon_lay);
        couponAmount = findViewById(R.id.couponAmount);
        availableBalance=findViewById(R.id.availableBalance);
        discardTheCoupon=findViewById(R.id.discardTheCoupon);
        verifyOTPApiService = new VerifyOTPApiService();
        apply_coupon_lay = findViewById(R.id.apply_coupon_lay);
        recyclerView = findViewById(R.id.recyclerView);
        cancelSettleBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


    /**
     * Formats the device's current time as a two-digit day followed by the literal "th",
     * abbreviated month, year, a bar, then 12-hour time with AM/PM in the default locale.
     */
    @Override
    public String parseDateToddMMyyyy() {
        String time = "dd'th' MMM, yyyy | h:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(time);
        return sdf.format(new Date());
    }


    /**
     * Watches the credit amount field and keeps creditAplliedValue within the percentage cap, the
     * per-transaction cap when that limit is on, and the member's balance. It then updates the
     * payable amount directly without calling calculateBill.
     */
    TextWatcher tw = new TextWatcher() {
        @Override

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Refreshes the redeemable base first, so the percentage cap reflects any coupon
            // applied since the last edit.
            getRedeembill();

            // An empty field or exactly "0" means no redemption, and the else branch resets the
            // credits and payable amount.
            if (!s.toString().trim().equals("0") && !s.toString().trim().equals("")) {
                    creditAplliedValue=Double.parseDouble( String.valueOf(s));


                    // The percentage cap is redeamble_bill times maxRedeemValue over 100. With a
                    // redeemable bill of 500 and 20 percent, typing 150 becomes 100; if availBal
                    // is 80 it then becomes 80, and the field is rewritten because 80 is below
                    // 150.
                    double maxValue = (redeamble_bill) * maxRedeemValue / 100;
                    double prvVaue = Double.parseDouble(String.valueOf(s));
                    // When limit_max_redeem is "No" only the percentage and balance caps apply.
                    // The percentage toast is skipped when the cap is 100 percent, although the
                    // clamp still happens.
                    if (merchantDetails.getUserDetails().limit_max_redeem.equals("No")){
                        if (maxValue < (creditAplliedValue)) {

                            if (maxRedeemValue != 100)
                                Toast.makeText(getApplicationContext(), "Max " + String.valueOf(Math.round(maxRedeemValue)) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                            creditAplliedValue = Math.round(maxValue);

                        }
                        if (availBal < (creditAplliedValue)) {
                            Toast.makeText(getApplicationContext(), " Member does not have more balance", Toast.LENGTH_SHORT).show();
                            creditAplliedValue =availBal;

                        }

                    }
                    else {
                        // Any other limit_max_redeem value adds a fixed per-transaction credit
                        // ceiling, applied before the percentage and balance caps, so the smallest
                        // of the three wins.
                        if (creditAplliedValue>Double.parseDouble(merchantDetails.getUserDetails().maxallow_redeem_trans)) {
                            showToast("Max "+ merchantDetails.getUserDetails().maxallow_redeem_trans +" credits can be redeemed");
                            creditAplliedValue =  Double.parseDouble(merchantDetails.getUserDetails().maxallow_redeem_trans);

                        }

                        if (maxValue < (creditAplliedValue)) {

                            if (maxRedeemValue != 100)
                                Toast.makeText(getApplicationContext(), "Max " + String.valueOf(Math.round(maxRedeemValue)) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                            creditAplliedValue = Math.round(maxValue);

                        }

                        if (availBal < (creditAplliedValue)) {
                            Toast.makeText(getApplicationContext(), " Member does not have more balance", Toast.LENGTH_SHORT).show();
                            creditAplliedValue =availBal;

                        }
                    }

                    // Credits are always whole numbers. A balance of 80.6 becomes 81 here, after
                    // the balance cap has already run.
                    creditAplliedValue=Math.round(creditAplliedValue);

                    // rewrite the field only when the value was capped, without re-triggering this watcher
                    if (creditAplliedValue < prvVaue) {
                        creditRedemValue.removeTextChangedListener(tw);

                        creditRedemValue.setText(String.valueOf(Math.round(creditAplliedValue)));
                        creditRedemValue.addTextChangedListener(tw);

                    }

                    // Payable amount is shown rounded, but netBillAmtToPay keeps the unrounded
                    // difference that is later sent and passed to PaymentActivity.
                    netBillAmtToPay = netBillAmt - creditAplliedValue;
                    netBillPayAmount.setText(getCurrencyFormat(String.valueOf(Math.round(netBillAmtToPay))));
            } else {
                creditAplliedValue = 0;
                netBillAmtToPay = netBillAmt - creditAplliedValue;
                netBillPayAmount.setText(getCurrencyFormat(String.valueOf(Math.round(netBillAmtToPay))));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Loads the merchant session and guest details, fills the header labels and wires the coupon,
     * credit and settle controls. The credit watcher is attached near the end, so setting up the
     * views here does not trigger redemption logic.
     */
    void setAllVariables() {
        dbManager = new DBManager(this);

        Gson g = new Gson();
        // The merchant session is stored as JSON under "user_data_valteto" and decoded into
        // UserLogin; every permission and limit check in this screen reads from it.
        String user_data = App.getString("user_data_valteto");
        merchantDetails = g.fromJson(user_data, UserLogin.class);
        otp_Skip = merchantDetails.details.sms_skip;
        Log.d("OTPAINA", merchantDetails.details.sms_skip+ "***");
        generateOtpApiService = new GenerateApiService();
        outletId = gmSItem.outletId;
        listOfCouponsAPIService = new ListOfCouponsAPIService();
        applyCouponListAPIService = new ApplyCouponListAPIService();
        availableCreditAPIService=new AvailableCreditAPIService();
        // If max_redeem_gbill cannot be parsed, maxRedeemValue stays 0, which makes the percentage
        // cap in the watcher 0 credits.
        try{
            maxRedeemValue = Double.parseDouble(merchantDetails.getUserDetails().max_redeem_gbill);

        }catch (Exception e){

        }

        // autobil "Yes" hides the manual bill layout; any other value shows it.
        isAutoBillPermissionEnable=merchantDetails.getUserDetails().autobil.equals("Yes");
        if(!isAutoBillPermissionEnable){
            autoBillLayout.setVisibility(View.VISIBLE);
        }else{
            autoBillLayout.setVisibility(View.GONE);

        }
        merchantID = String.valueOf(merchantDetails.details.merchantID);
        gms_Id = String.valueOf(gmSItem.gms_id) ;
        user_id = String.valueOf(gmSItem.user_id);
        phoneNumber = String.valueOf(gmSItem.mobile);

        // Joins the entry names with commas and no space, or uses "N/A" for an empty list. Servers
        // "A" and "B" become "A,B". Table, section, channel and service follow the same pattern
        // below.
        ArrayList<CityList> serverList = (ArrayList<CityList>) gmSItem.server;
        if (serverList.isEmpty()){
            server="N/A";
        }
        else {
            for (int i = 0; i <serverList.size(); i++) {
                if (i == 0) {
                    server = serverList.get(i).name + "";
                } else
                server = server + "," + serverList.get(i).name;
            }

        }

        ArrayList<CityList> tableList = (ArrayList<CityList>) gmSItem.table;
                if (tableList.isEmpty()){
                    table="N/A";
        }
        else {
                for (int i = 0; i <tableList.size(); i++) {
                    if (i == 0) {
                        table = tableList.get(i).name;
                    } else
                        table = table + "," + tableList.get(i).name;
                }

            }

         ArrayList<CityList> sectionList = (ArrayList<CityList>) gmSItem.section;
        if (sectionList.isEmpty()){
            section="N/A";
        }
        else {
            for (int i = 0; i <sectionList.size(); i++) {
                if (i == 0) {
                    section = sectionList.get(i).name;
                } else
                    section = section + "," + sectionList.get(i).name;
            }

        }

        ArrayList<CityList> channelList = (ArrayList<CityList>) gmSItem.channel;
        if (channelList.isEmpty()){
            channel="N/A";
        }
        else {
            for (int i = 0; i < channelList.size(); i++) {
                if (i == 0) {
                    channel = channelList.get(i).name;
                } else
                channel = channel + "," + channelList.get(i).name;
            }

        }

        ArrayList<CityList> serviceList = (ArrayList<CityList>) gmSItem.service;
        if (serviceList.isEmpty()){
            service = "N/A";
        }
        else {
            for (int i = 0; i <serviceList.size(); i++) {
                if (i == 0) {
                    service = serviceList.get(i).name;
                } else
                service = service + "," + serviceList.get(i).name;
            }


        }


        // A cover of "0" or empty is shown as "N/A", while the raw gmSItem.cover is still what
        // settleBill sends.
        cover = gmSItem.cover.equals("0")||gmSItem.cover.equals("") ? "N/A" : gmSItem.cover;

        userName = gmSItem.name;
        
        serverName.setText(server);
        channelTextview.setText(channel);
        coverText.setText(cover);
        tableView.setText(table);
     
        getCurntTym();
        sectionView.setText(section);
        
        // With no phone number there is no member to credit, so the user and redemption sections
        // are hidden. Otherwise redemption is shown only when the merchant permissions contain
        // "gms_redeem_credits_permission".
        if (phoneNumber.equals("")) {
            userNameAndNumberView.setVisibility(View.GONE);
            onlyuser_lay.setVisibility(View.GONE);
            redeem_credits_lay.setVisibility(View.GONE);
        }else {
            if(merchantDetails.details.permission.contains("gms_redeem_credits_permission")) {
                redeem_credits_lay.setVisibility(View.VISIBLE);
            } else {
                redeem_credits_lay.setVisibility(View.GONE);
            }
            onlyuser_lay.setVisibility(View.VISIBLE);

            userNameAndNumberView.setVisibility(View.VISIBLE);
       
        }
        // Shows only the phone when the name is empty, otherwise phone and name on two lines.
        userNameAndNumberView.setText(userName.isEmpty() ? phoneNumber : phoneNumber + "\n" + userName);

        loginId = merchantDetails.details.email;


        apply_coupon_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApiForListOfCoupons();

            }
        });

        // Tapping the applied coupon removes it: discount, code, name and permission are cleared
        // and the switch is unchecked, which also zeroes any redeemed credits before the bill is
        // recomputed.
        applied_couponlay.setOnClickListener(v->{

            couponValue = 0;
            applied_couponlay.setVisibility(View.GONE);
            apply_coupon_lay.setVisibility(View.VISIBLE);
            couponCode="";
            couponName = "";
            couponAmount.setText("");
            coupon_redemption_permission="0";
            switchCredit.setChecked(false);
            calculateBill(false);

        });
        needMoreInfo.setOnClickListener(v->showInfoPopup());

        // Turning redemption on requires a non-zero balance of at least mim_balance_redeem;
        // otherwise the switch is turned back off with a toast. A balance of 30 against a minimum
        // of 50 is refused.
        switchCredit.setOnCheckedChangeListener((compoundButton, b) -> {
            getRedeembill();
            if (b){
                if (availBal==0){
                    showToast("The customer does not have sufficient balance to redeem credits");
                    switchCredit.setChecked(false);
                    return;

                }
                if (availBal<convertDouble(merchantDetails.getUserDetails().mim_balance_redeem)){
                    showToast("Min credits balance should be "+merchantDetails.getUserDetails().mim_balance_redeem +" to redeem");
                    switchCredit.setChecked(false);
                    return;

                }



                creditRedemValue.setEnabled(true);
                // Prefills the redeemable amount. That text change runs the watcher, which
                // immediately clamps it to the percentage, transaction and balance caps.
                creditRedemValue.setText(String.valueOf(Math.round(redeamble_bill)));


            }
            else {
                // Turning the switch off clears the field, which also runs the watcher with empty
                // text, then disables the field and recomputes the bill with zero credits.
                creditAplliedValue=0;
                creditRedemValue.setText("");


                creditRedemValue.setEnabled(false);
                    calculateBill(false);


            }



        });
        // Total quantity is taken as text straight from the "qty" extra; it is not recounted from
        // cartItemList.
        tot_qty.setText(getIntent().getStringExtra("qty"));
        if (merchantDetails.getUserDetails().autobil.equals("Yes")){
            getBillNumber.setEnabled(false);
            getBillNumber.setHint("Auto Bill");
        }

        // The watcher is attached only here, after the layout and values are ready, so
        // calculateBill's first run in onCreate does not pass through it.
        creditRedemValue.addTextChangedListener(tw);
        settleNewBill.setOnClickListener(v->{
            // A bill number is required only when autobil is exactly "No"; with "Yes" the field is
            // disabled and the server is told to number the bill.
            if (getBillNumber.getText().toString().equals("")&&merchantDetails.getUserDetails().autobil.equals("No")){
                showToast("Enter Bill Number");
                return;

            }

            settleBill();
        });
    }

    /**
     * Shows the merchant's redemption rules: minimum balance, maximum percentage and, only when
     * limit_max_redeem is "Yes", the per-transaction credit ceiling.
     */
    public void showInfoPopup() {
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.popup_redeem_user);
        TextView minBalReq = dialog2.findViewById(R.id.minBalReq);
        TextView maxPercentage = dialog2.findViewById(R.id.maxPercentage);
        TextView maxAlwd = dialog2.findViewById(R.id.maxAlwd);
        TextView  cancel_pop_rdm_val = dialog2.findViewById(R.id.cancel_pop_rdm_val);

        if (merchantDetails.getUserDetails().limit_max_redeem.equals("Yes"))
            maxAlwd.setVisibility(View.VISIBLE);
        else
            maxAlwd.setVisibility(View.GONE);



        minBalReq.setText("Min credits balance should be "+merchantDetails.getUserDetails().mim_balance_redeem +" to redeem");
        maxPercentage.setText("Max " + merchantDetails.getUserDetails().max_redeem_gbill +" % of bill amount can be redeemed");
        maxAlwd.setText("Max " + merchantDetails.getUserDetails().maxallow_redeem_trans +" credits can be redeemed");
        cancel_pop_rdm_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }
       
            /**
             * Posts the settled bill. It derives the customer type, credit and auto-bill flags,
             * builds a line-total copy of the cart, prunes zero tax and charge rows from the
             * shared lists, and sends everything. The response decides between PaymentActivity and
             * the OTP popup.
             */
            public void settleBill(){
                if (couponCode.equals("")){
                    coupon_redemption_permission="0";

                }
                // Type "Merchant" maps to customer type "2" and any other merchant type maps to
                // "3".
                String cusotmerType ="2";
                if (merchantDetails.details.type.equals("Merchant"))
                    cusotmerType ="2";
                else
                    cusotmerType ="3";
                String creditRedeem_flag ="0";
                // With the switch on, settling is blocked until a non-zero credit amount is
                // entered; the flag "1" tells the server credits are being redeemed.
                if (switchCredit.isChecked()){
                    if (creditAplliedValue == 0){
                        showToast("Enter credits to be redeemed");
                        return;

                    }
                    creditRedeem_flag ="1";

                }
                // With no redemption the redeemable base is zeroed, so the server receives 0
                // instead of a stale amount; getVerifyOtp later reuses this field as left here.
                if (creditRedeem_flag.equals("0"))
                    redeamble_bill=0;
                        String auto_bill="0";

        // The auto-bill flag comes from merchantDetails.details.autobil, a different field from
        // the getUserDetails().autobil checked for the bill number.
        if (merchantDetails.details.autobil.equals("No"))
            auto_bill="0";
        else
            auto_bill="1";
        showDialog(OrderSettleBill.this);
        // Round-tripping through Gson produces independent objects, so rewriting values below
        // leaves cartItemList's per-unit figures intact and a retry does not compound them.
        String temp = new Gson().toJson(cartItemList);
        Type listType = new TypeToken<ArrayList<MenuItemModel>>(){}.getType();
        menuItemModelList1 = new Gson().fromJson(temp, listType);
        for (MenuItemModel menuItemModel:menuItemModelList1) {
            if (menuItemModel.other_charges_list.size()>0){
                for (TaxItem taxItemModel :menuItemModel.other_charges_list) {
                    double finalTaxValue=0;

                    if (taxItemModel.item_other_charges_value_type.equals("1")){
                         finalTaxValue = Double.parseDouble(taxItemModel.item_other_charges_value)*menuItemModel.item_qty;
                    }
                    else
                    {
                         finalTaxValue = ((Double.parseDouble(taxItemModel.item_other_charges_value)*menuItemModel.totPrice/100) *menuItemModel.item_qty);

                    }

                    // In the copy, each charge value is replaced by its line total. A 10 percent
                    // charge on totPrice 200 with qty 2 becomes "40.0", and a tax of 5 per unit
                    // with qty 3 becomes "15.0".
                    taxItemModel.item_other_charges_value = String.valueOf(finalTaxValue);
                }

            }
             if (menuItemModel.tax_list.size()>0){
            for (TaxItem taxItemModel :menuItemModel.tax_list) {
                double finalTaxValue=0;

                if (taxItemModel.item_tax_value_type.equals("1")){
                    finalTaxValue = Double.parseDouble(taxItemModel.item_tax_value)*menuItemModel.item_qty;
                }
                else
                {
                    finalTaxValue = (Double.parseDouble(taxItemModel.item_tax_value)*menuItemModel.totPrice/100)*menuItemModel.item_qty;

                }
                taxItemModel.item_tax_value = String.valueOf(finalTaxValue);
            }

        }


        }
        Log.e("itemmm++",new Gson().toJson(cartItemList));
        Log.e("tax itemmm++",new Gson().toJson(tax_final));
        Log.e("oc itemmm++",new Gson().toJson(other_final_list));
                   // Removing inside an index loop needs i-- so that the element shifted into
                   // position i is checked too; otherwise two zero rows in a row would leave the
                   // second one in place.
                   for (int i = 0; i < tax_final.size(); i++) {
                       if (tax_final.get(i).totTax==0) {
                           tax_final.remove(i);
                           i--;
                       }
                   }
                   for (int i = 0; i < other_final_list.size(); i++) {
                       if (other_final_list.get(i).totTax==0) {
                           other_final_list.remove(i);
                           i--;
                       }
                   }

        // Sends the same figures the screen shows: subtotal, tax, charges, coupon (twice), the
        // JSON copies of items and breakdowns, round-off, payable minus tax, and rounded payable.
        // It also passes ids joined by getSelectedServicesT with forPath true and the kot_id and
        // isGms extras.
        new ApiManager().service.completeOrderFromMenu(
                merchantDetails.details.merchantID,
                loginId,
                gmSItem.user_id,
                String.valueOf(gmSItem.gms_id),
                outletId,
                getSelectedServicesT(gmSItem.server,true),
                getSelectedServicesT(gmSItem.table,true),
                getSelectedServicesT(gmSItem.service,true),
                getSelectedServicesT(gmSItem.channel,true),
                gmSItem.cover,
                getSelectedServicesT(gmSItem.section,true),
                getBillNumber.getText().toString().trim(),
                cusotmerType, creditRedeem_flag,
                auto_bill,
               coupon_redemption_permission,
                String.valueOf(creditAplliedValue),
                couponName,
                couponCode,
               String.valueOf(couponValue),
                gmSItem.name,
                gmSItem.mobile,
                "In-House",
                getCurrentDateTime(),
                String.valueOf(totCartvalue),
                String.valueOf(totTaxvalue),
                String.valueOf(totOtherchargesvalue),
                String.valueOf(couponValue),
                new Gson().toJson( menuItemModelList1),
                new Gson().toJson(tax_final),
                new Gson().toJson(other_final_list),
                "1",
                ""+roundOff,
                String.valueOf(netBillAmtToPay-totTaxvalue),
                String.valueOf(Math.round(netBillAmtToPay)),
                0,
                "Android",
                getIntent().getStringExtra("kot_id"),
                String.valueOf(Math.round(redeamble_bill)),
                Integer.parseInt(getIntent().getStringExtra("isGms")),
                merchantDetails.details.type,
                gmSItem.country_code).enqueue(new Callback<OrderConfirmModel>() {
            @Override
            public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().message);
                    } else {
                        // has_otp 0 means the bill is settled and the dump id goes to payment;
                        // otherwise the server's temp id and otp value open the OTP popup.
                        if (response.body().has_otp==0)
                        startPaymentActivity(response.body().response_data.pos_billing_dump_id);
                        else
                            showOtpPopup(response.body().response_data.temp_id, response.body().response_data.otp);
                    }
                } else {
                    showMyError();

                }
            }

            @Override
            public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
            }

    /**
     * Resubmits the same bill with the member's OTP and the server temp id. isResendNeed is "0"
     * for verification and "1" for resend. It reuses menuItemModelList1 and the pruned lists that
     * settleBill prepared, which always ran first because only its response opens the OTP popup.
     */
    public void getVerifyOtp(String otp, String temp_id,String isResendNeed) {

        if (couponCode.equals("")){
            coupon_redemption_permission="0";

        }
        String cusotmerType ="2";
        if (merchantDetails.details.type.equals("Merchant"))
            cusotmerType ="2";
        else
            cusotmerType ="3";
        String creditRedeem_flag ="0";
        if (switchCredit.isChecked()){
            if (creditAplliedValue == 0){
                showToast("Enter Redeem points");
                return;

            }
            creditRedeem_flag ="1";

        }
        String auto_bill="0";
        if (merchantDetails.details.autobil.equals("No"))
            auto_bill="0";
        else
            auto_bill="1";

        showDialog(OrderSettleBill.this);
        new ApiManager().service.completeOrderFromMenuWithOtp(
                merchantDetails.details.merchantID,
                loginId,
                gmSItem.user_id,
                String.valueOf(gmSItem.gms_id),
                outletId,
                getSelectedServicesT(gmSItem.server,true),
                getSelectedServicesT(gmSItem.table,true),
                getSelectedServicesT(gmSItem.service,true),
                getSelectedServicesT(gmSItem.channel,true),
                gmSItem.cover,
                getSelectedServicesT(gmSItem.section,true),
                getBillNumber.getText().toString().trim(),
                cusotmerType, creditRedeem_flag,
                auto_bill,
                coupon_redemption_permission,
                String.valueOf(creditAplliedValue),
                couponName,
                couponCode,
                String.valueOf(couponValue),
                gmSItem.name,
                gmSItem.mobile,
                "In-House",
                getCurrentDateTime(),
                String.valueOf(totCartvalue),
                String.valueOf(totTaxvalue),
                String.valueOf(totOtherchargesvalue),
                String.valueOf(couponValue),
                new Gson().toJson( menuItemModelList1),
                new Gson().toJson(tax_final),
                new Gson().toJson(other_final_list),
                "",
                otp,
                temp_id,
                isResendNeed,
                ""+roundOff,
                String.valueOf(netBillAmtToPay-totTaxvalue),
                String.valueOf(Math.round(netBillAmtToPay)),
                "1",
                "Android",
                getIntent().getStringExtra("kot_id"),
                String.valueOf(Math.round(redeamble_bill)),
                Integer.parseInt(getIntent().getStringExtra("isGms")),
                merchantDetails.details.type,
                gmSItem.country_code).enqueue(new Callback<OrderConfirmModel>() {
            @Override
            public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().message);
                    } else {
                        // has_otp 1 in this reply keeps the popup open and only shows the server
                        // message, as after a resend or a wrong code; any other value closes it
                        // and proceeds to payment.
                        if (response.body().has_otp==1){
                            showToast(response.body().message);
                            return;

                        }
                        dialog3.dismiss();
                        startPaymentActivity(response.body().response_data.pos_billing_dump_id);

                    }
                } else {
                    showMyError();

                }
            }

            @Override
            public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Opens payment with the rounded payable amount, the billing dump id and the guest record.
     */
    void startPaymentActivity(String pos_billing_dump_id) {

        Intent i = new Intent(getApplicationContext(), PaymentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("Net_bill", String.valueOf(Math.round(netBillAmtToPay)));
        i.putExtra("dumpId", pos_billing_dump_id);
        i.putExtra("GMS_ITEM", new Gson().toJson(gmSItem));
        // The activity finishes before starting PaymentActivity, and the CLEAR_TOP and NEW_TASK
        // flags clear any matching activities above it, so back navigation does not return to this
        // settled bill.
        finish();

        startActivity(i);

    }

    /**
     * Starts the coupon request and then stores the code. Since the request is asynchronous,
     * couponCode is already set when the response arrives, and an error response clears it again.
     */
    @Override
    public void applyCoupon(String codeValue,String code) {
        applyCouponInBill(codeValue);
        couponCode = codeValue;
    }
        
    /**
     * Validates the code against the item subtotal held in billAmount, which
     * getApiForListOfCoupons set just before the popup opened.
     */
    void applyCouponInBill(final String codeValue) {
        showDialog(OrderSettleBill.this, "Applying Coupon..");
        new ApiManager().service.getCouponListResponse
                (merchantID,
                        loginId,
                        gms_Id,
                        user_id,
                        codeValue,
                        String.valueOf(billAmount)).enqueue(new Callback<ApplyCouponsModel>() {
            @Override
            public void onResponse(Call<ApplyCouponsModel> call, Response<ApplyCouponsModel> response) {
                hideDialog();
                // Dismisses the coupon popup created in applyCouponPopup. applyCoupon is reached
                // only from that popup's code field or its list rows, so dialog is set by then.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getError()) {
                        showToast(response.body().getMsg());
                        couponCode = "";
                    } else {
                        // On success the discount is stored and the credit switch is unchecked,
                        // clearing any credits, before calculateBill(true) shows the coupon line
                        // and new totals.
                        couponValue = Double.valueOf(response.body().getResponse().getCouponValue());
                        apply_coupon_lay.setVisibility(View.GONE);
                        applied_couponlay.setVisibility(View.VISIBLE);
                        overview_applied_coupon.setText(response.body().getResponse().getName());
                        switchCredit.setChecked(false);
                        calculateBill(true);
                    }
                } else
                    showMyError();

            }

            @Override
            public void onFailure(Call<ApplyCouponsModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });
    }

    /**
     * Builds the coupon chooser over tokenArrayList and stores it in the dialog field, which
     * applyCouponInBill later closes. The typed-code row appears only with the
     * "gms_verify_code_permission" permission.
     */
    public void applyCouponPopup() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.apply_coupon_popup);

        EditText customCoupon = dialog.findViewById(R.id.customCoupon);
        TextView applyTheCoupon = dialog.findViewById(R.id.applyTheCoupon);
        RecyclerView recyclerView_coupon = dialog.findViewById(R.id.recyclerView_coupon);
        TextView empty_view = dialog.findViewById(R.id.empty_view);
        recyclerView_coupon.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout verify_lay= dialog.findViewById(R.id.verify_lay);
        if(merchantDetails.details.permission.contains("gms_verify_code_permission")) {
            verify_lay.setVisibility(View.VISIBLE);
        } else {
            verify_lay.setVisibility(View.GONE);
        }
        if (tokenArrayList.size()==0){
            empty_view.setVisibility(View.VISIBLE);
        }
        else {
            empty_view.setVisibility(View.GONE);
        }
        recyclerView_coupon.setAdapter(new CouponViewAdpater(this, tokenArrayList,this));
        ImageView cancel = dialog.findViewById(R.id.cancel);
        TextView applyTv = dialog.findViewById(R.id.toolbar_title);
        applyTheCoupon.setOnClickListener(v -> {
            // Typed codes must be 5 to 7 characters long, so "ABCDE" is sent and "ABCD" only shows
            // a toast. A sent code marks the redemption permission "1".
            if (customCoupon.getText().toString().length()>=5&&customCoupon.getText().toString().length()<=7) {
                applyCoupon(customCoupon.getText().toString(),"");
                isCuAppliedCu = true;
                coupon_redemption_permission="1";

            }
            else
                showToast("Please enter a Valid code");



        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }
           
    /**
     * Shows coupons in two layouts: usable coupons with a working apply button and unavailable
     * ones whose button only explains why.
     */
    private class CouponViewAdpater extends RecyclerView.Adapter  {
        List<MargeListCArt> tokenArrayList;
        Context context;
        ApplyCouponContract applyCouponContract;
        public CouponViewAdpater(Context context, List<MargeListCArt> tokenArrayList, ApplyCouponContract applyCouponContract) {
            this.tokenArrayList = tokenArrayList;
            this.context = context;
            this.applyCouponContract = applyCouponContract;
        }

        // view type is the position, so each row picks its own layout here
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            
            // A row is usable only when both daystatus and timestatus are "valid"; any other
            // combination gets the unavailable layout.
            if (tokenArrayList.get(position).daystatus.equals("valid")&&tokenArrayList.get(position).timestatus.equals("valid")){
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_available_coupon, parent, false);
                return new ViewHolderItemNew(view);

            }
            else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_notavailable_coupon, parent, false);
                return new ViewHolderItemNotAvailable(view);
            }
       
        }

        

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // The holder class picks which onBind runs, matching the layout chosen in
            // onCreateViewHolder.
            if (viewHolder instanceof OrderSettleBill.CouponViewAdpater.ViewHolderItemNotAvailable)
            ((OrderSettleBill.CouponViewAdpater.ViewHolderItemNotAvailable) viewHolder).onBind(tokenArrayList.get(i));
            else
                ((OrderSettleBill.CouponViewAdpater.ViewHolderItemNew) viewHolder).onBind(tokenArrayList.get(i));
        }

        @Override
        public int getItemCount() {
            return tokenArrayList.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            TextView name, comment, uses, applyButton,time;
            TextView booking_tym;
            LinearLayout assign_lay, in_house_lay,table_box,totView,in_waiting;
            ImageView expand_arrow,wapp,sms,mob_lay;
            LinearLayout mLay,rootView,mainView;
            TextView email;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                mLay = itemView.findViewById(R.id.lay);

                name = itemView.findViewById(R.id.nameOfCoupon);
                comment = itemView.findViewById(R.id.couponComment);
                uses = itemView.findViewById(R.id.usesOfCoupon);
                applyButton = itemView.findViewById(R.id.applyButton);

            }

            /**
             * The comment line is hidden when empty. Rewards always show one use, while other
             * coupons show the limit minus uses so far; a use_limit of "5" with 2 used shows
             * "Uses: 3".
             */
            void onBind(MargeListCArt coupon) {
                name.setText(coupon.name);
                if (coupon.comment.equals("")) {
                    comment.setVisibility(View.GONE);
                } else {
                    comment.setVisibility(View.VISIBLE);
                }
                comment.setText(coupon.comment);
                if (coupon.type .equals("rewards")){
                    uses.setText("Uses: 1");

                }else {
                    int a = Integer.parseInt(coupon.use_limit) - coupon.actul_used;
                    uses.setText("Uses: " + a);
                }
                // List coupons mark the redemption permission "2" and apply token_code, falling
                // back to the redeem value when the token code is "n/a".
                applyButton.setOnClickListener(v -> {
                    coupon_redemption_permission ="2";
                    if (!coupon.token_code.equals("n/a"))
                        applyCouponContract.applyCoupon(coupon.token_code,coupon.name);
                    else
                        applyCouponContract.applyCoupon(coupon.redeem,coupon.name);

                });
            }
        }

        public class ViewHolderItemNotAvailable extends RecyclerView.ViewHolder {

            TextView name, comment, uses, applyButton,time;
            TextView booking_tym;
            LinearLayout assign_lay, in_house_lay,table_box,totView,in_waiting;
            ImageView expand_arrow,wapp,sms,mob_lay;
            LinearLayout rootView,mainView;
            TextView email;
            LinearLayout mLay;


            ViewHolderItemNotAvailable(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.nameOfCouponDis);
                comment = itemView.findViewById(R.id.couponCommentDis);
                uses = itemView.findViewById(R.id.usesOfCouponDis);
                applyButton = itemView.findViewById(R.id.applyButtonDis);
            }

            void onBind(MargeListCArt coupon) {
                name.setText(coupon.name);
                comment.setText(coupon.comment);
                if (coupon.type .equals("rewards")){
                    uses.setText("Uses: 1");

                }else {
                    int a = Integer.parseInt(coupon.use_limit) - coupon.actul_used;
                    uses.setText("Uses: " + a);
                }

                // Only a single failing condition gets a message: an invalid day alone or an
                // invalid time alone. When both are invalid the tap shows nothing.
                applyButton.setOnClickListener(v -> {
                    if (coupon.daystatus.equals("invalid") && coupon.timestatus.equals("valid"))
                        showToast("This coupon is not available at this day");

                    else if (coupon.timestatus.equals("invalid") && coupon.daystatus.equals("valid"))
                        showToast("This coupon is not available at this time");


                });
            }
        }


    }
    /**
     * Fetches the member's rewards and tokens for the coupon popup. The popup opens after a
     * successful, error or unsuccessful response alike, but not after a network failure. A zero
     * subtotal stops here with a toast.
     */
    public void getApiForListOfCoupons() {
        billAmount = totCartvalue;
        if (billAmount==0)
            Toast.makeText(getApplicationContext(), "Please enter Sub-total amount", Toast.LENGTH_LONG).show();

        else {
            showDialog(OrderSettleBill.this);
            new ApiManager().service.getCastomerCartList(
                    merchantDetails.details.merchantID,
                    gmSItem.user_id).enqueue(new Callback<CartList>() {
                @Override
                public void onResponse(Call<CartList> call, Response<CartList> response) {
                    hideDialog();

                    if (response.isSuccessful()) {
                        if (!response.body().error) {
                            // The list is cleared before rewards and then tokens are appended, so
                            // reopening the popup does not duplicate rows.
                            tokenArrayList.clear();
                            tokenArrayList.addAll(response.body().response.rewards);
                            tokenArrayList.addAll(response.body().response.tokens);
                            applyCouponPopup();
                        } else
                            applyCouponPopup();
                    } else
                        applyCouponPopup();
                }

                @Override
                public void onFailure(Call<CartList> call, Throwable t) {
                    hideDialog();
                }
            });
        }


    }

    /**
     * Collects the member's OTP in a non-cancelable dialog with a 5-minute expiry countdown, a
     * 30-second wait before resend, and an optional 30-second call option. The temp id from
     * settleBill's response is passed to every verification.
     */
    public void showOtpPopup(final String tempIdd, String otpp) {

        dialog3 = new Dialog(OrderSettleBill.this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        dialog3.setCancelable(false);
        LinearLayout otp_popup_lay = dialog3.findViewById(R.id.otp_popup_lay);
        TextView popup_timer_text = dialog3.findViewById(R.id.popup_timer_text);
        final EditText popup_otp_edt = dialog3.findViewById(R.id.popup_otp_edt);
        TextView popup_minimize = dialog3.findViewById(R.id.popup_minimize);
        TextView popup_go_button = dialog3.findViewById(R.id.popup_go_button);
        errorText = dialog3.findViewById(R.id.popup_error_txt);
        TextView popup_dialog_mesg = dialog3.findViewById(R.id.popup_dialog_mesg);
        TextView popup_or_txt = dialog3.findViewById(R.id.popup_or_txt);
        LinearLayout calling_lay = dialog3.findViewById(R.id.calling_lay);
        LinearLayout resend_otp_lay = dialog3.findViewById(R.id.resend_otp_lay);
        TextView sms_balance_txt = dialog3.findViewById(R.id.sms_balance_txt);
        TextView popup_resent_otp = dialog3.findViewById(R.id.popup_resent_otp);
        final TextView popup_otp_on_call = dialog3.findViewById(R.id.popup_otp_on_call);
        final TextView popup_call_timer_text = dialog3.findViewById(R.id.popup_call_timer_text);
        TextView popup_call_dialog = dialog3.findViewById(R.id.popup_call_dialog);
        popup_or_txt.setVisibility(View.INVISIBLE);
        popup_dialog_mesg.setText("Ask the member to share the OTP with you to save the changes");

        popup_minimize.setText("DISMISS");

        // An empty entry shows "Invalid OTP" without calling the server; anything else is sent
        // with resend flag "0".
        popup_go_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpEntered = popup_otp_edt.getText().toString().trim();
                if (!otpEntered.equals("")) {
                    getVerifyOtp(otpEntered,tempIdd,"0");
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Invalid OTP");
                }

            }
        });
        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();

            }
        });


        // Counts down 300000 ms in one-second ticks shown as minutes and seconds: 125000 ms left
        // gives second 125, minute 2 and remainder 5, shown as "02 : 05". When it finishes it
        // dismisses whichever dialog3 is current.
        final CountDownTimer otpTimer = new CountDownTimer(300000, 1000) {

            public void onTick(long millisUntilFinished) {
                long second = (millisUntilFinished / 1000);
                long minute = second / 60;
                int second1 = (int) (second - (minute * 60));
                String minute1 = String.format("%02d", minute);
                String second2 = String.format("%02d", second1);
                popup_timer_text.setText(minute1 + " : " + second2);
            }

            public void onFinish() {
                if (dialog3 != null) {
                    dialog3.dismiss();
                }

                popup_timer_text.setText("00 : 00");

            }
        }.start();


        // Keeps the resend option hidden for 30 seconds and shows it when the countdown ends.
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                resend_otp_lay.setVisibility(View.GONE);
                long second = (millisUntilFinished / 1000);
                long minute = second / 60;
                int second1 = (int) (second - (minute * 60));
                String minute1 = String.format("%02d", minute);
                String second2 = String.format("%02d", second1);

            }

            public void onFinish() {

                popup_timer_text.setText("00 : 00");
                resend_otp_lay.setVisibility(View.VISIBLE);

            }
        };
        countDownTimer.start();
        // Resend sends whatever is typed with flag "1" and restarts the 30-second hold on the
        // resend option.
        popup_resent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyOtp(popup_otp_edt.getText().toString().trim(),tempIdd,"1");
                countDownTimer.start();
            }
        });


        // After a call request, hides the call link and shows a 30-second countdown, then offers
        // the call option again.
        CountDownTimer countDownTimer2 = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                popup_otp_on_call.setVisibility(View.GONE);
                calling_lay.setVisibility(View.VISIBLE);
                long second = (millisUntilFinished / 1000);
                long minute = second / 60;
                int second1 = (int) (second - (minute * 60));
                String minute1 = String.format("%02d", minute);
                String second2 = String.format("%02d", second1);
                popup_call_timer_text.setText(minute1 + " : " + second2);
            }

            public void onFinish() {

                popup_call_timer_text.setText("00 : 00");
                calling_lay.setVisibility(View.GONE);
                popup_otp_on_call.setVisibility(View.VISIBLE);
                popup_otp_on_call.setText("Resend OTP on call");

            }
        };
        popup_otp_on_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer2.start();
                sendOtpApiOnCall(otpp);
            }
        });
        // The call option exists only when the merchant's call_otp_permission is 1; otherwise both
        // the link and its timer row are hidden.
        if (merchantDetails.details.call_otp_permission==1)
        popup_otp_on_call.setVisibility(View.VISIBLE);
        else {
            popup_otp_on_call.setVisibility(View.GONE);
            calling_lay.setVisibility(View.GONE);
        }


        // Closing this popup stops its timers, so an old timer cannot close a later popup.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                otpTimer.cancel();
                countDownTimer.cancel();
                countDownTimer2.cancel();
            }
        });
        dialog3.show();

    }

    /**
     * Asks the server to deliver the given OTP by phone call to the guest's number. Only error
     * replies and network failures are reported, and a successful request shows nothing.
     */
    private void sendOtpApiOnCall(String otpp) {
        new ApiManager().service
                .sendOtpOnCall(
                  otpp,
                         gmSItem.mobile,
                        merchantDetails.details.merchantID,
                        merchantDetails.details.email,
                        merchantDetails.details.type,
                        gmSItem.country_code
                )
                .enqueue(new Callback<ResendOTPModel>() {
                    @Override
                    public void onResponse(Call<ResendOTPModel> call, final Response<ResendOTPModel> response) {
                        if (response.isSuccessful()) {


                            if (response.body().error) {
                                showToast(response.body().message);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                        showApiFailure();
                    }
                });

    }

    /**
     * Lists the per-id totals of the given breakdown in a dismissable dialog; isTax tells
     * TaxinfoAdapter which fields of TaxItem to show.
     */
    private void popupTaxInfo(List<TaxItem> tList, boolean isTax){
        Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.popup_taxinfi);
        dialog2.setCanceledOnTouchOutside(true);
        RecyclerView recyclerView = dialog2.findViewById(R.id.recyclerView);
        TextView  cancel_pop_rdm_val = dialog2.findViewById(R.id.cancel_pop_rdm_val);

        recyclerView.setLayoutManager(new LinearLayoutManager(dialog2.getContext()));
        // Zero-total rows are removed from the list passed in, which is tax_final or
        // other_final_list itself, so the change persists into what settleBill sends.
        for (int i = 0; i <tList.size(); i++) {
            if (tList.get(i).totTax == 0) {
                tList.remove(i);
                i--;
            }
        }
        TaxinfoAdapter taxinfoAdapter = new TaxinfoAdapter(dialog2.getContext(),tList,isTax);
        recyclerView.setAdapter(taxinfoAdapter);
        cancel_pop_rdm_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        dialog2.show();



    }

    /**
     * Joins a selection list for display or for the request. With entries (id 3, "A") and (id 7,
     * "B"), display mode gives "A, B" and path mode gives "3,7"; an empty list gives "N/A" for
     * display and "" for the request.
     */
    public String getSelectedServicesT(List<CityList> sList, boolean forPath){
        String selectedServices="";
        if (!forPath)
            selectedServices="N/A";
        if (sList.size()==0)
            return selectedServices;

        for (int i = 0; i <sList.size(); i++) {
            if (!forPath) {
                if (selectedServices.equals("")||selectedServices.equals("N/A"))
                    selectedServices =  sList.get(i).name;
                else
                    selectedServices = selectedServices+ ", "+  sList.get(i).name;
            }
            else {
                if (selectedServices.equals(""))
                    selectedServices =   String.valueOf(sList.get(i).id);
                else
                    selectedServices = selectedServices+ "," + String.valueOf(sList.get(i).id);
            }
        }
        return selectedServices;


    }

    /**
     * Formats with thousands grouping and exactly two decimals: "1234567.5" becomes
     * "1,234,567.50". A value that is not a number makes parseDouble throw.
     */
    @Override
    public String getCurrencyFormat(String value) {

        DecimalFormat format = new DecimalFormat("###,###,##0.00");
        return format.format(Double.parseDouble(value));
    }
    /**
     * Fetches the outlet's current time from the server for the header instead of using the device
     * clock. An error or failure closes the screen.
     */
    private void getCurntTym(){

        showDialog(this);
        new ApiManagerWL().service.getCurrentOutletTime(
                        merchantDetails.details.merchantID,
                        outletId
                ).
                enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, final Response<BaseModel> response) {
                        hideDialog();

                        if (response.isSuccessful()) {
                            if (response.body().error) {
                                showToast(response.body().message);
                                onBackPressed();
                            } else {
                                String tymCnt = response.body().data.current_time;
                                // The server time is split on the first space into a date part and
                                // a time part, and App's helpers format each one for the header
                                // label.
                                String[] splitStr =  tymCnt.split(" ");
                                dateTimeBeforeSettle.setText(App.getDataTHformat(splitStr[0])+" "+App.getAMPM(splitStr[1]));
                            }
                        } else {
                            showMyError();
                            onBackPressed();
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        showApiFailure();
                        hideDialog();
                        onBackPressed();
                    }
                });
    }


}
