/*
 * Turns QR codes read by the camera into merchant actions: redeeming credits, redeeming reward
 * tokens or coupons, or adding a customer to an in-house list. handleResult checks the decoded
 * text for marker words and parses it with Gson into ScanModel or ScanModel2. For redeem and
 * reward payloads it compares the payload's merchant id with the one stored in DBManager, then
 * calls an ApiManager endpoint. Each response ends in a toast or a receipt dialog. After each
 * decode the ZXing view stops delivering results until startScan calls resumeCameraPreview, so
 * every path ends by resuming, either at once, after a short delay, or when the receipt closes.
 * The isScanLocked flag decides whether a receipt leads back to scanning or closes the screen.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.InHouse.UserInfoRoot;
import com.valteto.merchant.models.ScanModel;
import com.valteto.merchant.models.ScanModel2;
import com.valteto.merchant.models.ScanResponseModel;
import com.valteto.merchant.network.ApiManager;
import com.google.gson.Gson;
import com.google.zxing.Result;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the scanner's ResultHandler, so the ZXingScannerView created in onCreate calls
 * handleResult once for each code it decodes while this activity is registered in onResume.
 */
public class ScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Tags the camera permission request made in requestPermissionForCamera, so a permission
     * result can be matched to it.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE=17;

    private ZXingScannerView mScannerView;
    private ImageView toolbarBackPressed;
    private Toolbar toolbar;
    private ImageView flashSwitch;
    private ImageView cameraSwitching;
    private ImageView lockIcon;
    private ActionBar actionBar;
    /**
     * Holds the receipt dialog built most recently by popupReceipt; the timer in showTimerPopup
     * reads this field when it finishes, so it acts on whichever dialog is current at that moment.
     */
    private Dialog receiptDialog;
    /**
     * Countdown label inside the current receipt dialog; popupReceipt rebinds it each time before
     * showTimerPopup writes to it.
     */
    private TextView dismissalText;
    /**
     * When true, a receipt closes itself after ten seconds and scanning continues; when false,
     * dismissing the receipt finishes the activity.
     */
    private boolean isScanLocked = false;
    /**
     * Camera id passed to startCamera on every resume; -1 is the same value the switch button uses
     * together with the back-camera icon.
     */
    private int mCameraId = -1;
    private boolean isFlashOn = false;
    private boolean isCameraBack = true;
    /**
     * Last payload parsed by handleResult; the redeem callbacks read it when the response arrives.
     * Scanning stays paused while a request is in flight, so no new decode replaces it first.
     */
    private ScanModel scanModel;
    private ApiManager apiManager;
    private DBManager dbManager;
    private MaterialDialog dialog;
    /**
     * Indeterminate progress dialog shown only while addToInhouse waits for the server.
     */
    private MaterialDialog progressInHouse;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        apiManager = new ApiManager();
        dbManager=new DBManager(this);
        // The permission request is asynchronous, so onCreate carries on building the screen
        // whether or not access has been granted yet.
        if(!checkPermissionForCamera()){
            requestPermissionForCamera();
        }
        setContentView(R.layout.activity_scanner);

        toolbar=findViewById(R.id.scanner_toolbar);
        toolbarBackPressed=findViewById(R.id.toolbar_back_button);
        flashSwitch=findViewById(R.id.scan_flash_icon);
        cameraSwitching=findViewById(R.id.scan_camera_switch_icon);

        // Sets the static toBeRefreshed flags of HomeNew and HomeNew2 as soon as this screen
        // opens, whether or not any scan later succeeds.
        HomeNew.toBeRefreshed=true;
        HomeNew2.toBeRefreshed=true;

        // progress(true, 0) makes the bar indeterminate, since the request gives no progress
        // figures.
        progressInHouse = new MaterialDialog.Builder(this)
                .content(R.string.adding_user_in_house)
                .progress(true, 0).build();

        // Only one camera can be open at a time, so the current one is stopped before the other is
        // started. Id 1 is paired with the front icon and -1 with the back icon, and isCameraBack
        // flips to match.
        cameraSwitching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCameraBack){
                    mScannerView.stopCamera();
                    mScannerView.startCamera(1);
                    cameraSwitching.setImageResource(R.drawable.ic_switch_camera_front_normal);
                    isCameraBack=!isCameraBack;
                }else{
                    mScannerView.stopCamera();
                    mScannerView.startCamera(-1);
                    cameraSwitching.setImageResource(R.drawable.ic_switch_camera_back_normal);
                    isCameraBack=!isCameraBack;
                }
            }
        });

        // Flash state is tracked locally and applied to whichever camera is currently open; the
        // icon is swapped to match the new state.
        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFlashOn){
                    mScannerView.setFlash(true);
                    flashSwitch.setImageResource(R.drawable.flash_on_icon);
                    isFlashOn=!isFlashOn;
                }else{
                    mScannerView.setFlash(false);
                    flashSwitch.setImageResource(R.drawable.flash_off_icon);
                    isFlashOn=!isFlashOn;
                }
            }
        });
        toolbarBackPressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lockIcon=findViewById(R.id.scan_lock_icon);
        // Flips the lock and shows a short toast. The new value takes effect on the next receipt,
        // which checks it when shown and again when dismissed.
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isScanLocked = !isScanLocked;
                if(isScanLocked){
                    lockIcon.setImageResource(R.drawable.scan_lock);
                    Toast.makeText(getApplicationContext(),"Scan locked",Toast.LENGTH_SHORT).show();
                }
                else {
                    lockIcon.setImageResource(R.drawable.scan_unlock);
                    Toast.makeText(getApplicationContext(),"Scan unlocked",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The scanner view is created after the listeners are attached; this works because the
        // listeners only touch mScannerView when clicked, by which point it exists.
        ViewGroup contentFrame = findViewById(R.id.barCodeScanner);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered on every resume, and the camera is reopened here because
        // onPause stops it.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(mCameraId);  // Start camera on resume
    }
    @Override
    public void handleResult(Result rawResult) {
        if(rawResult.getText().contains("VALTETO"))
        {
            try {
                Gson gson = new Gson();
                scanModel = gson.fromJson(rawResult.getText(), ScanModel.class);
                // A "redeem" payload goes to callTheApiToRedeem, which uses the scanModel field; a
                // "reward" payload goes to callTheApiToRedeemReward with the same object.
                if(scanModel.type.equals("redeem"))
                {
                    // Only the merchant named in the payload may redeem it. On a mismatch a toast
                    // is shown and decoding resumes after the delay below.
                    if(dbManager.getMerchantID().equals(scanModel.merchant_id))
                    {
                        callTheApiToRedeem();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"You are not the right merchant to redeem this code",Toast.LENGTH_SHORT).show();
                        Log.e("Scan Result",rawResult.getText());
                        // CountDownTimer is used here purely as a three-second delay, and its
                        // ticks are ignored. This keeps the toast visible before the camera can
                        // decode the same code again.
                        new CountDownTimer(3000,1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                startScan();
                            }
                        }.start();
                    }
                }
                else if(scanModel.type.equals("reward"))
                {
                    if(dbManager.getMerchantID().equals(scanModel.merchant_id))
                    {
                        callTheApiToRedeemReward(scanModel);

                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"You are not the right merchant to redeem this code",Toast.LENGTH_SHORT).show();
                        Log.e("Scan Result",rawResult.getText());
                        new CountDownTimer(3000,1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                startScan();
                            }
                        }.start();
                    }

                }

            }
            catch (Exception e){

            }


        }
        else if(rawResult.getText().contains("ARJAVAredeem")) {
            try {
            Gson gson = new Gson();
            scanModel = gson.fromJson(rawResult.getText(), ScanModel.class);
            if(scanModel.type.equals("redeem"))
            {
                // Same merchant check as above; a match sends the payload's net and gross bill
                // amounts to the newer redeem endpoint.
                if(dbManager.getMerchantID().equals(scanModel.merchant_id))
                {
                    callTheApiToRedeemNew(scanModel.netbill_amount,scanModel.gbill_amount);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"You are not the right merchant to redeem this code",Toast.LENGTH_SHORT).show();
                    Log.e("Scan Result",rawResult.getText());
                    new CountDownTimer(3000,1000)
                    {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            startScan();
                        }
                    }.start();
                }
            }
            } catch (Exception e) {
                // Any parse or field error, such as a missing type, lands here and scanning
                // resumes at once.
                startScan();
            }

        }
        else if(rawResult.getText().contains("uniqueId"))
        {
            try {
            // ScanModel2 only needs mobile and country_code from the payload, which are forwarded
            // to addToInhouse.
            ScanModel2 scanModel2 = new ScanModel2();
            Gson gson = new Gson();
            scanModel2 = gson.fromJson(rawResult.getText(), ScanModel2.class);
            addToInhouse(scanModel2.mobile,scanModel2.country_code);
            } catch (Exception e) {
                startScan();
            }
        }
        else {
            // Unrecognised codes are logged under their raw text and decoding resumes immediately.
            Log.e("Scan Result without key",rawResult.getText());
            startScan();
        }

    }
    /**
     * Shows the progress dialog, posts the number to the in-house list using the stored merchant
     * id, then dismisses the dialog and resumes scanning in both outcomes.
     */
    private void addToInhouse(String mNumber, String countryCode)
    {
        progressInHouse.show();
        ApiManager apiManager = new ApiManager();
        apiManager.service.addToInHouseList(dbManager.getMerchantID(),"2",mNumber," ",countryCode).enqueue(new Callback<UserInfoRoot>() {
            @Override
            public void onResponse(Call<UserInfoRoot> call, Response<UserInfoRoot> response) {
                progressInHouse.dismiss();
                // Uses the body's message when one was parsed; otherwise, for example on a non-2xx
                // reply, it falls back to the HTTP status message.
                Toast.makeText(getApplicationContext(),response.body() != null ? response.body().message : response.message(), Toast.LENGTH_SHORT).show();
                startScan();
            }

            @Override
            public void onFailure(Call<UserInfoRoot> call, Throwable t) {
                progressInHouse.dismiss();
                Toast.makeText(getApplicationContext(),R.string.no_internet, Toast.LENGTH_SHORT).show();
                startScan();

            }
        });

    }
    /**
     * Redeems using the user_id, balance and bill_no from the scanModel field, plus the two bill
     * amounts passed in. A reply with error false shows the points receipt (bol false). A reply
     * with error true shows its message as a toast and resumes after three seconds. A network
     * failure shows a toast and resumes at once.
     */
    private void callTheApiToRedeemNew(String netBill,String GrossBill) {
        apiManager.service.redeemCreditsNew(dbManager.getMerchantID(),scanModel.user_id,scanModel.balance,dbManager.getEmail(),netBill,GrossBill,scanModel.bill_no).enqueue(new Callback<ScanResponseModel>() {
            @Override
            public void onResponse(Call<ScanResponseModel> call, Response<ScanResponseModel> response) {
                if(response.isSuccessful())
                {
                    if(!response.body().error) {

                        popupReceipt(scanModel, response.body().message,false);


                    }
                    else {
                        Toast.makeText(getApplicationContext(),response.body().message,Toast.LENGTH_SHORT).show();
                        new CountDownTimer(3000,1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                startScan();
                            }
                        }.start();
                    }
                }
            }

            @Override
            public void onFailure(Call<ScanResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Poor Internet Connectivity. Please try again.",Toast.LENGTH_SHORT).show();
                startScan();
            }
        });
    }

    /**
     * The length of redeem_code picks the endpoint. A five-character code such as "AB12C" goes to
     * redeemTokens with the user token and token ids. A six-character code such as "AB12CD" goes
     * to redeemCoupons with the "rewards" category. Both successful paths show the reward receipt
     * (bol true). The parameter shadows the field but receives the same object from handleResult.
     */
    private void callTheApiToRedeemReward(final ScanModel scanModel) {
        if (scanModel.redeem_code.length()==5)
        {
            apiManager.service.redeemTokens(dbManager.getMerchantID(),scanModel.userTokenId,scanModel.tokenId,scanModel.redeem_code,scanModel.user_id,dbManager.getEmail(),"").enqueue(new Callback<ScanResponseModel>() {
                @Override
                public void onResponse(Call<ScanResponseModel> call, Response<ScanResponseModel> response) {
                    if(response.isSuccessful())
                    {
                        if(!response.body().error) {

                            popupReceipt(scanModel, response.body().message,true);
                        }
                        else {
                            Toast.makeText(getApplicationContext(),response.body().message,Toast.LENGTH_SHORT).show();
                            new CountDownTimer(3000,1000)
                            {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    startScan();
                                }
                            }.start();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ScanResponseModel> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), " Poor Internet Connectivity. Please try again.",Toast.LENGTH_SHORT).show();
                    startScan();
                }
            });
        }
        else if(scanModel.redeem_code.length()==6)
        {
            // Coupon redemption reports results the same way as token redemption: a receipt, an
            // error toast with a three-second delay, or a failure toast with an immediate resume.
            apiManager.service.redeemCoupons(scanModel.redeem_code,dbManager.getMerchantID(),dbManager.getEmail(),scanModel.user_id,"rewards","").enqueue(new Callback<ScanResponseModel>() {
                @Override
                public void onResponse(Call<ScanResponseModel> call, Response<ScanResponseModel> response) {
                    if(response.isSuccessful())
                    {
                        if(!response.body().error) {

                            popupReceipt(scanModel, response.body().message,true);

                        }
                        else {
                            Toast.makeText(getApplicationContext(),response.body().message,Toast.LENGTH_SHORT).show();
                            new CountDownTimer(3000,1000)
                            {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    startScan();
                                }
                            }.start();                        }
                    }
                }

                @Override
                public void onFailure(Call<ScanResponseModel> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), " Poor Internet Connectivity. Please try again.",Toast.LENGTH_SHORT).show();
                    startScan();
                }
            });
        }

    }
    /**
     * The scanner delivers no further results after each decode until this is called; passing this
     * activity re-attaches it as the handler.
     */
    public void startScan()
    {
        mScannerView.resumeCameraPreview(this);
    }
    /**
     * Redeems with only user_id and balance from the scanModel field. It reports results like
     * callTheApiToRedeemNew: a points receipt on success, a delayed resume on a server error, and
     * an immediate resume on network failure.
     */
    private void callTheApiToRedeem() {
        apiManager.service.redeemCredits(dbManager.getMerchantID(),scanModel.user_id,scanModel.balance,dbManager.getEmail()).enqueue(new Callback<ScanResponseModel>() {
            @Override
            public void onResponse(Call<ScanResponseModel> call, Response<ScanResponseModel> response) {
                if(response.isSuccessful())
                {
                    if(!response.body().error) {

                        popupReceipt(scanModel, response.body().message,false);

                    }
                    else {
                        Toast.makeText(getApplicationContext(),response.body().message,Toast.LENGTH_SHORT).show();
                        new CountDownTimer(3000,1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                startScan();
                            }
                        }.start();
                    }
                }
            }

            @Override
            public void onFailure(Call<ScanResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Poor Internet Connectivity. Please try again.",Toast.LENGTH_SHORT).show();
                startScan();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; onResume opens it again with mCameraId.
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Runs a ten-second countdown into dismissalText, showing whole seconds padded to two digits:
     * 9400 ms left gives 9, shown as "09". When it ends, the dialog is closed only if still
     * showing, because the dismiss button may already have closed it. startScan is called in
     * either case.
     */
    public void showTimerPopup(){
        new CountDownTimer(10000,1000)
        {
          @Override
          public void onTick(long millisUntilFinished) {
            String concat  = String.format("%02d",millisUntilFinished/1000);
            dismissalText.setText(concat);
          }

          @Override
          public void onFinish() {
            if(receiptDialog.isShowing()) {
              receiptDialog.dismiss();
            }
            startScan();
          }
        }.start();

    }
    /**
     * Builds and shows a receipt. bol true uses the reward layout and shows the server message
     * whole; bol false uses the points layout and splits the message. setCancelable(false) means
     * only the dismiss button or the lock timer can close it.
     */
    public void popupReceipt(final ScanModel scanData,String points,boolean bol)
    {


        if(bol)
        {
            receiptDialog = new Dialog(this);
            receiptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            receiptDialog.setContentView(R.layout.popup_reciept2);
            receiptDialog.setCancelable(false);
            receiptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView businessIcon=receiptDialog.findViewById(R.id.receipt_popup_business_icon);
            TextView businessName=receiptDialog.findViewById(R.id.receipt_popup_business_name);
            TextView merchantName=receiptDialog.findViewById(R.id.receipt_popup_name_merchant);
            TextView merchantMobile=receiptDialog.findViewById(R.id.receipt_popup_mobile_merchant);
            TextView pointsEarned=receiptDialog.findViewById(R.id.receipt_popup_points);
            TextView dateAndTime=receiptDialog.findViewById(R.id.receipt_popup_date_time);
            TextView dismissBtn=receiptDialog.findViewById(R.id.receipt_popup_dismiss);
            dismissalText= receiptDialog.findViewById(R.id.scan_timer_text);
            LinearLayout timerView = receiptDialog.findViewById(R.id.scan_timer_lay);

            String url = dbManager.getBusinessLogo();

            // Glide shows the placeholder until the stored business logo loads.
            Glide.with(this).load(url).placeholder(R.drawable.ic_launcher03).into(businessIcon);
            businessName.setText(dbManager.getBusinessName());
            merchantName.setText(scanData.username);
            merchantMobile.setText(scanData.userMobile);
            pointsEarned.setText(points);
            // The date and time come from the device clock in its default time zone, with date and
            // time placed on separate lines.
            Date date = new Date();
            String dateTimeWithGMT = "";
            DateFormat datFormat = new SimpleDateFormat("dd-MM-yyyy");
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            dateTimeWithGMT = datFormat.format(date) +" \n "+timeFormat.format(date);
            dateAndTime.setText(dateTimeWithGMT);

            // With the lock off, dismissing closes the whole scanner screen; with it on, the
            // dialog closes and decoding resumes.
            dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiptDialog.dismiss();
                    if (!isScanLocked){
                        finish();
                    }
                    else {
                        startScan();
                    }

                }
            });
            receiptDialog.show();

            // The countdown row is shown and the timer started only when the lock is on, so an
            // unlocked receipt stays until the dismiss button is tapped.
            if(isScanLocked){
                timerView.setVisibility(View.VISIBLE);
                showTimerPopup();
            }
            else {
                timerView.setVisibility(View.GONE);
            }
        }
        else {
            receiptDialog = new Dialog(this);
            receiptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            receiptDialog.setContentView(R.layout.popup_receipt);
            receiptDialog.setCancelable(false);
            receiptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CircleImageView businessIcon=receiptDialog.findViewById(R.id.receipt_popup_business_icon);
            TextView businessName=receiptDialog.findViewById(R.id.receipt_popup_business_name);
            TextView merchantName=receiptDialog.findViewById(R.id.receipt_popup_name_merchant);
            TextView merchantMobile=receiptDialog.findViewById(R.id.receipt_popup_mobile_merchant);
            TextView pointsEarned=receiptDialog.findViewById(R.id.receipt_popup_points);
            TextView dateAndTime=receiptDialog.findViewById(R.id.receipt_popup_date_time);
            TextView dismissBtn=receiptDialog.findViewById(R.id.receipt_popup_dismiss);
            TextView point_text=receiptDialog.findViewById(R.id.stamp_or_point);
            dismissalText= receiptDialog.findViewById(R.id.scan_timer_text);
            LinearLayout timerView = receiptDialog.findViewById(R.id.scan_timer_lay);

            String url = dbManager.getBusinessLogo();

            Glide.with(this).load(url).placeholder(R.drawable.ic_launcher03).into(businessIcon);
            businessName.setText(dbManager.getBusinessName());
            merchantName.setText(scanData.username);
            merchantMobile.setText(scanData.userMobile);
            String[] points1;
            // The server message must hold at least two space-separated words, or reading
            // points1[1] throws. For example, "50 points" shows "50" as the amount and "points
            // redeemed" as the label.
            points1=points.split(" ");
            pointsEarned.setText(points1[0]);
            point_text.setText(points1[1]+ " redeemed");

            Date date = new Date();
            String dateTimeWithGMT = "";
            DateFormat datFormat = new SimpleDateFormat("dd-MM-yyyy");
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // Same timestamp as the reward receipt, but with the date and time on one line, joined
            // by " | ".
            dateTimeWithGMT = datFormat.format(date) +" | "+timeFormat.format(date);
            dateAndTime.setText(dateTimeWithGMT);

            dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiptDialog.dismiss();
                    if (!isScanLocked){
                        finish();
                    }
                    else {
                        startScan();
                    }

                }
            });
            receiptDialog.show();

            if(isScanLocked){
                timerView.setVisibility(View.VISIBLE);
                showTimerPopup();
            }
            else {
                timerView.setVisibility(View.GONE);
            }

        }

    }
    /**
     * Returns true only when the camera permission is currently granted.
     */
    public boolean checkPermissionForCamera(){
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;

    }
    /**
     * If the system says a rationale should be shown, the user gets only a long toast and no
     * request is made; otherwise the system permission dialog is opened with
     * CAMERA_PERMISSION_REQUEST_CODE.
     */
    public void requestPermissionForCamera(){

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Toast.makeText(this, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);

        }
    }
}
