/*
 * Lets the user pick coupon tokens for a mobile number and passes the choice to the confirmation
 * screen. onCreate builds the database, API and adapter objects. onCreateView wires the list and
 * button, then starts setUpTokenList. That asynchronous callback replaces tokenLists with the
 * server's list plus a synthetic "All" row at index 0. The button handler reads tokenLists, so a
 * press before the response arrives finds nothing and only shows the select-a-coupon message.
 * Chosen tokens travel as Gson JSON of a ConformationValue, together with the trimmed mobile
 * number.
 */
package com.valteto.merchant.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.CouponConformationFinal;
import com.valteto.merchant.adapter.TokenAdapterNew;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.ConformationValue;
import com.valteto.merchant.models.MultiToken;
import com.valteto.merchant.models.TokenList;
import com.valteto.merchant.network.ApiManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdPartTokenSelectorFragment extends Fragment {
    public EditText editText;
    /**
     * List shown by the adapter. It is empty until the token response arrives; after that, index 0
     * is the "All" row and real tokens start at index 1.
     */
    ArrayList<TokenList> tokenLists=new ArrayList<>();
    TokenAdapterNew tokenAdapter;
    public ApiManager apiManager;
    public DBManager dbManager;
    private RecyclerView revtoken;
    /**
     * Tokens chosen on the last button press, rebuilt from scratch on every press.
     */
    private ArrayList<TokenList> nextPageToken=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbManager=new DBManager(getContext());
        apiManager=new ApiManager();
        tokenAdapter=new TokenAdapterNew(getContext());
        // Starts the screen with the soft keyboard hidden rather than opening it for the mobile
        // field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_token_selector, container, false);

        revtoken=view.findViewById(R.id.third_party_token_rv);
        TextView btn= view.findViewById(R.id.third_party_token_btn);
        editText=view.findViewById(R.id.et_third_party_mobile);
        revtoken.setLayoutManager(new LinearLayoutManager(getContext()));

        nextPageToken =new ArrayList<>();

        revtoken.setAdapter(tokenAdapter);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id="";
                String useL="";
                // Only the length is checked, so any trimmed text of 10 or more characters passes.
                // For example, "12345abcde" is accepted and "98765" is refused.
                if (editText.getText().toString().trim().length()<10){
                    Toast.makeText(getContext(), "Please Enter a Valid Mobile Number", Toast.LENGTH_SHORT).show();
                }else {

                    nextPageToken = new ArrayList<>();
                    if (tokenLists.size() != 0) {
                        // When the "All" row is on, every real token is taken whatever its own
                        // flag. Otherwise only rows whose on flag is set are taken, packed from
                        // index 0 in list order.
                        boolean ob = tokenLists.get(0).on;
                        if (ob) {
                            for (int i = 1; i < tokenLists.size(); i++) {
                                TokenList myList = tokenLists.get(i);
                                id = id + myList.id + ",";
                                useL = useL + myList.textCount + ",";
                                nextPageToken.add(i - 1, tokenLists.get(i));
                            }
                        } else {
                            int ind=0;
                            for (int i = 1; i < tokenLists.size(); i++) {
                                TokenList myList = tokenLists.get(i);
                                boolean msm = myList.on;
                                if (msm == true) {
                                    id = id + myList.id + ",";
                                    useL = useL + myList.textCount + ",";
                                    nextPageToken.add(ind, tokenLists.get(i));
                                    ind++;
                                }


                            }

                        }

                        // Strips the trailing comma from the joined list: ids 5 and 9 build
                        // "5,9,", which becomes "5,9". A result of length 1 or less is cleared to
                        // empty.
                        if (id != null && id.length() > 1) {
                            id = id.substring(0, id.length() - 1);
                        }
                        else
                        {
                            id="";
                        }
                        if (useL != null && useL.length() > 1) {
                            useL = useL.substring(0, useL.length() - 1);
                        }
                        else {
                            useL="";
                        }
                        // The joined id and use-limit strings only go to the log; the next screen
                        // receives the token objects themselves.
                        Log.e("ID", id);
                        Log.e("Use Limit", useL);

                    }
                    // Also reached when the list never loaded, since nextPageToken was reset to
                    // empty above and stays empty.
                    if (nextPageToken.size()!=0) {
                        Intent myIntent = new Intent(getContext(), CouponConformationFinal.class);
                        ConformationValue values = new ConformationValue();
                        values.conformationValue = nextPageToken;
                        Gson gson = new Gson();
                        String conformationvalue = gson.toJson(values);
                        myIntent.putExtra("conformation", conformationvalue);
                        // The mobile is re-read and trimmed here, giving the same text that passed
                        // the length check.
                        myIntent.putExtra("User_mobile", editText.getText().toString().trim());
                        startActivity(myIntent);
                        Log.e("my new Json", conformationvalue);
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Select atleast one Coupon", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        setUpTokenList();
        return view;
    }
    private void setUpTokenList(){
        // The token request is scoped by the merchant ID, employee ID and type stored in
        // DBManager. Its callback runs after onCreateView has already returned.
        apiManager.service.getMultiTokenNew(dbManager.getMerchantID(),dbManager.getEmployeeId(),dbManager.getType()).enqueue(new Callback<MultiToken>() {
            @Override
            public void onResponse(Call<MultiToken> call, Response<MultiToken> response) {
                Log.e("My response","AA raha hai");
                MultiToken token=response.body();
                // A missing body or list hides the recycler and leaves tokenLists unchanged, so
                // the button then finds no tokens.
                if (token == null || token.tokenLists == null) {
                    revtoken.setVisibility(View.GONE);
                    return;
                }
                // The server's list object itself becomes tokenLists and receives the "All" row,
                // so the adapter and the click handler share this one list.
                tokenLists=token.tokenLists;
                TokenList t1=new TokenList();
                t1.name="All";
                tokenLists.add(0,t1);
                tokenAdapter.setList(tokenLists);
                tokenAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(Call<MultiToken> call, Throwable t) {
                // A failed request only hides the list; the user sees no message.
                revtoken.setVisibility(View.GONE);
                Log.e("my resposnse","nahi aa raha");

            }
        });


    }
}
