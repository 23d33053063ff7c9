/*
 * Starts ApiManager's getSehedule request for the logged-in merchant as soon as the ViewModel is
 * built, and exposes the outcome through two LiveData fields. A successful HTTP reply's body goes
 * to myliveData. A non-2xx reply or a transport failure sets isError, so observers need to watch
 * both fields.
 */
package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server, once when the schedule tab creates it, for the merchant's balance enquiry and
 * posts the reply to myliveData; a failed request posts true to isError.
 */
public class CampaignScheduleViewModel extends ViewModel {

    public MutableLiveData<CampaignSeheduleMAinModel> myliveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isError = new MutableLiveData<>();

    public CampaignScheduleViewModel() {
        // The merchant id comes from the login JSON stored under user_data_valteto.
        UserLogin merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // Started once per ViewModel instance, so an observer that returns after a configuration
        // change gets the stored value instead of a new request.
        new ApiManager().service.getSehedule(merchantDetails.details.merchantID).enqueue(new Callback<CampaignSeheduleMAinModel>() {
            @Override
            public void onResponse(Call<CampaignSeheduleMAinModel> call, Response<CampaignSeheduleMAinModel> response) {
                if (response.isSuccessful()) {
                    // A successful reply's body may still carry its own error flag; that flag is
                    // left for the observer to read.
                    myliveData.setValue(response.body());
                } else {
                    isError.setValue(true);
                }
            }

            @Override
            public void onFailure(Call<CampaignSeheduleMAinModel> call, Throwable t) {
                isError.setValue(true);
            }
        });
    }
}
