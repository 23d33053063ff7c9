/*
 * Shows the items, bill amount, bill number and formatted bill time for one consolidated feedback
 * entry. The id comes from the arguments built by newInstance. onActivityCreated starts the
 * request through FeedbackItemOrderViewModel and binds an adapter to itemArrayList. Each onResume
 * then runs setViews, which waits for the model's results. On success the shared list is cleared
 * and refilled and the adapter is notified, so the adapter has to keep the same list instance
 * created in onCreateView.
 */
package com.valteto.merchant.feedback.feedbackfragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valteto.merchant.R;
import com.valteto.merchant.feedback.feedbackadapter.ItemOrderAdapter;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.feedback.feedbackitemorder.model.Item;
import com.valteto.merchant.models.feedback.feedbackitemorder.model.ItemOrderModel;
import com.valteto.merchant.utilities.App;

import java.util.ArrayList;

public class FeedbackItemOrderFragment extends BaseFragment {

    ItemOrderAdapter itemOrderAdapter;
    ArrayList<Item> itemArrayList;
    RecyclerView recViewOfShowOrder;
    TextView billDateInItemOrder;
    ConstraintLayout showCons;
    TextView itemOrdered;
    TextView billAmountInItemOrder;
    TextView error_txt_items;

    TextView billNumberInItemOrder;

    private FeedbackItemOrderViewModel mViewModel;

    public static FeedbackItemOrderFragment newInstance(int consolidatedId) {
        FeedbackItemOrderFragment feedbackItemOrderFragment=new FeedbackItemOrderFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("consolidated_id",consolidatedId);
        feedbackItemOrderFragment.setArguments(bundle);
        return feedbackItemOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_item_order_fragment, container, false);
        ButterKnife.bind(this,view);
        // Created here, before the adapter exists, and later handed to it. Both the adapter and
        // setViews work on this one list.
        itemArrayList=new ArrayList<>();


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(FeedbackItemOrderViewModel.class);
        // Starts the request before the adapter is attached. The result is picked up later by the
        // observers attached in setViews.
        mViewModel.getDataFromApi(String.valueOf(getArguments().getInt("consolidated_id")));
        itemOrderAdapter=new ItemOrderAdapter(getContext(),itemArrayList);
        recViewOfShowOrder.setAdapter(itemOrderAdapter);
        recViewOfShowOrder.setLayoutManager(new LinearLayoutManager(getContext()));

    }


    @Override
    public void onResume() {
        super.onResume();
        // The observers are attached here, so the progress dialog opens on each resume and the
        // observers receive the latest stored result.
        setViews();
    }

    void setViews(){
        showDialog(getContext());
        // Every branch closes the dialog. A failed request shows an error chosen by connectivity.
        // A false isError attaches the item observer, which puts a server-side error message into
        // error_txt_items or fills the views.
        mViewModel.isError.observe(this,isError->{
            if(isError){
                if(isDataOn()){
                    showMyError();
                }else {
                    showApiFailure();
                }

                hideDialog();
            }else {
                mViewModel.itemOrderModelMutableLiveData.observe(this, new Observer<ItemOrderModel>() {
                    @Override
                    public void onChanged(ItemOrderModel itemOrderModel) {
                        if(itemOrderModel.getError()){
                            error_txt_items.setText(itemOrderModel.getMessage());
                            hideDialog();
                        }else {
                            // Clearing before addAll keeps the list equal to the latest response,
                            // even when the observer runs again.
                            itemArrayList.clear();
                            // The placeholder layout is hidden, and the item header and list are
                            // shown only once items arrive.
                            showCons.setVisibility(View.GONE);
                            itemArrayList.addAll(itemOrderModel.getItems());
                            itemOrderAdapter.notifyDataSetChanged();
                            itemOrdered.setVisibility(View.VISIBLE);
                            recViewOfShowOrder.setVisibility(View.VISIBLE);
                            billAmountInItemOrder.setText("Bill Amount : "+itemOrderModel.getBill_amount());
                            billNumberInItemOrder.setText("Bill no : "+itemOrderModel.getBill_number());
                            String date=itemOrderModel.getDate();
                            // The date is expected as "<date> <time>" with one space. d[0] goes to
                            // App.getDataTHformat and d[1] to App.getAMPM, and the results are
                            // shown as "date | time".
                            String[] d=date.split(" ");
                            String s=App.getDataTHformat(d[0]);
                            String time = App.getAMPM(d[1]);
                            billDateInItemOrder.setText(s+" | "+time);
                            hideDialog();
                        }

                    }
                });
            }
        });
    }

    /**
     * Turns "YYYY-MM-DD HH:MM:SS" into the number formed by its digits in order (YYYYMMDDHHMMSS),
     * so with fixed-width fields a later time gives a larger value. Any missing part or non-digit
     * text is caught and yields 0.
     */
    public long getDateStr(String s){
        long l;
        try {
            String[] dateTime=s.split(" ");
            String date=dateTime[0];
            String time=dateTime[1];
            String[] splittedDate=date.split("-");
            String[] splittedTime=time.split(":");
            String replace=splittedDate[0]+splittedDate[1]+splittedDate[2]+splittedTime[0]+splittedTime[1]+splittedTime[2];
            l= Long.parseLong(replace);
        }catch (Exception e){
            l=0L;
        }
        return l;
    }

}
