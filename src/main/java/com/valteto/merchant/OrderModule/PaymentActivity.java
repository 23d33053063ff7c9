/*
 * Reads the bill's net amount and dump id from the intent and fills in the amount and, when a
 * guest is passed, the wallet mobile. The user then picks a payment mode, and only that mode's
 * extra fields are shown. Settle checks the fields of the chosen mode and sends one RxJava request
 * on the io scheduler, with results handled on the main thread. On success it flags any open order
 * screens to close, opens BillGmsActivity with the response as JSON and finishes; on failure it
 * shows the error and enables Settle again.
 */
package com.valteto.merchant.OrderModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valteto.merchant.GMS.GmsSystem;
import com.valteto.merchant.GMS.gms_bill.BillGmsActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;
import com.valteto.merchant.activities.billingTiles.OrderSammaryHome;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.payment.PaymentApiService;
import com.valteto.merchant.models.payment.PaymentModel;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Takes the payment of a generated bill (extras Net_bill, the amount to pay, and dumpId, the
 * bill's pos_billing_dump_id; GMS_ITEM, the guest as JSON, is optional) in cash, card, wallet or
 * others, settles it and opens the paid bill.
 */
public class PaymentActivity extends BaseActivity {
    TextView netBill, settle;
    RadioGroup paymentMode;
    EditText amount, cardNo, walletMobile, walletName, others, comment;
    LinearLayout cardLay, walletLay, othersLay;
    CheckBox addPoints;
    String dumpId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        mapAllViews();
        // dumpId is sent unchanged with the payment so the server can match it to the bill.
        dumpId = getIntent().getStringExtra("dumpId");
        String net = getIntent().getStringExtra("Net_bill");
        netBill.setText("Net bill: " + App.getCurrencyStyle(net));
        // The amount starts as the full net bill and may be edited before settling.
        amount.setText(net);
        // Gson returns null for a missing extra, so without a guest the wallet mobile stays empty.
        GmSItem gmSItem = new Gson().fromJson(getIntent().getStringExtra("GMS_ITEM"), GmSItem.class);
        if (gmSItem != null) {
            walletMobile.setText(gmSItem.mobile);
        }

        // The listener is set before check(mode_cash), so the initial cash pick already hides the
        // card, wallet and others sections.
        paymentMode.setOnCheckedChangeListener((group, checkedId) -> {
            cardLay.setVisibility(checkedId == R.id.mode_card ? View.VISIBLE : View.GONE);
            walletLay.setVisibility(checkedId == R.id.mode_wallet ? View.VISIBLE : View.GONE);
            othersLay.setVisibility(checkedId == R.id.mode_others ? View.VISIBLE : View.GONE);
        });
        paymentMode.check(R.id.mode_cash);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> onBackPressed());
        settle.setOnClickListener(v -> makePayment());
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        netBill = findViewById(R.id.payment_net_bill);
        settle = findViewById(R.id.payment_settle);
        paymentMode = findViewById(R.id.payment_mode);
        amount = findViewById(R.id.payment_amount);
        cardNo = findViewById(R.id.payment_card_no);
        walletMobile = findViewById(R.id.payment_wallet_mobile);
        walletName = findViewById(R.id.payment_wallet_name);
        others = findViewById(R.id.payment_others);
        comment = findViewById(R.id.payment_comment);
        cardLay = findViewById(R.id.card_lay);
        walletLay = findViewById(R.id.wallet_lay);
        othersLay = findViewById(R.id.others_lay);
        addPoints = findViewById(R.id.payment_add_points);
    }

    /**
     * The mode goes as "Cash", "Card", "Wallet" or "Others"; only the fields of that mode are
     * sent, the rest go empty.
     */
    void makePayment() {
        int mode = paymentMode.getCheckedRadioButtonId();
        String payAmount = amount.getText().toString().trim();
        String card = mode == R.id.mode_card ? cardNo.getText().toString().trim() : "";
        String mobile = mode == R.id.mode_wallet ? walletMobile.getText().toString().trim() : "";
        String wallet = mode == R.id.mode_wallet ? walletName.getText().toString().trim() : "";
        String other = mode == R.id.mode_others ? others.getText().toString().trim() : "";
        // Checks run in order and stop at the first failure: amount, then the chosen mode's
        // fields, then the connection; cash needs only the amount.
        if (payAmount.equals("")) {
            showToast("Please enter the amount");
        } else if (mode == R.id.mode_card && card.equals("")) {
            showToast("Please enter the card number");
        } else if (mode == R.id.mode_wallet && (mobile.equals("") || wallet.equals(""))) {
            showToast("Please enter the wallet mobile number and name");
        } else if (mode == R.id.mode_others && other.equals("")) {
            showToast("Please enter the payment details");
        } else if (!isDataOn()) {
            showApiFailure();
        } else {
            // Any id other than card, wallet or others, including no selection, is sent as Cash.
            String modeName = mode == R.id.mode_card ? "Card" : mode == R.id.mode_wallet ? "Wallet" : mode == R.id.mode_others ? "Others" : "Cash";
            // Disabled until the reply so a second tap cannot send the same payment again; both
            // callbacks enable it again.
            settle.setEnabled(false);
            showDialog(this);
            // The points flag goes as "1" or "0"; argument order must match getPaymentDetails.
            new PaymentApiService().getPaymentDetails(modeName, payAmount, card, mobile, wallet, other,
                    comment.getText().toString().trim(), addPoints.isChecked() ? "1" : "0", dumpId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<PaymentModel>() {
                        @Override
                        public void onSuccess(@NonNull PaymentModel paymentModel) {
                            hideDialog();
                            settle.setEnabled(true);
                            // Only an explicit false counts as success; true or a missing error
                            // field shows msg and keeps this screen open.
                            if (!Boolean.FALSE.equals(paymentModel.getError())) {
                                showToast(paymentModel.getMsg());
                                return;
                            }
                            // An order taken from the menu is still open behind this screen: its
                            // menu and summary close when they come back.
                            if (!OrderMainActivity.cartItemList.isEmpty()) {
                                OrderSammary.isTOGOBAck = true;
                                GmsSystem.isTOgoHere = true;
                            }
                            // Both checks run, so carts on both order screens are flagged
                            // together.
                            if (!OrderMainActivityHome.cartItemList.isEmpty()) {
                                OrderSammaryHome.isTOGOBAck = true;
                                GmsSystem.isTOgoHere = true;
                            }
                            Intent intent = new Intent(PaymentActivity.this, BillGmsActivity.class);
                            // BillGmsActivity gets the whole payment response as JSON under
                            // payMode.
                            intent.putExtra("payMode", new Gson().toJson(paymentModel));
                            startActivity(intent);
                            // finish removes this screen, so Back from the bill does not return to
                            // a payment that is already settled.
                            finish();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            hideDialog();
                            settle.setEnabled(true);
                            e.printStackTrace();
                            showApiFailure();
                        }
                    });
        }
    }
}
