/*
 * Fetches the merchant's wallet booklets for the stored merchant id, employee id and type, and
 * shows either the list with a confirm button or an empty message. On confirm it collects the
 * checked rows into a ConfirmationValue3, sends it as JSON and opens ConfirmBooklets with it. The
 * booklets field is shared by the network callback, which replaces it, and by confirmBooklets,
 * which reads it. A confirm before the first successful answer therefore finds an empty list and
 * only shows the toast.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.EwalletBookletAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.BookletListWalletModel;
import com.valteto.merchant.models.BookletWalletModelResponse;
import com.valteto.merchant.network.ApiManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * E-booklet tab of EwalletNew: lists the merchant's e-booklets under a leading "All" row and
 * passes the chosen ones, with the customer id of EwalletNew.allData, to ConfirmBookletsWallet.
 */
public class BookLetEwalletTab extends BaseFragment {
    RecyclerView recyclerView;
    TextView emptyView;
    Button confirmButton;
    EwalletBookletAdapter bookletAdapter;
    /**
     * The same list object is handed to the adapter, so the on flags read in confirmBooklets are
     * those of the shown rows.
     */
    ArrayList<BookletListWalletModel> booklets = new ArrayList<>();
    DBManager dbManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booklet_ewallet, container, false);
        recyclerView = view.findViewById(R.id.booklet_wallet_rv);
        emptyView = view.findViewById(R.id.booklet_wallet_empty);
        confirmButton = view.findViewById(R.id.booklet_wallet_confirm);
        dbManager = new DBManager(getContext());
        bookletAdapter = new EwalletBookletAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(bookletAdapter);
        confirmButton.setOnClickListener(v -> confirmBooklets());
        // Runs each time the view is created, so returning to a rebuilt tab reloads the list.
        getBooklets();
        return view;
    }

    void getBooklets() {
        // Offline: the failure message is shown, and no dialog is opened that would need hiding.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        // Both callbacks hide this dialog before doing anything else.
        showDialog(getActivity());
        new ApiManager().service.getBookletsForWallet(dbManager.getMerchantID(), dbManager.getEmployeeId(), dbManager.getType())
                .enqueue(new Callback<BookletWalletModelResponse>() {
                    @Override
                    public void onResponse(Call<BookletWalletModelResponse> call, Response<BookletWalletModelResponse> response) {
                        hideDialog();
                        // Short-circuit order means the body is read only for a successful
                        // response. An error flag or an empty message list both lead to the empty
                        // view.
                        if (response.isSuccessful() && !response.body().error && response.body().message.size() > 0) {
                            // Copied so that inserting the "All" row does not change the
                            // response's own list.
                            booklets = new ArrayList<>(response.body().message);
                            BookletListWalletModel all = new BookletListWalletModel();
                            all.booklet_name = "All";
                            // Inserting at 0 shifts every real booklet down by one, which is why
                            // confirmBooklets starts at index 1.
                            booklets.add(0, all);
                            bookletAdapter.setList(booklets);
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The confirm button appears only when there is something to pick.
                            confirmButton.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            // Confirm is hidden together with the list, so nothing can be
                            // confirmed from an empty answer.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BookletWalletModelResponse> call, Throwable t) {
                        hideDialog();
                        // On a network failure the views stay as they were, so a previously loaded
                        // list remains on screen.
                        showApiFailure();
                    }
                });
    }

    /**
     * Row 0 is the "All" row and is never passed on; with it on, every booklet is on.
     */
    void confirmBooklets() {
        ConfirmationValue3 values = new ConfirmationValue3();
        // Example: rows All, A(on), B(off), C(on) give A and C, in that order.
        for (int i = 1; i < booklets.size(); i++) {
            if (booklets.get(i).on) {
                values.conformationValue.add(booklets.get(i));
            }
        }
        // If nothing is checked, the user stays on this screen with a toast.
        if (values.conformationValue.size() == 0) {
            showToast("Select at least one booklet");
            return;
        }
        Intent intent = new Intent(getContext(), ConfirmBookletsWallet.class);
        // The chosen rows are serialized with Gson under the key "conformation", spelled as
        // written.
        intent.putExtra("conformation", new Gson().toJson(values));
        // Read at click time from the static EwalletNew.allData, so that customer must already be
        // loaded.
        intent.putExtra("User_Id", EwalletNew.allData.userinfo.id);
        startActivity(intent);
    }
}
