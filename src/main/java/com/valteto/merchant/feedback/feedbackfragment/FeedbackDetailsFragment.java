/*
 * Shows one consolidated feedback entry (the customer's mobile number, optional name, satisfaction
 * rating, answered questions and a merchant note) and lets the merchant edit that note or open the
 * respond screen. The consolidated id travels in the fragment arguments. onActivityCreated passes
 * it to FeedbackDetailsViewModel, which starts the fetch, and then sendNote and setAllView attach
 * observers to that model's LiveData. The loaded form is kept in viewForm and read again when the
 * respond button is tapped. The note field switches between viewing and editing through the
 * stateOfEdit flag. Saving sends the text through the view model, whose message or error LiveData
 * then closes the progress dialog.
 */
package com.valteto.merchant.feedback.feedbackfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valteto.merchant.R;
import com.valteto.merchant.feedback.RespondedActivity;
import com.valteto.merchant.feedback.feedbackadapter.RespondCommentAdapter;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.feedback.feedback_view_form.models.ViewData;
import com.valteto.merchant.models.feedback.feedback_view_form.models.ViewForm;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

public class FeedbackDetailsFragment extends BaseFragment {

    private FeedbackDetailsViewModel mViewModel;
    RecyclerView showComments;

    public RespondCommentAdapter respondCommentAdapter;
    TextView numberOfUser;
    TextView nameOfUser;
    RatingBar ratingBar2;
    TextView editOrSave;
    EditText editNote;
    LinearLayout gotoRespondFromForm;

    private ViewForm viewForm;

    public static int CONSOLIDATED_ID;

    /**
     * Guards the respond button. It is 1 until a tap opens the respond screen and 2 after that, so
     * further taps do nothing until onResume sets it back to 1.
     */
    private int countRespons=1;
    UserLogin merchantDetails;
    /**
     * False while the note is only shown and true while it is being edited. The button label and
     * cursor follow it, and a button tap while it is true saves the note.
     */
    private boolean stateOfEdit=false;
    /**
     * Stores the id under "consolidated_id" in the arguments. onActivityCreated, the respond
     * button and saveNote all read it from there, so the fragment has to be built through this
     * method.
     */
    public static FeedbackDetailsFragment newInstance(int consolidated_id) {
        FeedbackDetailsFragment feedbackDetailsFragment=new FeedbackDetailsFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("consolidated_id",consolidated_id);
        feedbackDetailsFragment.setArguments(bundle);
        return feedbackDetailsFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_details_fragment, container, false);

        // Binding has to happen before the listeners below are set, because they are attached to
        // the bound views.
        ButterKnife.bind(this,view);

        // Merchant details are read from the JSON stored under "user_data_valteto"; their id, email
        // and type are sent on to the respond screen.
        merchantDetails=new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);

        // In edit mode a tap saves. With no connection it shows the API failure and stays in edit
        // mode; otherwise it hides the cursor and keyboard, sends the note and flips back. In view
        // mode it flips to editing, focuses the field and opens the keyboard.
        editOrSave.setOnClickListener(view1 -> {
            if(stateOfEdit){
                if(!isDataOn()){
                    showApiFailure();
                    return;
                }
                editNote.setCursorVisible(false);

                hideKeyboard();
                saveNote(editNote.getText().toString());
                stateOfEdit=!stateOfEdit;
                editOrSave.setText("EDit");

            }else {
                stateOfEdit=!stateOfEdit;
                editNote.setCursorVisible(true);
                editNote.setHint("Type Note here");
                editNote.requestFocus();
                editNote.setFocusableInTouchMode(true);
                showKeyboard();
               editOrSave.setText("Save");
            }
        });

        // Returning false lets the touch continue to the EditText's own handling, so the field can
        // still take focus and place the cursor.
        editNote.setOnTouchListener((view12, motionEvent) -> {
            editNote.setHint("Type Note here");
            return false;
        });

        // Tapping the note itself can only enter edit mode. Leaving it and saving happen only
        // through the button.
        editNote.setOnClickListener(view13 -> {
            if(!stateOfEdit){
                stateOfEdit=!stateOfEdit;
                editOrSave.setText("Save");
                editNote.setCursorVisible(true);
            }

        });


        gotoRespondFromForm.setOnClickListener(view14 -> {
            if(!isDataOn()){
                showApiFailure();
                return;
            }
            // viewForm stays null until the form has loaded, so taps before then are ignored. Only
            // the first entry in view_data is used.
            if (countRespons == 1 && viewForm != null) {
                Intent intent = new Intent(getActivity(), RespondedActivity.class);
                Log.d("buibhbhb",""+viewForm.getView_data().get(0).getMobile());
                intent.putExtra("phone", String.valueOf(viewForm.getView_data().get(0).getMobile()));
                intent.putExtra("isResponded",viewForm.getView_data().get(0).getResponded());
                intent.putExtra("merchantId",merchantDetails.details.merchantID);
                intent.putExtra("userId",viewForm.getView_data().get(0).getUser_id());
                // The id is sent on as a string, while the view model receives it as an int.
                intent.putExtra("consolidated_id", String.valueOf(getArguments().getInt("consolidated_id")));
                intent.putExtra("email",merchantDetails.details.email);
                intent.putExtra("login_type",merchantDetails.details.type);
                startActivity(intent);
                countRespons = countRespons + 1;
            }
        });

        // Gaining focus by any route switches to edit mode. Losing focus does not switch back.
        editNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    if(!stateOfEdit){
                        stateOfEdit=!stateOfEdit;
                        editOrSave.setText("Save");
                    }


                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Re-arms the respond button each time the fragment returns, for example after the respond
        // screen closes.
        countRespons=1;
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(FeedbackDetailsViewModel.class);
        // Starts the fetch and sets isError to false. setAllView needs that first false value to
        // attach its form observer.
        mViewModel.setDataforFrom(getArguments().getInt("consolidated_id"));
        Log.d("vsghvfhds",""+getArguments().getInt("consolidated_id"));
        sendNote();
        setAllView();
    }
    public void hideKeyboard() {

        // Hides the keyboard using the window of whichever view currently has focus in the
        // activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    public void showKeyboard() {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editNote, 0);

    }

    @SuppressLint("SetTextI18n")
    void setAllView(){
        // The dialog opened here is closed on every outcome below. A failed request shows a
        // generic error, or the API failure when offline. A form that the server flags as an error
        // is toasted with its message.
        showDialog(getContext());
        mViewModel.isError.observe(this,isError->{
            if(isError){
                if(isDataOn()){
                    showMyError();
                }else {
                    showApiFailure();
                }

                hideDialog();
            }else {
                // The form observer is attached only when isError is false, so a failed request
                // never reaches this branch.
                mViewModel.viewFormMutableLiveData.observe(this, viewForm -> {
                    if(viewForm.getError()){
                        showToast(viewForm.getMessage());
                    }else {
                        showComments.setLayoutManager(new LinearLayoutManager(getContext()));
                        this.viewForm = viewForm;
                        showComments.setAdapter(new RespondCommentAdapter(getContext(),viewForm.getView_data().get(0).getQuestion_data()));


                        numberOfUser.setText(String.valueOf(viewForm.getView_data().get(0).getMobile()));
                        // An empty user name hides the name view instead of leaving a blank line.
                        if(viewForm.getView_data().get(0).getUser_name().equals("")){
                            nameOfUser.setVisibility(View.GONE);
                        }else {
                            nameOfUser.setVisibility(View.VISIBLE);
                        }
                        nameOfUser.setText(viewForm.getView_data().get(0).getUser_name());
                        // The score arrives as a string and has to parse as a float; for example,
                        // "4" sets four stars.
                        ratingBar2.setRating(Float.parseFloat(viewForm.getView_data().get(0).getCustomer_satisfaction_score()));
                        editNote.setText(viewForm.getView_data().get(0).getNote());

                    }
                    hideDialog();
                });
            }
        });
    }

    /**
     * The dialog opened here is closed by the observers registered in sendNote, on either a server
     * message or a failure.
     */
    void saveNote(String notes){
        showDialog(getContext());
        mViewModel.sendNote(getArguments().getInt("consolidated_id"),notes);
    }

    /**
     * Registers the observers for the save-note result rather than sending anything. A failure
     * shows an error chosen by connectivity, and any returned message is toasted.
     */
    void sendNote(){
        mViewModel.isErrorSaveNote.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // isErrorSaveNote starts as false, so the first delivery only reaches this check
                // and does nothing.
                if(aBoolean){
                    if(isDataOn()){
                        showMyError();
                    }else {
                        showApiFailure();
                    }

                    hideDialog();
                }

            }
        });

        mViewModel.msgLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
                hideDialog();
            }
        });
    }


}
