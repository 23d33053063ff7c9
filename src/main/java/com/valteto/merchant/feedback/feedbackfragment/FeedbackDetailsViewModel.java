/*
 * Loads one consolidated feedback form and saves a merchant note for it, publishing the results
 * through LiveData that FeedbackDetailsFragment observes. setDataforFrom must be called first,
 * because it resets both error flags, creates the two API services and starts the form request.
 * sendNote depends on the save service created there. Each request runs on a new thread and
 * delivers on the main thread. Success fills viewFormMutableLiveData or msgLiveData, and failure
 * sets isError or isErrorSaveNote to true.
 */
package com.valteto.merchant.feedback.feedbackfragment;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import com.valteto.merchant.models.feedback.feedback_save_note.FeedbackSaveNoteApiService;
import com.valteto.merchant.models.feedback.feedback_save_note.models.FeedbackSaveNote;
import com.valteto.merchant.models.feedback.feedback_view_form.FeedbackViewFormApiService;
import com.valteto.merchant.models.feedback.feedback_view_form.models.ViewForm;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class FeedbackDetailsViewModel extends ViewModel {
    FeedbackViewFormApiService feedbackViewFormApiService;
    FeedbackSaveNoteApiService feedbackSaveNoteApiService;
    /**
     * Holds the loaded form. It is set only on a successful response, which may still carry a
     * server error flag.
     */
    MutableLiveData<ViewForm> viewFormMutableLiveData=new MutableLiveData<>();
    MutableLiveData<Boolean> isError=new MutableLiveData<>();
    MutableLiveData<Boolean> isErrorSaveNote=new MutableLiveData<>();
    /**
     * Carries the server's reply text for a save, whether or not it is flagged as an error.
     */
    MutableLiveData<String> msgLiveData=new MutableLiveData<>();

    void setDataforFrom(int consolidated_id){
        // Giving both flags a value before any request lets the fragment's observers receive false
        // at once and set up the data path.
        isError.setValue(false);
        isErrorSaveNote.setValue(false);
        feedbackSaveNoteApiService =new FeedbackSaveNoteApiService();
        feedbackViewFormApiService =new FeedbackViewFormApiService();
        getFeddback(consolidated_id);
    }


   /**
    * Works only after setDataforFrom, which creates feedbackSaveNoteApiService.
    */
   void sendNote(int consolidatedId,String note){
        saveNoteApi(consolidatedId,note);
   }

    private void getFeddback(int consolidated_id) {
        Log.d("CONDNDDB",""+consolidated_id);

        // Results are observed on the main thread because MutableLiveData.setValue may only be
        // called there.
        feedbackViewFormApiService.getFeedbackViewFormApiDetails(String.valueOf(consolidated_id)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ViewForm>() {
                    @Override
                    public void onSuccess(ViewForm viewForm) {
                        Log.d("Hdsbchsdbsjd",""+viewForm);
                        viewFormMutableLiveData.setValue(viewForm);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isError.setValue(true);
                    }
                });
    }

    private void saveNoteApi(int consolidatedId, String note) {
        feedbackSaveNoteApiService.getFeedbackSaveNoteApi(String.valueOf(consolidatedId),note)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FeedbackSaveNote>() {
                    @Override
                    public void onSuccess(FeedbackSaveNote feedbackSaveNote) {
                        // Both branches publish the server message, so the fragment shows it
                        // either way.
                        if (feedbackSaveNote.getError()) {
                            msgLiveData.setValue(feedbackSaveNote.getMessage());
                        } else {
                            msgLiveData.setValue(feedbackSaveNote.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save request lands here. The fragment then chooses its message
                        // according to connectivity.
                        isErrorSaveNote.setValue(true);
                    }
                });
    }
}
