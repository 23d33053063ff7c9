/*
 * Fetches the ordered items for a consolidated id and exposes them to FeedbackItemOrderFragment.
 * getDataFromApi sets isError to false, creates the API service and starts the request on a new
 * thread. The result arrives on the main thread and either fills itemOrderModelMutableLiveData or
 * sets isError to true.
 */
package com.valteto.merchant.feedback.feedbackfragment;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.valteto.merchant.models.feedback.feedbackitemorder.ItemOrderdeApiServiceClass;
import com.valteto.merchant.models.feedback.feedbackitemorder.model.ItemOrderModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class FeedbackItemOrderViewModel extends ViewModel {

    ItemOrderdeApiServiceClass itemOrderdeApiServiceClass;
    MutableLiveData<ItemOrderModel> itemOrderModelMutableLiveData=new MutableLiveData<>();
    MutableLiveData<Boolean> isError=new MutableLiveData<>();
    public void getDataFromApi(String consolidated_id){
        // Setting false first gives the fragment's isError observer an immediate value, so it
        // attaches the item observer before the response arrives.
        isError.setValue(false);
        itemOrderdeApiServiceClass=new ItemOrderdeApiServiceClass();
        getData(consolidated_id);
    }

    private void getData(String consolidatedId) {
        // Results are observed on the main thread because MutableLiveData.setValue may only be
        // called there.
        itemOrderdeApiServiceClass.getFeedbackResponseHistoryDetails(consolidatedId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ItemOrderModel>() {
                    @Override
                    public void onSuccess(ItemOrderModel itemOrderModel) {
                        itemOrderModelMutableLiveData.setValue(itemOrderModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isError.setValue(true);
                    }
                });
    }
}
