/*
 * Verifies a third-party coupon code for a customer's mobile number and, on success, opens the
 * detail screen. The button calls completeVerification, which checks the two required fields,
 * shows a progress dialog and sends the request. Every outcome of the asynchronous call dismisses
 * that dialog. A successful result is passed on as Gson JSON along with the entered code.
 */
package com.valteto.merchant.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.CouponVerifyThirdParty;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode;
import com.valteto.merchant.network.ApiManager;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdPartyVerifyCode extends Fragment {
    public EditText mobileNoEdt,codeEdt;
    public TextView verifiedCount,verifyCouponBtn;
    public EditText commentEdt;

    public DBManager dbManager;
    /**
     * Indeterminate dialog built once per view creation and reused for each verification attempt.
     */
    private MaterialDialog progress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbManager=new DBManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_party_veryfy_code, container, false);

        mobileNoEdt=view.findViewById(R.id.et_3_party_vc_mobile);
        codeEdt=view.findViewById(R.id.et_3_party_vc_code);
        commentEdt=view.findViewById(R.id.et_3_party_vc_comment);
        verifiedCount=view.findViewById(R.id.code_verified_count);
        verifyCouponBtn=view.findViewById(R.id.verify_coupon_btn);

        progress=new MaterialDialog.Builder(getContext())
                .content(R.string.verify_code_progress)
                .progress(true,0)
                .build();
        verifyCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeVerification();
            }
        });

        return view;
    }

    private void completeVerification(){


        // Only an exactly empty field is refused, so text made only of spaces passes this check
        // and is sent as an empty string after trimming. The comment field is optional.
        if (String.valueOf(mobileNoEdt.getText()).equals("") || String.valueOf(codeEdt.getText()).equals(""))
        {
            Toast.makeText(getContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
        }
        else {
            progress.show();
            // Sends the merchant ID plus the trimmed mobile, code and comment; the last two
            // arguments are always empty strings.
            new ApiManager().service.verifyCoupon(
                    dbManager.getMerchantID(),mobileNoEdt.getText().toString().trim(),
                    codeEdt.getText().toString().trim(),commentEdt.getText().toString().trim(),"",""
            ).enqueue(new Callback<VerifyCouponCode>() {
                @Override
                public void onResponse(Call<VerifyCouponCode> call, Response<VerifyCouponCode> response) {
                    // A non-2xx response dismisses the progress dialog and shows a network error.
                    if (response.isSuccessful()) {


                        // An HTTP success can still carry a logical error flag. In that case the
                        // server's own message is shown and the screen stays where it is.
                        if (response.body().isError()) {
                            Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            progress.dismiss();
                        } else {
                            progress.dismiss();
                            // The code is read from the field when the response arrives, not taken
                            // from the value that was sent.
                            String cCode=codeEdt.getText().toString().trim();
                            Intent intent = new Intent(getContext(), CouponVerifyThirdParty.class);
                            intent.putExtra("CouponCode", cCode);
                            // The whole response body is serialized so the next screen can rebuild
                            // it.
                            intent.putExtra("CouponDetails",new Gson().toJson(response.body()));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<VerifyCouponCode> call, Throwable t) {
                    // Transport failures get the same network-error message as non-2xx responses.
                    Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                    progress.dismiss();
                }
            });
        }
    }
}
