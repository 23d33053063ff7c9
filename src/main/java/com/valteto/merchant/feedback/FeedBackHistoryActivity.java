/*
 * Shows a merchant one customer's feedback history: summary scores at the top and a paged list of
 * individual responses below. onCreate reads the stored login JSON and the "modelData" intent
 * extra and wires the views. getData then fetches page currentPage, and setdata fills the summary
 * and appends that page's rows to the shared list, which the inner adapter displays directly.
 * Binding the last row while no request is in flight advances currentPage and loads the next page
 * until totalNumberOfPages is passed. Opening a row's respond screen flags isRefresh, so onResume
 * clears the list and reloads from page 1.
 */
package com.valteto.merchant.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.models.FeedBackHistoryItem;
import com.valteto.merchant.models.FeedBackHistorydata;
import com.valteto.merchant.models.FeedbackDataModel;
import com.valteto.merchant.models.FeedbackHIstoryResponse;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManagerFeedback;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackHistoryActivity extends BaseActivity {
    ImageView back_btn;
    TextView cssText, empty_view, sentiment, positive_responce, tot_responce, details, countOfItem;
    RecyclerView recHistoryView;
    /**
     * Shared with the adapter by reference: setdata appends each page here and onResume clears it,
     * and the adapter reads this same object, so changes show after notifyDataSetChanged.
     */
    List<FeedBackHistoryItem> list = new ArrayList<>();
    FeedbackRecyclerAdapter feedbackRecyclerAdapter;
    /**
     * Replaced in onCreate by the "modelData" extra; only its user_id is used, sent by getData to
     * say whose history is loaded.
     */
    FeedbackDataModel model = new FeedbackDataModel();
    /**
     * Set when RespondedActivity is opened from a row; onResume then reloads from the first page
     * and clears the flag.
     */
    boolean isRefresh = false;
    /**
     * Holds the first view_data entry of the latest response; setdata reads both the summary
     * values and the user_data rows from it.
     */
    FeedBackHistorydata myresponse = new FeedBackHistorydata();
    public String phonNo = "";
    public String typeOf, emailMerchnet;
    LinearLayout tot_responce_lay, sentiment_lay, css_lay, positive_responce_lay;
    ImageView css_expand, sentiment_expand, positive_respond_expand, tot_respond_expand;
    UserLogin merchantDetails = new UserLogin();
    /**
     * Which summary header is open in makeExtend: 0 none, 1 CSS, 2 sentiment, 3 total responses, 4
     * positive responses.
     */
    int selectedPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        tot_responce_lay = findViewById(R.id.tot_responce_lay);
        sentiment_lay = findViewById(R.id.sentiment_lay);
        details = findViewById(R.id.details);
        css_lay = findViewById(R.id.css_lay);
        positive_responce_lay = findViewById(R.id.positive_responce_lay);
        css_expand = findViewById(R.id.css_expand);
        countOfItem = findViewById(R.id.countOfItem);
        sentiment_expand = findViewById(R.id.sentiment_expand);
        positive_respond_expand = findViewById(R.id.positive_respond_expand);
        tot_respond_expand = findViewById(R.id.tot_respond_expand);

        Gson gson = new Gson();
        // Merchant id, email and type for every request come from the stored "user_data_valteto"
        // JSON.
        merchantDetails = gson.fromJson(App.getString("user_data_valteto"), UserLogin.class);

        // Runs after setContentView so its lookups find the inflated views; the summary TextViews
        // it sets are needed by the header listeners below and by setdata.
        mapAllViews();
        ButterKnife.bind(this);
        back_btn.setOnClickListener(view -> finish());

        // The extra must be present: Gson returns null for a null string, and getData reads
        // model.user_id.
        model = new Gson().fromJson(getIntent().getStringExtra("modelData"), FeedbackDataModel.class);
        typeOf = getIntent().getStringExtra("login_type");
        emailMerchnet = getIntent().getStringExtra("email");

        // The adapter gets the activity's own list object, so later appends and clears reach it.
        feedbackRecyclerAdapter = new FeedbackRecyclerAdapter(list, this);
        recHistoryView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recHistoryView.setAdapter(feedbackRecyclerAdapter);
        css_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header passes its own index, 1 to 4, which makeExtend stores in selectedPos
                // and later uses to reset that header.
                makeExtend(cssText, css_expand, "Customer Satisfaction Score (CSS) is the Average Rating given by the customer to the entire brand", 1);
            }
        });

        sentiment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeExtend(sentiment, sentiment_expand, "Sentiment is an emotion behind customer engagement which is calculated on the basis of CSS", 2);
            }
        });
        tot_responce_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeExtend(tot_responce, tot_respond_expand, "Total Responses is the number of times a customer has filled the form for the brand", 3);
            }
        });
        positive_responce_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeExtend(positive_responce, positive_respond_expand, "Positive Responses is the number of responses for which Average Rating is greater than or equal to the threshold", 4);
            }
        });
        // Only the first page is loaded here; later pages come from onBindViewHolder and reloads
        // from onResume.
        getData();

    }

    /**
     * Requests page currentPage and appends it through setdata. isLoading stays true until a
     * response or failure arrives, which keeps onBindViewHolder from starting a second page
     * request meanwhile. An error flag, an unsuccessful HTTP reply or a network failure all call
     * onBackPressed, so a failed later page also leaves the screen.
     */
    public void getData() {
        showDialog(this);
        isLoading = true;
        ApiManagerFeedback apiManagerFeedback = new ApiManagerFeedback();
        apiManagerFeedback.service.getFeedbackHistory_new(merchantDetails.details.merchantID, merchantDetails.details.email, merchantDetails.details.type, model.user_id, currentPage).enqueue(new Callback<FeedbackHIstoryResponse>() {
            @Override
            public void onResponse(Call<FeedbackHIstoryResponse> call, Response<FeedbackHIstoryResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    hideDialog();
                    // A successful HTTP reply can still carry error set in its body; then the
                    // server message is shown and the screen closes.
                    if (!response.body().error) {
                        // Only the first view_data element is used; an empty view_data would throw
                        // here.
                        myresponse = response.body().view_data.get(0);
                        setdata();
                    } else {
                        showToast(response.body().message);
                        onBackPressed();
                    }
                } else {
                    hideDialog();
                    showMyError();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<FeedbackHIstoryResponse> call, Throwable t) {
                isLoading = false;

                showApiFailure();
                onBackPressed();

            }
        });
    }

    /**
     * totalUser and totalNumberOfPages are recomputed from total_response on every page load.
     */
    int totalUser, totalPage, totalNumberOfPages;

    /**
     * Runs once per loaded page, so the four summary values are rewritten each time from the
     * latest response while rows accumulate.
     */
    public void setdata() {
        cssText.setText(getStringChecked(myresponse.customer_satisfaction_score));
        // sentiment must be non-null; blank or whitespace-only values show as N/A, and others are
        // shown untrimmed.
        sentiment.setText(myresponse.sentiment.trim().isEmpty()?"N/A":myresponse.sentiment);
        tot_responce.setText(getStringChecked(myresponse.total_response));
        positive_responce.setText(getStringChecked(myresponse.positive_responses));

        list.addAll(myresponse.user_data);
        if (list.size() > 0) {
            countOfItem.setVisibility(View.VISIBLE);
        }
        // total_response must be an integer string: Integer.parseInt throws on text such as "12.5"
        // even though Double.valueOf would accept it.
        totalUser = Integer.parseInt(myresponse.total_response);
        double number = Double.valueOf(myresponse.total_response);
        // Page count uses 100 rows per page: total_response "250" gives 250 / 100 = 2.5, rounded
        // up to 3 pages; "0" gives 0 pages, so no later page is requested.
        totalNumberOfPages = (int) Math.ceil(number / 100);
        // With 100 rows loaded out of 250 this reads Showing 100/250, with each number passed
        // through App.getCurrencyStyle.
        countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(list.size())) + "/" + App.getCurrencyStyle(changeToString(totalUser)));

        // Redraws all rows, which binds the new last row and can start the next page request.
        feedbackRecyclerAdapter.notifyDataSetChanged();

    }

    /**
     * Places the call directly with ACTION_CALL; without CALL_PHONE granted it returns silently,
     * so the call button asks for the permission first through isPermissionGranted.
     */
    public void callAction(String tele) {
        Uri number = Uri.parse("tel:" + tele);
        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(callIntent);
    }


    /**
     * Displays the rows of the activity's list and drives paging from onBindViewHolder; each row
     * has actions to message, call, open WhatsApp, respond and view the form.
     */
    public class FeedbackRecyclerAdapter extends RecyclerView.Adapter<FeedbackRecyclerAdapter.MyViewHolder> {

        List<FeedBackHistoryItem> feedbackDataModels;
        Context context;

        public FeedbackRecyclerAdapter(List<FeedBackHistoryItem> feedbackModelList, Context context) {
            this.feedbackDataModels = feedbackModelList;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feedback_item_respon_layout, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView only reuses a
         * holder for the same position and the listeners bound to it keep matching their item.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Fills one row from feedbackDataModels.get(position) and sets its listeners; every
         * listener captures position and acts on the item at that index.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Binding the last item requests the next page, if there is one
            if (position == list.size() - 1 && !isLoading) {
                // currentPage is raised when the last row is bound while no page is loading,
                // whether or not a request follows.
                currentPage++;
                // With 3 pages, binding the last row after page 3 makes currentPage 4, and 3 >= 4
                // fails, so no request is sent.
                if (totalNumberOfPages >= currentPage)
                    getData();

            }

            // rating must parse as a float; the value is shown and also picks the badge colour
            // below.
            float fee = Float.parseFloat(feedbackDataModels.get(position).rating);

            String email = feedbackDataModels.get(position).login_id;

            String dateTime = feedbackDataModels.get(position).date_time;
            // date_time must hold a date and a time separated by a space: the first part goes to
            // App.getDataTHformat and the second, used further down, to App.getAMPM; without a
            // space date_time[1] is out of range.
            String[] date_time = dateTime.split(" ");
            String date = date_time[0];
            String dataTHformat = App.getDataTHformat(date);

            holder.name.setText(feedbackDataModels.get(position).user_name);

            holder.sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled for 500 ms, so taps in that window are ignored.
                    holder.sms.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.sms.setEnabled(true);
                        }
                    }, 500);

                    // sendSMS gets the tapped view and the mobile number without its country code.
                    sendSMS(view, feedbackDataModels.get(position).mobile);
                }
            });


            // table_name, outlet_name and server_name must be non-null; blank values show as N/A.
            holder.table.setText(feedbackDataModels.get(position).table_name.trim().isEmpty() ? "N/A" : feedbackDataModels.get(position).table_name);

            holder.outletName.setText(feedbackDataModels.get(position).outlet_name.trim().isEmpty() ? "N/A" : feedbackDataModels.get(position).outlet_name);
            holder.server.setText(!feedbackDataModels.get(position).server_name.trim().isEmpty() ? feedbackDataModels.get(position).server_name : "N/A");
            holder.feedback.setText(feedbackDataModels.get(position).form_name);
            holder.billAmount.setText(getStringChecked(feedbackDataModels.get(position).bill_amount));
            holder.rating.setText("" + fee);
            // Needs a connection as reported by isDataOn; otherwise the failure message is shown
            // and nothing opens.
            holder.respondTextView.setOnClickListener(view -> {

                if (!isDataOn()) {
                    showApiFailure();
                    return;
                }
                holder.respondTextView.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.respondTextView.setEnabled(true);
                    }
                }, 500);

                Intent intent = new Intent(FeedBackHistoryActivity.this, RespondedActivity.class);
                intent.putExtra("phone", feedbackDataModels.get(position).mobile);
                intent.putExtra("isResponded", feedbackDataModels.get(position).respond);
                intent.putExtra("merchantId", merchantDetails.details.merchantID);
                intent.putExtra("userId", feedbackDataModels.get(position).user_id);
                intent.putExtra("consolidated_id", feedbackDataModels.get(position).id);
                intent.putExtra("email", merchantDetails.details.email);
                // Set before the new screen starts so that onResume, when this screen returns,
                // clears the list and reloads from page 1, re-reading each row's respond flag.
                isRefresh = true;
                intent.putExtra("login_type", merchantDetails.details.type);

                startActivity(intent);
            });


            holder.dateTime.setText(dataTHformat + " | " + App.getAMPM(date_time[1]));

            // Ratings fall into five bands by whole number, each with its own badge colour: 3.5
            // lands in the 3 to 4 band and anything from 4 up in the last; a negative rating
            // matches no band and the background is left unchanged.
            if (0 <= fee && fee < 1) {
                holder.rating.setBackgroundColor(Color.parseColor("#AF252B"));

            } else if (1 <= fee && fee < 2) {
                holder.rating.setBackgroundColor(Color.parseColor("#D2742E"));
            } else if (2 <= fee && fee < 3) {
                holder.rating.setBackgroundColor(Color.parseColor("#DEBC37"));
            } else if (3 <= fee && fee < 4) {
                holder.rating.setBackgroundColor(Color.parseColor("#93C04F"));
            } else if (4 <= fee) {
                holder.rating.setBackgroundColor(Color.parseColor("#4E8347"));
            }

            holder.email.setText(email);
            // Shown as plus, country code, hyphen, number: country_code "44" and mobile "700" give
            // +44-700; the call and WhatsApp actions use the same parts without the hyphen.
            holder.mob_lay.setText("+" + feedbackDataModels.get(position).country_code + "-" + feedbackDataModels.get(position).mobile);
            // The tick shows only when respond equals "1", ignoring case; respond must be
            // non-null.
            holder.tick_img.setVisibility(feedbackDataModels.get(position).respond.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);

            // Tapping the row toggles its details section tot_lay and turns its arrow.
            holder.rootView.setOnClickListener(v -> {
                expandView(holder.tot_lay, holder.expand_arrow);
            });

            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is stored in phonNo before the permission check; if the
                    // permission is missing, isPermissionGranted starts the request and this tap
                    // places no call.
                    phonNo = "+" + feedbackDataModels.get(position).country_code + feedbackDataModels.get(position).mobile;
                    if (isPermissionGranted()) {
                        callAction("+" + feedbackDataModels.get(position).country_code + feedbackDataModels.get(position).mobile);
                    }


                }
            });

            holder.mob_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isDataOn()) {
                        showApiFailure();
                        return;
                    }
                    holder.mob_lay.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.mob_lay.setEnabled(true);
                        }
                    }, 500);
                    // Opens HomeNew2 with the customer's country code and number, after the same
                    // connection check and 500 ms lock as the respond action.
                    Intent intent = new Intent(FeedBackHistoryActivity.this, HomeNew2.class);
                    intent.putExtra("country", feedbackDataModels.get(position).country_code);
                    intent.putExtra("mobNo", feedbackDataModels.get(position).mobile);

                    startActivity(intent);
                }
            });

            holder.viewFormHis.setOnClickListener(v -> {
                if (!isDataOn()) {
                    showApiFailure();
                    return;
                }
                holder.viewFormHis.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.viewFormHis.setEnabled(true);
                    }
                }, 500);

                // The form details screen gets only the row's id, as consolidated_id.
                startActivity(new Intent(FeedBackHistoryActivity.this, FeedbackDetailsActivity.class).putExtra("consolidated_id", feedbackDataModels.get(position).id));
            });

            holder.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // WhatsApp send link with phone set to plus, code and number, and an empty
                        // text; any exception, such as no app handling the link, is caught and
                        // ignored, so the tap does nothing.
                        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+" + feedbackDataModels.get(position).country_code + feedbackDataModels.get(position).mobile + "&text=");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                    }

                }
            });

        }


        @Override
        public int getItemCount() {
            // Counts the shared list, so the row count grows as pages are appended.
            return feedbackDataModels.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name, table, outletName, mob_lay, rating, dateTime, email, feedback, server, billAmount, respondedTextView;
            ImageView sms, call, wapp, tick_img, expand_arrow;
            LinearLayout tot_lay, rootView, viewFormHis, respondTextView;


            public MyViewHolder(View view) {
                super(view);

                sms = view.findViewById(R.id.sms);
                name = view.findViewById(R.id.name);
                table = view.findViewById(R.id.table);
                mob_lay = view.findViewById(R.id.mob_lay);
                rating = view.findViewById(R.id.feedback_rating);
                dateTime = view.findViewById(R.id.time);
                wapp = view.findViewById(R.id.wapp);
                call = view.findViewById(R.id.call);
                feedback = view.findViewById(R.id.feedback);
                server = view.findViewById(R.id.server);
                outletName = view.findViewById(R.id.outletName);
                email = view.findViewById(R.id.email);
                rootView = view.findViewById(R.id.root);
                billAmount = view.findViewById(R.id.billAmount);
                tot_lay = view.findViewById(R.id.tot_lay);
                tick_img = view.findViewById(R.id.tick_img);
                viewFormHis = view.findViewById(R.id.viewFormHis);
                expand_arrow = view.findViewById(R.id.expand_arrow);
                respondTextView = view.findViewById(R.id.respondTextView);

            }
        }

        /**
         * On API 23 and later checks CALL_PHONE at run time; when it is missing it asks for it
         * with request code 1 and returns false, so the user must tap again once it is granted.
         */
        public boolean isPermissionGranted() {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.checkSelfPermission(FeedBackHistoryActivity.this, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.v("TAG", "Permission is granted");
                    return true;
                } else {

                    Log.v("TAG", "Permission is re1voked");
                    ActivityCompat.requestPermissions(FeedBackHistoryActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                    return false;
                }
            } else { //permission is automatically granted on sdk<23 upon installation
                Log.v("TAG", "Permission is granted");
                return true;
            }
        }

        /**
         * A GONE section is expanded with AddUsers.expand and its arrow turned to 90 degrees over
         * 200 ms; any other visibility collapses it and turns the arrow back to 0.
         */
        public void expandView(LinearLayout ll, ImageView imageView) {


            if (ll.getVisibility() == View.GONE) {
                viewAnimator.animate(imageView).rotation(90).duration(200).start();
                AddUsers.expand(ll);
            } else {
                AddUsers.collapse(ll);
                viewAnimator.animate(imageView).rotation(0).duration(200).start();

            }
        }
    }

    /**
     * Binds the summary value views and the empty view after the base class mapping; onCreate
     * calls it before ButterKnife.bind and before any listener or setdata uses these views.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        cssText = findViewById(R.id.css);
        empty_view = findViewById(R.id.empty_view);
        sentiment = findViewById(R.id.sentiment);
        positive_responce = findViewById(R.id.positive_responce);
        tot_responce = findViewById(R.id.tot_responce);


    }

    /**
     * Also runs right after onCreate, but isRefresh is false then, so only the first load from
     * onCreate happens; after RespondedActivity it empties the list and fetches page 1 again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            list.clear();
            currentPage = 1;
            getData();
            isRefresh = false;
        }
    }


    /**
     * Shows one header's explanation in the shared details line and keeps at most one header open:
     * with selectedPos 0 it opens pos, the same pos closes it, and another pos opens pos and
     * resets the header stored in selectedPos. Tapping CSS then Sentiment sets selectedPos to 1
     * then 2 and returns the CSS text and arrow to default; tapping Sentiment again hides details
     * and sets 0.
     */
    void makeExtend(TextView head, ImageView img, String st, int pos) {
        // The text is replaced even when this call then hides details.
        details.setText(st);
        if (selectedPos==0){
            img.setRotation(180);
            selectedPos = pos;
            head.setTextColor(getResources().getColor(R.color.linkClor));
            details.setVisibility(View.VISIBLE);
            // The drawable is wrapped so DrawableCompat can tint it on older API levels as well.
            Drawable wrappedDrawable = DrawableCompat.wrap(img.getDrawable());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.linkClor));
        }else if (selectedPos==pos){
            details.setVisibility(View.GONE);
            selectedPos = 0;
            img.setRotation(0);
            head.setTextColor(getResources().getColor(R.color.primary_text));
            Drawable wrappedDrawable = DrawableCompat.wrap(img.getDrawable());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.gray));
        }else {
            img.setRotation(180);
            head.setTextColor(getResources().getColor(R.color.linkClor));
            details.setVisibility(View.VISIBLE);
            Drawable wrappedDrawable = DrawableCompat.wrap(img.getDrawable());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.linkClor));
            // Resets the header that was open before; the final else handles 4, the only value
            // left once 0 and pos are excluded.
            if (selectedPos==1){
                css_expand.setRotation(0);
                selectedPos = pos;
                cssText.setTextColor(getResources().getColor(R.color.primary_text));
                Drawable wrappedDrawable1 = DrawableCompat.wrap(css_expand.getDrawable());
                DrawableCompat.setTint(wrappedDrawable1, ContextCompat.getColor(this, R.color.gray));

            }else if (selectedPos==2){
                selectedPos = pos;
                sentiment_expand.setRotation(0);
                sentiment.setTextColor(getResources().getColor(R.color.primary_text));
                Drawable wrappedDrawable1 = DrawableCompat.wrap(sentiment_expand.getDrawable());
                DrawableCompat.setTint(wrappedDrawable1, ContextCompat.getColor(this, R.color.gray));
            }else if (selectedPos==3){
                tot_respond_expand.setRotation(0);
                selectedPos = pos;
                tot_responce.setTextColor(getResources().getColor(R.color.primary_text));
                Drawable wrappedDrawable1 = DrawableCompat.wrap(tot_respond_expand.getDrawable());
                DrawableCompat.setTint(wrappedDrawable1, ContextCompat.getColor(this, R.color.gray));
            }else {
                positive_respond_expand.setRotation(0);
                selectedPos = pos;
                positive_responce.setTextColor(getResources().getColor(R.color.primary_text));
                Drawable wrappedDrawable1 = DrawableCompat.wrap(positive_respond_expand.getDrawable());
                DrawableCompat.setTint(wrappedDrawable1, ContextCompat.getColor(this, R.color.gray));
            }
        }
    }

    /**
     * Page number sent by getData; starts at 1, is raised in onBindViewHolder and is set back to 1
     * by onResume.
     */
    int currentPage=1;
    /**
     * True from the start of getData until its callback runs.
     */
    boolean isLoading = false;

}
