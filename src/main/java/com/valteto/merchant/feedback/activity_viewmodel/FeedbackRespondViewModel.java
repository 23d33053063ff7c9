/*
 * Fetches feedback response history through FeedbackViewResponseApiClass and publishes the outcome
 * as LiveData for observers. Each getResponseHistory call clears the error flag, builds a fresh
 * API client and subscribes to a Single that runs on a new thread and delivers on the main thread,
 * where a success replaces the model value and a failure sets isError to true.
 */
package com.valteto.merchant.feedback.activity_viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.valteto.merchant.models.feedback.feedback_view_response.FeedbackViewResponseApiClass;
import com.valteto.merchant.models.feedback.feedback_view_response.model.VIewResponseMainModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class FeedbackRespondViewModel extends ViewModel {

    FeedbackViewResponseApiClass feedbackViewResponseApiClass;

    public MutableLiveData<Boolean> isError = new MutableLiveData<>();
    public MutableLiveData<VIewResponseMainModel> vIewResponseMainModelMutableLiveData = new MutableLiveData<>();

    /**
     * Must be called on the main thread, because LiveData.setValue on isError throws from any
     * other thread.
     */
    public void getResponseHistory(String emailId, String rate, String pageNo, String id, String gId) {
        // The flag starts each request at false, and only onError below sets it back to true.
        isError.setValue(false);
        feedbackViewResponseApiClass = new FeedbackViewResponseApiClass();
        getResponseFormAPI(emailId, rate, pageNo, id, gId);
    }

    private void getResponseFormAPI(String emailid, String rate, String pageno, String id, String gookLekey) {
        feedbackViewResponseApiClass.getFeedbackResponseHistoryDetails(emailid, rate, pageno, id, gookLekey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<VIewResponseMainModel>() {
                    @Override
                    public void onSuccess(VIewResponseMainModel vIewResponseMainModel) {
                        vIewResponseMainModelMutableLiveData.setValue(vIewResponseMainModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The model LiveData is left as it was, so observers still hold the last
                        // successful response alongside the error flag.
                        isError.setValue(true);
                    }
                });
    }
}
