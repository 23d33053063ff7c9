/*
 * Lets a merchant answer a customer's feedback by SMS message, reward, or both, then submits the
 * answer and closes the screen on success. Intent extras pick which layout shows and carry the ids
 * used for the history screen and the submission. Choosing a reward type in the first popup sets
 * rewardTypes. For coupons it also starts a Retrofit fetch that fills COuponList, which the second
 * popup lists. Both popups write selectedCoupon through getSelectedServer. sendResponseThrough
 * checks the checkboxes and fields in a fixed order, then sends one RxJava Single request through
 * SendRewardsApiService.
 */
package com.valteto.merchant.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.SMSCouponModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.feedback.response_via_businessapp.ResponseViaApi;
import com.valteto.merchant.models.feedback.send_rewards.SendRewardsApiService;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RespondedActivity extends BaseActivity {
    TextView mobileNumber, done;
    LinearLayout alreadyRespondLayout;
    LinearLayout notRespondedLayout;
    LinearLayout selectAwardLay;
    /**
     * Empty until a reward type is picked, then "credits" or "coupon". Validation and the request
     * compare against these exact literals.
     */
    String rewardTypes ="";
    String userId ="";
    /**
     * Holds the picked coupon's id as text. It is cleared on every reward-type pick and sent as
     * "0" when empty.
     */
    String selectedCoupon ="";
    LinearLayout coupon_lay,credit_container;

    /**
     * Stays at 1 until the history screen is launched, so repeated taps start it only once.
     * onResume sets it back to 1.
     */
    int viewOpenCount = 1;

    TextView tv_coupon;
    EditText et_credits,credit_val;
    TextView tv_typeOfCredit;

    /**
     * The two reward choices, ids 1 and 2, held as CityList items so the generic popup can show
     * them.
     */
    ArrayList<CityList> rewardType = new ArrayList<>();

    String loginType;
    String email;
    String merchantId;
    String consolidated_id;
    TextView gotoResponsesHistory;
    CheckBox checkCustomisedDetails;
    CheckBox checkReward;
    LinearLayout rewardExpandLayout;
    LinearLayout customizationDetailsExpandLayout;

    TextView msg_character_count;
    EditText numberOfUses,sms_content;

    ImageView back_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_respond);

        checkReward = findViewById(R.id.checkReward);
        done = findViewById(R.id.done);
        mobileNumber = findViewById(R.id.mobileNumber);
        alreadyRespondLayout = findViewById(R.id.alreadyRespondLayout);
        notRespondedLayout = findViewById(R.id.notRespondedLayout);
        selectAwardLay = findViewById(R.id.selectAwardLay);
        gotoResponsesHistory = findViewById(R.id.gotoResponsesHistory);
        checkCustomisedDetails = findViewById(R.id.checkCustomisedDetails);
        rewardExpandLayout = findViewById(R.id.rewardExpandLayout);
        msg_character_count = findViewById(R.id.msg_character_count);
        numberOfUses = findViewById(R.id.numberOfUses);
        sms_content = findViewById(R.id.sms_content);
        back_btn = findViewById(R.id.back_btn);
        et_credits = findViewById(R.id.et_credits);
        credit_val = findViewById(R.id.credit_val);

        // The back arrow just closes the screen, sending nothing.
        back_btn.setOnClickListener(v->finish());


        tv_typeOfCredit = findViewById(R.id.tv_typeOfCredit);
        tv_coupon = findViewById(R.id.tv_coupon);
        rewardType.add(new CityList(1,"Coupon",false));
        rewardType.add(new CityList(2,"Credits",false));

        // Merchant details come from the stored "user_data_valteto" JSON. The coupon fetch reads
        // merchantID from it, so it must be present.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        coupon_lay = findViewById(R.id.coupon_lay);
        credit_container = findViewById(R.id.credit_container);

        // The award row opens the reward-type popup, whose choice decides between the credits
        // fields and the coupon fetch.
        selectAwardLay.setOnClickListener(v->{
            popupcoupon();
        });

        // These extras are only read here. They are forwarded unchanged to the history screen and
        // to the submission call.
        mobileNumber.setText(getIntent().getStringExtra("phone"));
        loginType = getIntent().getStringExtra("login_type");
        email = getIntent().getStringExtra("email");
        merchantId = getIntent().getStringExtra("merchantId");
        consolidated_id = getIntent().getStringExtra("consolidated_id");
        userId = getIntent().getStringExtra("userId");

        gotoResponsesHistory.setOnClickListener(view -> {
            if (isDataOn()) {
                if (viewOpenCount == 1) {
                    Intent intent = new Intent(getApplicationContext(), FeedbackRespondActivity.class);
                    intent.putExtra("login_type", loginType);
                    intent.putExtra("merchantId", merchantId);
                    intent.putExtra("login_id", email);
                    intent.putExtra("userId",userId);
                    intent.putExtra("consolidated_id",consolidated_id);

                    startActivity(intent);
                    // Any further tap is ignored until onResume resets the counter, so rapid taps
                    // cannot stack several history screens.
                    viewOpenCount++;
                }
            } else {
                showApiFailure();
            }
        });

        // The "isResponded" extra must be supplied, because equals is called on it. "1" shows the
        // already-responded layout and any other value shows the respond form.
        if(getIntent().getStringExtra("isResponded").equals("1"))
        {
            alreadyRespondLayout.setVisibility(View.VISIBLE);
        }else{
            notRespondedLayout.setVisibility(View.VISIBLE);
        }

        // Created before the done listener is set, so any tap on done finds the service ready.
        sendRewardsApiService = new SendRewardsApiService();
        done.setOnClickListener(view -> {
            if (isDataOn()) {
                sendResponseThrough();
            } else {
                showApiFailure();
            }
        });

        sms_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the live length against 306. For example, a 12-character message displays
                // "12/306".
                msg_character_count.setText(charSequence.length()+"/306");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        customizationDetailsExpandLayout = findViewById(R.id.customizationDetailsExpandLayout);
        // Unchecking only hides the section. Typed values and rewardTypes are kept, but submission
        // reads them only while this box is checked.
        checkReward.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b)
            {
                rewardExpandLayout.setVisibility(View.VISIBLE);
            }else{
                rewardExpandLayout.setVisibility(View.GONE);
            }
        });

        // The coupon row opens its popup only after getDAta has put at least one entry in
        // COuponList. Otherwise a toast is shown.
        coupon_lay.setOnClickListener(v-> {
            if(COuponList.size()>0){
                popupCoupon2();
            }else{
                showToast("No coupon found");
            }
        });

        // Same show/hide pattern for the message section. Its text is validated only while this
        // box is checked.
        checkCustomisedDetails.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b)
            {
                customizationDetailsExpandLayout.setVisibility(View.VISIBLE);
            }else{
                customizationDetailsExpandLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including coming back from the history screen, so
        // the link works again.
        viewOpenCount = 1;
        super.onResume();
    }

    /**
     * Lists the fetched coupons. The pick shows its name in tv_coupon and, through
     * getSelectedServer, stores its id in selectedCoupon.
     */
    private void popupCoupon2() {
        PopupList<CityList> popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> typesList) {
                tv_coupon.setText(getSelectedServer(typesList));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(COuponList,false,"Select Coupon");
    }
    /**
     * A successful fetch appends entries here, and this class never clears them.
     */
    List<CityList> COuponList = new ArrayList<>();

    /**
     * Fetches the merchant's coupons with a Retrofit callback. Success without the body's error
     * flag appends the tokens and swaps the credits fields for the coupon row and number-of-uses
     * field. An error flag shows a toast, and a transport failure shows the API failure message.
     */
    private void getDAta() {
        ApiManager apiManager = new ApiManager();
        // Depends on merchantDetails having been parsed in onCreate before any coupon pick.
        apiManager.service.getCouponListInSMS(merchantDetails.details.merchantID).enqueue(new Callback<SMSCouponModel>() {
            @Override
            public void onResponse(Call<SMSCouponModel> call, Response<SMSCouponModel> response) {
                if (response.isSuccessful()) {

                    if(!response.body().error){
                        COuponList.addAll(response.body().tokens);
                        credit_container.setVisibility(View.GONE);
                        coupon_lay.setVisibility(View.VISIBLE);
                        numberOfUses.setVisibility(View.VISIBLE);
                        hideDialog();

                    }else {
                        showToast("No coupons available");
                        hideDialog();
                    }

                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<SMSCouponModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Shows the reward-type popup. Its result picks between the credits fields and the coupon
     * fetch.
     */
    private void popupcoupon() {

        PopupList<CityList> popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> typesList) {
                String selectedText = getSelectedServer(typesList);
                // getSelectedServer has just stored the reward type's own id here. Picking
                // "Credits" leaves "2", so it is cleared to keep it from being sent as a coupon
                // id.
                selectedCoupon = "";

                tv_typeOfCredit.setText(selectedText);
                // Branches on the displayed name. "Credits" contains "Credit" and opens the
                // credits fields. "Coupon", or an empty result when nothing is picked, goes to the
                // coupon fetch.
                if(selectedText.contains("Credit")){
                    credit_container.setVisibility(View.VISIBLE);
                    coupon_lay.setVisibility(View.GONE);
                    numberOfUses.setVisibility(View.GONE);
                    rewardTypes = "credits";

                }else{
                    // This loading dialog is hidden inside getDAta's callbacks once the fetch
                    // finishes.
                    showDialog(RespondedActivity.this);
                    getDAta();
                    rewardTypes = "coupon";
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(rewardType,false,"Select Reward Type");
    }

    /**
     * Returns the name of the first entry flagged selected, or "" when nothing is selected. As a
     * side effect it stores that entry's id in selectedCoupon. The reward-type popup clears that
     * field again, so only a coupon pick is kept.
     */
    private String getSelectedServer(List<CityList> typesList) {
        // Only the first selected entry counts. The inner loop matches by name, so if two entries
        // share a name, the id of the last one in the list is stored.
        for (CityList model : typesList) {
            if (model.selected) {
                // remembers the id of the selected entry
                for (int i = 0; i < typesList.size(); i++) {
                    if (model.name.equals(typesList.get(i).name))
                        selectedCoupon = String.valueOf(typesList.get(i).id);
                }
                return model.name;
            }
        }
        return "";
    }

    SendRewardsApiService sendRewardsApiService;
    private UserLogin merchantDetails;

    /**
     * Needs at least one of the two checkboxes. The checks then run in order and stop at the first
     * missing field with a toast.
     */
    private void sendResponseThrough(){
        if(checkCustomisedDetails.isChecked() || checkReward.isChecked()){
            Log.d("RESPONDEDDDDEED",""+merchantId);
            Log.d("RESPONDEDDDDEED",""+email);
            Log.d("RESPONDEDDDDEED",""+loginType);
            Log.d("RESPONDEDDDDEED",""+consolidated_id);
            Log.d("RESPONDEDDDDEED",""+checkCustomisedDetails.isChecked());
            Log.d("RESPONDEDDDDEED",""+changeToString(checkReward.isChecked()));
            Log.d("RESPONDEDDDDEED",""+rewardTypes);
            Log.d("RESPONDEDDDDEEDsms",""+sms_content.getText());
            Log.d("RESPONDEDDDDEEDselec",""+selectedCoupon);
            Log.d("RESPONDEDDDDEEDetCre",""+et_credits.getText().toString());
            Log.d("RESPONDEDDDDEEDcreVal",""+credit_val.getText().toString());

        // For example, reward checked with no type picked leaves rewardTypes "". That skips the
        // credits and coupon checks and ends at "Please select Reward Type".
        if(checkCustomisedDetails.isChecked() && sms_content.getText().toString().trim().length()==0){
            showToast("Please enter Message");
        }else if(checkReward.isChecked() && rewardTypes.equals("credits") && et_credits.getText().toString().trim().length()==0){
            showToast("Please enter Credits Value");
        }else if(checkReward.isChecked() && rewardTypes.equals("credits") && credit_val.getText().toString().trim().length()==0){
            showToast("Please enter Credits Validity");

        }else if(checkReward.isChecked() && rewardTypes.equals("coupon") && selectedCoupon.trim().length()==0){
            showToast("Please select a coupon");
        }
        else if(checkReward.isChecked() && rewardTypes.equals("coupon") && numberOfUses.getText().toString().trim().length()==0){
            showToast("Please enter number of uses");
        }else if(checkReward.isChecked() && !rewardTypes.equals("credits") && !rewardTypes.equals("coupon")){
            showToast("Please select Reward Type");
        }else{
                // Booleans go as "1"/"0", and blank coupon, credit value and validity fields go as
                // "0". Credit fields are sent as typed even for a coupon reward. Number of uses is
                // sent only for a checked coupon reward, otherwise "0".
                showDialog(RespondedActivity.this);
                sendRewardsApiService.getSendRewardsDetails(merchantId,
                        email, loginType,consolidated_id,checkCustomisedDetails.isChecked()?"1":"0",checkReward.isChecked()?"1":"0",rewardTypes,sms_content.getText().toString(),selectedCoupon.isEmpty()?"0":selectedCoupon,et_credits.getText().toString().trim().isEmpty()?"0":et_credits.getText().toString(),credit_val.getText().toString().trim().isEmpty()?"0":credit_val.getText().toString(),checkReward.isChecked() && rewardTypes.equals("coupon")?numberOfUses.getText().toString():"0")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<ResponseViaApi>() {
                            @Override
                            public void onSuccess(ResponseViaApi responseViaApi) {
                                Log.d("RESPONDEDDDDD",""+responseViaApi);
                                // A server-side error keeps the screen open with the server's
                                // message, so the merchant can correct the input and tap done
                                // again.
                                if(responseViaApi.getError()){
                                    Log.d("RESPONDEDDDDEED",responseViaApi.getMessage());
                                    showToast(responseViaApi.getMessage());
                                    hideDialog();
                                }else{
                                    hideDialog();
                                    Log.d("RESPONDEDDDDEED",responseViaApi.getMessage());
                                    // Sets the static isRefresh flag on FeedbackActivityNew before
                                    // this screen finishes.
                                    FeedbackActivityNew.isRefresh = true;
                                    showToast(responseViaApi.getMessage());
                                    finish();

                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or parsing failure also closes the screen after a
                                // generic toast, so the typed input is lost.
                                hideDialog();
                                showToast("Something went wrong");
                                finish();

                            }

                        });
            }
        }else{
            // Reached when neither the message nor the reward box is checked, so no request is
            // sent.
            showToast("Please select at least one medium to respond");
        }
    }
}
