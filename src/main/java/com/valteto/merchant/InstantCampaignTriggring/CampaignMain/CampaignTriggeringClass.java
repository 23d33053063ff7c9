/*
 * Sends a campaign that has been assembled in the shared InstantCampaignBaseModel singleton,
 * starting from either an activity or a fragment host. triggerCampaign writes the merchant ID,
 * parsed from stored user JSON at construction, onto the model. It then runs
 * InstantCampaignValidation, which reads that same singleton and shows toasts through this class.
 * Any result other than TRUE goes to the host's onError. TRUE shows loading and queues a multipart
 * upload to the scheduled or instant endpoint, chosen by campaign type. A successful response
 * calls onCampaignComplete, while failures close the dialog and toast. The host is stored untyped
 * and cast wherever a toast or dialog is needed.
 */
package com.valteto.merchant.InstantCampaignTriggring.CampaignMain;

import android.util.Log;
import android.widget.Toast;

import com.valteto.merchant.InstantCampaignTriggring.CampaignDataObserver.InstantCampaignDataObserver;
import com.valteto.merchant.InstantCampaignTriggring.InstantCampaignBaseModel;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.InstantCampaign.BalanceCheckListener;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.InstantCampResponse;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignTriggeringClass {

    /**
     * Passed to each InstantCampaignValidation, which asks it whether the SMS balance check may be
     * skipped.
     */
    BalanceCheckListener balanceCheckListener;
    /**
     * Holds either a BaseActivity or a BaseFragment, depending on the constructor. The helpers
     * tell the two apart with instanceof or by catching a failed cast.
     */
    protected Object context;
    /**
     * Set only by the two constructors that take an observer. The other two assign the field to
     * itself, so it stays null.
     */
    private InstantCampaignDataObserver mInstantCampaignDataObserver;
    /**
     * Filled from the singleton at the start of each triggerCampaign call, and read again inside
     * the response callbacks and finishActivity.
     */
    private InstantCampaignBaseModel mInstantCampaignBaseModel;
    private InstantCampaignInterface mInstantCampaignInterface;
    /**
     * Protected so that InstantCampaignValidation, in the same package, can read the merchant ID
     * from it.
     */
    protected UserLogin merchantDetails;


    /**
     * Activity host with an observer. Every constructor stores the host, interface and listener,
     * and parses the merchant details the same way.
     */
    CampaignTriggeringClass(BaseActivity context, InstantCampaignDataObserver
            mInstantCampaignDataObserver, InstantCampaignInterface mInstantCampaignInterface,
                            BalanceCheckListener balanceCheckListener) {
        this.context = context;
        this.mInstantCampaignDataObserver = mInstantCampaignDataObserver;
        this.mInstantCampaignInterface = mInstantCampaignInterface;
        // Merchant details are parsed from the stored "user_data_valteto" JSON, and triggerCampaign
        // and validation dereference them later.
        this.merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        this.balanceCheckListener=balanceCheckListener;
    }

    /**
     * Fragment host with an observer; package-private like the activity variants.
     */
    CampaignTriggeringClass(BaseFragment context,InstantCampaignDataObserver
            mInstantCampaignDataObserver, InstantCampaignInterface mInstantCampaignInterface,
                            BalanceCheckListener balanceCheckListener) {
        this.context = context;
        this.mInstantCampaignDataObserver = mInstantCampaignDataObserver;
        this.mInstantCampaignInterface = mInstantCampaignInterface;
        this.merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        this.balanceCheckListener=balanceCheckListener;

    }
    /**
     * Activity host without an observer.
     */
    CampaignTriggeringClass(BaseActivity context, InstantCampaignInterface mInstantCampaignInterface,
                            BalanceCheckListener balanceCheckListener) {
        this.context = context;
        this.mInstantCampaignDataObserver = mInstantCampaignDataObserver;
        this.mInstantCampaignInterface = mInstantCampaignInterface;
        this.merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        this.balanceCheckListener=balanceCheckListener;

    }
    /**
     * Fragment host without an observer. It is the only public constructor, so code outside this
     * package can build this class only from a fragment.
     */
    public CampaignTriggeringClass(BaseFragment context, InstantCampaignInterface mInstantCampaignInterface ,BalanceCheckListener balanceCheckListener) {
        this.context = context;
        this.mInstantCampaignDataObserver = mInstantCampaignDataObserver;
        this.mInstantCampaignInterface = mInstantCampaignInterface;
        this.merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        this.balanceCheckListener=balanceCheckListener;

    }


    /**
     * this method is used to trigger campaign also this will validate all the given data of campaign
     */
    public void triggerCampaign() {

        // The merchant ID is set before validation, which reads this same singleton. A null
        // merchantDetails or details throws here.
        mInstantCampaignBaseModel = InstantCampaignBaseModel.Companion.getInstance();
        mInstantCampaignBaseModel.setMerchantId(merchantDetails.details.merchantID);

        // Only TRUE proceeds to the upload. FALSE, which follows a toast, and the two disclaimer
        // values all go to onError for the host to handle.
        InstantCampaignEnum.ERROR_TYPE type = validate();
        if (type != InstantCampaignEnum.ERROR_TYPE.TRUE) {
            mInstantCampaignInterface.onError(type);

        } else {

            // Only the exact type "Schedule_campaign" uses the scheduled endpoint; any other type
            // is sent as an instant campaign.
            if (mInstantCampaignBaseModel.getCampaignType().equals("Schedule_campaign")) {
                // The dialog is shown before the request is queued. On success this class never
                // hides it; only the failure paths call hideLoading.
                mInstantCampaignInterface.showLoading();
                // onCampaignComplete fires only once the server returns a successful response.
                Call<InstantCampResponse> call = new ApiManager()
                        .service
                        .sendScheduleCampDataMultipart(mInstantCampaignBaseModel.getHashMap(),
                                mInstantCampaignBaseModel.getImage());

                // A failed upload or a refused campaign is reported with a toast and the loading dialog is closed.
                call.enqueue(new Callback<InstantCampResponse>() {
                    @Override
                    public void onResponse(Call<InstantCampResponse> call, Response<InstantCampResponse> response) {

                        // Logs the request parameters each time a response arrives, whatever its
                        // status.
                        Log.e("ksjdbfskjdfb", mInstantCampaignBaseModel.getHashMap().toString());
                        // Success needs an HTTP 2xx status, a parsed body and a false error flag.
                        // A 2xx body with error set to true is handled as a refusal.
                        if (response.isSuccessful() && response.body() != null && !response.body().error) {
                            mInstantCampaignInterface.onCampaignComplete();
                        } else {
                            hideLoading();
                            // The server's message is shown when a body exists and its message is
                            // non-empty. For example, an HTTP 500 with no body shows "Campaign
                            // could not be sent".
                            showToast(response.body() != null && !response.body().message.isEmpty()
                                    ? response.body().message : "Campaign could not be sent");
                        }
                    }

                    @Override
                    public void onFailure(Call<InstantCampResponse> call, Throwable t) {
                        // Retrofit calls this when no usable response was obtained, so
                        // onCampaignComplete is not called on this path.
                        hideLoading();
                        showToast("Campaign could not be sent");
                    }

                                            });
            } else {
                // Same flow as the scheduled branch, but against the instant endpoint, and the
                // parameters are logged before the request is queued rather than on response.
                mInstantCampaignInterface.showLoading();
                Log.e("ksjdbfskjdfb", mInstantCampaignBaseModel.getHashMap().toString());
                Call<InstantCampResponse> call = new ApiManager()
                        .service
                        .sendCampDataMultipart(mInstantCampaignBaseModel.getHashMap(),
                                mInstantCampaignBaseModel.getImage());


                // Response handling matches the scheduled branch: only a 2xx body with error false
                // completes the campaign.
                call.enqueue(new Callback<InstantCampResponse>() {
                    @Override
                    public void onResponse(Call<InstantCampResponse> call, Response<InstantCampResponse> response) {
                        if (response.isSuccessful() && response.body() != null && !response.body().error) {
                            mInstantCampaignInterface.onCampaignComplete();
                        } else {
                            hideLoading();
                            showToast(response.body() != null && !response.body().message.isEmpty()
                                    ? response.body().message : "Campaign could not be sent");
                        }
                    }

                    @Override
                    public void onFailure(Call<InstantCampResponse> call, Throwable t) {
                        hideLoading();
                        showToast("Campaign could not be sent");
                    }

                });
            }

        }
    }

    /**
     * Resolves the string resource and toasts it, trying the host as a BaseActivity first. If that
     * cast or call throws, it falls back to BaseFragment. A null host returns early; otherwise the
     * finally block logs a line on every call.
     */
    protected void showToast(int resId) {
        if (context == null)
            return;
        try {
            Toast.makeText((BaseActivity) context, ((BaseActivity) context).getString(resId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(((BaseFragment) context).getContext(), ((BaseFragment) context).getString(resId), Toast.LENGTH_SHORT).show();
        } finally {
            Log.e("Campaign error", "Network issue");
        }
    }

    /**
     * Clears the shared model, then posts to the activity's UI thread a Runnable that calls
     * wait(3000) on the activity, sets the singleton reference to null and finishes the activity.
     */
    private void finishActivity() {
        try {
            mInstantCampaignBaseModel.clearInstance();
            ((BaseActivity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BaseActivity)context).wait(3000);
                        InstantCampaignBaseModel.Companion.setMInstantCampaignBaseModel$app_myewardsRelease(null);
                        ((BaseActivity) context).finish();
                    } catch (InterruptedException iEx) {
                        iEx.printStackTrace();
                    }

                }
            });
        } catch (ClassCastException e) {
            // Reached when the first cast fails. Its Runnable targets the fragment's activity, and
            // a ClassCastException or NullPointerException raised here is only printed to standard
            // output.
            try {
                mInstantCampaignBaseModel.clearInstance();
                ((BaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((BaseFragment)context).getActivity().wait(3000);
                            InstantCampaignBaseModel.Companion.setMInstantCampaignBaseModel$app_myewardsRelease(null);
                            ((BaseFragment) context).getActivity().finish();
                        } catch (InterruptedException iEx) {
                            iEx.printStackTrace();
                        }
                    }
                });
            } catch (ClassCastException ex) {
                System.out.println(ex.getMessage());
            } catch (NullPointerException ex) {
                System.out.println(ex.getMessage());
            }
        }
    }

    /**
     * Hides the dialog that showLoading put up; the context is a BaseActivity or a BaseFragment.
     */
    private void hideLoading() {
        // instanceof is false for null and for any other type, so such a host is simply left
        // alone.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideDialog();
        } else if (context instanceof BaseFragment) {
            ((BaseFragment) context).hideDialog();
        }
    }

    /**
     * Same dispatch as the resource variant: a null host does nothing, a BaseActivity is tried
     * first, and any exception falls back to the fragment's context.
     */
    protected void showToast(String message) {
        if (context == null)
            return;
        try {
            Toast.makeText((BaseActivity) context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(((BaseFragment) context).getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A fresh validator is built on each call and given this object, so it can show toasts and
     * read merchantDetails.
     */
    private InstantCampaignEnum.ERROR_TYPE validate() {
       return new InstantCampaignValidation(this,balanceCheckListener).getValidation();
    }



}
