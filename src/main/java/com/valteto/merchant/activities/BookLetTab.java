/*
 * Loads the merchant's booklets for the stored merchant id, employee id and type. It shows them
 * with an "All" row first, or an empty message when the answer is an error or an empty list. Each
 * creation of the view wires the host's static refresh_but to this tab's reload, so the button and
 * the tab share state across screens.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.BookletAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.BookletListModel;
import com.valteto.merchant.models.BookletModelResponse;
import com.valteto.merchant.network.ApiManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Booklets tab of TokenSelectorNew: lists the merchant's coupon booklets (BookletAdapter, under a
 * leading "All" row); a booklet opens its coupons in BookLetCouponsList. refresh_but reloads it.
 */
public class BookLetTab extends BaseFragment {
    RecyclerView recyclerView;
    TextView emptyView;
    BookletAdapter bookletAdapter;
    DBManager dbManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booklet, container, false);
        recyclerView = view.findViewById(R.id.booklet_rv);
        emptyView = view.findViewById(R.id.booklet_empty);
        dbManager = new DBManager(getContext());
        bookletAdapter = new BookletAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(bookletAdapter);
        // A view holds one click listener, so this replaces any earlier one on the shared button;
        // the most recently created tab view handles refresh.
        TokenSelectorNew.refresh_but.setOnClickListener(v -> getBooklets());
        getBooklets();
        return view;
    }

    void getBooklets() {
        // Offline: no request is made and no dialog is opened.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        // Both callbacks hide this dialog.
        showDialog(getActivity());
        new ApiManager().service.getBooklets(dbManager.getMerchantID(), dbManager.getEmployeeId(), dbManager.getType())
                .enqueue(new Callback<BookletModelResponse>() {
                    @Override
                    public void onResponse(Call<BookletModelResponse> call, Response<BookletModelResponse> response) {
                        hideDialog();
                        // The body is read only after isSuccessful holds. An error flag or zero
                        // booklets both fall to the empty view.
                        if (response.isSuccessful() && !response.body().error && response.body().message.size() > 0) {
                            // Copied so that inserting "All" leaves the response list untouched.
                            ArrayList<BookletListModel> booklets = new ArrayList<>(response.body().message);
                            BookletListModel all = new BookletListModel();
                            all.booklet_name = "All";
                            // "All" always sits at index 0, ahead of the real booklets.
                            booklets.add(0, all);
                            bookletAdapter.setList(booklets);
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            // A refresh that comes back empty replaces a previously shown list
                            // with the empty message.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BookletModelResponse> call, Throwable t) {
                        hideDialog();
                        // A network failure keeps whatever was shown before.
                        showApiFailure();
                    }
                });
    }
}
