/*
 * Lists the users behind one leaderboard entry, paged from the server using the title, login ID,
 * updated-till date and type passed in the starting intent. Each successful page is appended to
 * the shared list, enables the campaign button and updates the "Showing x / total" count. Binding
 * the last row requests the next page while one is still available. Each row opens the customer
 * screen or starts a call, WhatsApp chat or SMS to that number. Calls that need the CALL_PHONE
 * permission wait for the permission result and then use the number kept in phno.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.SKUuserItem;
import com.valteto.merchant.models.SKUuserListMAinModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardUserList extends BaseActivity {
    RecyclerView recyclerView;

    TextView heading_txt, toolbar_title, send_ic_btn, showing_no;
    ImageView sort;
    List<SKUuserItem> list = new ArrayList<SKUuserItem>();
    MyAdpater adpater;
    /**
     * These are the divisors for getPercentage and getPercentage2.
     */
    float totVal1 = 0, totVal2 = 0;
    String phno = "";
    /**
     * A 1-based page number. The adapter raises it before fetching, and failed or error responses
     * lower it again so the same page can be requested later.
     */
    int currentPAge = 1;
    /**
     * Set while a page request is in flight, so that binding the last row does not start a second
     * request.
     */
    boolean isLoading = false;
    String sortList = "ASC";
    private UserLogin merchantDetails;
    int totalNumberOfPages = 0;
    /**
     * Holds the body of the last successful page. The send button reads target_audience and
     * dnd_user_count from it, which is why the button stays disabled until a page arrives.
     */
    SKUuserListMAinModel mAinModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_user_retention);
        heading_txt = findViewById(R.id.heading_txt);
        toolbar_title = findViewById(R.id.toolbar_title);
        sort = findViewById(R.id.sort);
        send_ic_btn = findViewById(R.id.send_ic_btn);

        recyclerView = findViewById(R.id.recyclerView);
        adpater = new MyAdpater(this, list);
        showing_no = findViewById(R.id.showing_no);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        toolbar_title.setText(getIntent().getStringExtra("titel"));

        ImageView button = findViewById(R.id.back_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getData();

        // Opens a campaign for this leaderboard audience and passes on the intent's login ID,
        // date, type and title, with a fixed campaign type.
        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeaderBoardUserList.this, InsTantCampaign.class);
                intent.putExtra("login_id", getIntent().getStringExtra("login_id"));
                intent.putExtra("leaderboard_date", getIntent().getStringExtra("updatecd_till"));
                intent.putExtra("type", "Leaderboard-Realtime");
                intent.putExtra("user_count", mAinModel.target_audience);
                intent.putExtra("dnd_count", mAinModel.dnd_user_count);
                intent.putExtra("leaderboard_type", getIntent().getStringExtra("type"));
                intent.putExtra("leaderboard_titel", getIntent().getStringExtra("titel"));
                startActivity(intent);
            }
        });

        // This runs before any response, because enqueue delivers callbacks later on the main
        // thread. The button therefore starts disabled, and a successful page enables it.
        campaignBtnActivity(false);

    }

    /**
     * The button is usable only when the merchant's permissions contain "bulk_sms" and enabled is
     * true. In every other case it is dimmed to 0.4 alpha and disabled.
     */
    private void campaignBtnActivity(boolean enabled) {
        send_ic_btn.setAlpha(merchantDetails.details.permission.contains("bulk_sms") && enabled ? 1.0f : 0.4f);
        send_ic_btn.setEnabled(merchantDetails.details.permission.contains("bulk_sms") && enabled);

    }

    private void getData() {
        showDialog(this);
        isLoading = true;

        // The "Employee" type is sent unless the requested login ID is the merchant's own email.
        // In that case the merchant's own type is sent.
        String type = "Employee";

        if ((getIntent().getStringExtra("login_id")).equals(merchantDetails.details.email)) {
            type = merchantDetails.details.type;
        }


        ApiManager apiManager = new ApiManager();
        apiManager.service.leaderboard_userList_with_pegination(merchantDetails.details.merchantID, getIntent().getStringExtra("updatecd_till"), getIntent().getStringExtra("type"),
                getIntent().getStringExtra("login_id"), type, currentPAge).enqueue(new Callback<SKUuserListMAinModel>() {
            @Override
            public void onResponse(Call<SKUuserListMAinModel> call, Response<SKUuserListMAinModel> response) {
                hideDialog();
                isLoading = false;
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().msg);
                        // Undoes the increment made in onBindViewHolder, so the same page is asked
                        // for again the next time the last row is bound.
                        if (currentPAge > 1) currentPAge--;
                        campaignBtnActivity(false);
                    } else {
                        campaignBtnActivity(true);
                        list.addAll(response.body().response);
                        mAinModel = response.body();
                        // For example, 100 rows loaded out of 250 users reads "Showing 100 / 250",
                        // with both numbers formatted by App.getCurrencyStyle.
                        showing_no.setText("Showing " + App.getCurrencyStyle(String.valueOf(list.size())) + " / " + App.getCurrencyStyle(response.body().total_users));
                        try {
                            // Pages hold 100 users, so 250 users gives ceil(2.5) = 3 pages. If
                            // total_users does not parse, the previous page count is kept.
                            totalNumberOfPages = (int) (Math.ceil(Double.valueOf(response.body().total_users) / 100));
                        } catch (Exception e) {
                        }
                        adpater.notifyDataSetChanged();
                    }
                } else {
                    if (currentPAge > 1) currentPAge--;
                    showMyError();
                }

            }

            @Override
            public void onFailure(Call<SKUuserListMAinModel> call, Throwable t) {
                hideDialog();
                isLoading = false;
                if (currentPAge > 1) currentPAge--;
                showApiFailure();
                campaignBtnActivity(false);
            }
        });
    }


    /**
     * Returns 0 when val is not a valid float.
     */
    private float getFloat(String val) {
        try {
            return Float.parseFloat(val);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Gives val as a rounded share of totVal1. For example, "25" against 200 gives 12.5, which
     * rounds to "13%". A value that does not parse gives "-".
     */
    public String getPercentage(String val) {
        try {
            float v = Float.parseFloat(val);
            float per = v * 100 / totVal1;
            return (Math.round(per) + "%");
        } catch (Exception e) {
        }
        return "-";
    }

    /**
     * Works the same way as getPercentage but divides by totVal2.
     */
    public String getPercentage2(String val) {
        try {
            float v = Float.parseFloat(val);
            float per = v * 100 / totVal2;
            return (Math.round(per) + "%");
        } catch (Exception e) {
        }
        return "-";
    }

    private class MyAdpater extends RecyclerView.Adapter {

        /**
         * The constructor replaces this with the activity's own list object. Rows added in getData
         * therefore appear once notifyDataSetChanged runs.
         */
        List<SKUuserItem> list = new ArrayList<>();
        Context context;
        /**
         * Blocks repeated taps on a mobile number for 1200 ms, so the customer screen does not
         * open twice.
         */
        boolean isClicked = false;

        public MyAdpater(Context context, List<SKUuserItem> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_leader_user, parent, false);
            return new ViewHolderItemNew(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;

            //if last item is appearing call for next page
            if (position == list.size() - 1 && !isLoading) {
                // The page counter is raised before the check. With 250 users (3 pages), binding
                // row 100 fetches page 2 and binding row 200 fetches page 3. After that the
                // counter passes 3 and no request is sent.
                currentPAge++;
                if (totalNumberOfPages >= currentPAge) {
                    Log.d("Hhbhfsfhhfs", currentPAge + "");
                    getData();
                }
            }


            vhin.name.setText(list.get(position).name);
            // Shows the number with a dash, for example "+91-12345". The call, WhatsApp and SMS
            // actions use it without the dash.
            vhin.mobile.setText("+" + list.get(position).country_code + "-" + list.get(position).mobile);

            vhin.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isClicked) {
                        isClicked = true;
                        Intent intent = new Intent(context, HomeNew2.class);
                        intent.putExtra("country", list.get(position).country_code);
                        intent.putExtra("mobNo", list.get(position).mobile);
                        startActivity(intent);
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                isClicked = false;
                            }
                        }, 1200);
                    }
                }
            });

            vhin.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is kept so that onRequestPermissionsResult can place the call if
                    // the permission is granted later.
                    phno = "+" + list.get(position).country_code + list.get(position).mobile;
                    if (isPermissionGranted()) {
                        callAction("+" + list.get(position).country_code + list.get(position).mobile);
                    }
                }
            });

            vhin.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a WhatsApp send URL with the full number and empty text, and hands it
                    // to WhatsAppOpener.
                    String url = "https://api.whatsapp.com/send?phone=+" + list.get(position).country_code +
                            list.get(position).mobile + "&text=";
                    WhatsAppOpener.openWhatsapp(url, "", LeaderBoardUserList.this);
                }
            });

            vhin.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An ACTION_VIEW intent with an sms: URI opens a messaging app addressed to
                    // the number.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + "+" + list.get(position).country_code + list.get(position).mobile));
                    startActivity(smsIntent);
                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Looks up the row's views once, when the holder is created. onBindViewHolder then fills
         * the name and mobile and attaches the click actions.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            LinearLayout bill_lay, call, msg, wapp;
            TextView name, amt, mobile, email, time;
            LinearLayout feedback_box, exit_box;

            public ViewHolderItemNew(View v) {
                super(v);
                bill_lay = v.findViewById(R.id.bill_lay);
                name = v.findViewById(R.id.name);
                amt = v.findViewById(R.id.amt);
                mobile = v.findViewById(R.id.mobile);
                call = v.findViewById(R.id.call);
                msg = v.findViewById(R.id.msg);
                wapp = v.findViewById(R.id.wapp);

            }
        }
    }


    /**
     * Checks the permission again before dialing. Without CALL_PHONE it returns without doing
     * anything.
     */
    public void callAction(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * On API 23 and above, a missing permission triggers a request with code 1 and returns false.
     * The call is then completed in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is re1voked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the permission request is interrupted. In that case no
        // call is made.
        if (grantResults.length == 0) {
            return;
        }

        switch (requestCode) {
            case 1:

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dials the number saved in phno by the last call tap.
                    callAction(phno);
                }
                break;
        }
    }


}
