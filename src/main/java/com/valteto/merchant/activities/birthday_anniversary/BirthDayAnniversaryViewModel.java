package com.valteto.merchant.activities.birthday_anniversary;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.valteto.merchant.models.birthdayAnniversary.BirthDayAnniversaryApiService;
import com.valteto.merchant.models.birthdayAnniversary.models.BirthDayAniModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of customers with an upcoming birthday or anniversary and hands it to the screen
 * through LiveData, with an error flag for failed requests.
 */
public class BirthDayAnniversaryViewModel extends ViewModel {

    BirthDayAnniversaryApiService birthDayAnniversaryApiService = new BirthDayAnniversaryApiService();

    public MutableLiveData<Boolean> isError = new MutableLiveData<>();
    public MutableLiveData<BirthDayAniModel> birthDayAniModelMutableLiveData = new MutableLiveData<>();

    /**
     * Each call replaces the LiveData value, so observers get only the newest page.
     */
    public void callPage(String merchantID, String type, String day, String loginId, String currentPage) {
        // Clears an earlier error first, so observers see true only when this request fails.
        isError.setValue(false);
        // Results come back on the main thread because LiveData.setValue may only be called there.
        birthDayAnniversaryApiService.getBirthDayAnniversaryApi(merchantID, type, day, loginId, currentPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BirthDayAniModel>() {
                    @Override
                    public void onSuccess(BirthDayAniModel birthDayAniModel) {
                        birthDayAniModelMutableLiveData.setValue(birthDayAniModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves the last page in birthDayAniModelMutableLiveData
                        // unchanged.
                        isError.setValue(true);
                    }
                });
    }
}
