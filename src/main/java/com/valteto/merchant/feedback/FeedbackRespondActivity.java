/*
 * Loads and lists the response history of one feedback entry. onCreate binds the views and
 * attaches a ResponseAdapter that reads the shared responses list. It then registers two observers
 * on FeedbackRespondViewModel, shows the progress dialog and requests the history with five intent
 * extras. Both observers hide the dialog. The data observer refills responses, refreshes the
 * adapter and shows emptyView only when the list ends up empty.
 */
package com.valteto.merchant.feedback;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.feedback.activity_viewmodel.FeedbackRespondViewModel;
import com.valteto.merchant.models.feedback.feedback_view_response.model.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The responses already sent to the customer of one feedback entry: when, by whom, the message and
 * the reward (coupon or credits) that went with it.
 */
public class FeedbackRespondActivity extends BaseActivity {
    ImageView backBtn;
    RecyclerView recyclerView;
    TextView emptyView;
    FeedbackRespondViewModel viewModel;
    /**
     * The observer and the adapter both read this one list. The adapter keeps no copy of its own,
     * so every change must be followed by notifyDataSetChanged.
     */
    List<ResponseData> responses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_respond);
        mapAllViews();
        backBtn.setOnClickListener(v -> onBackPressed());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ResponseAdapter());

        viewModel = ViewModelProviders.of(this).get(FeedbackRespondViewModel.class);
        viewModel.isError.observe(this, isError -> {
            // Only a true value is acted on. Which toast appears after the dialog closes depends
            // on isDataOn().
            if (isError) {
                hideDialog();
                if (isDataOn())
                    showMyError();
                else
                    showApiFailure();
            }
        });
        viewModel.vIewResponseMainModelMutableLiveData.observe(this, model -> {
            hideDialog();
            // The list is cleared first, so a repeated delivery replaces the rows instead of
            // appending duplicates.
            responses.clear();
            if (model.getError()) {
                emptyView.setText(model.getMessage());
            } else if (model.getResponse_data() != null) {
                // A successful result with null response_data leaves the list empty, and the empty
                // view keeps the text it already has.
                responses.addAll(model.getResponse_data());
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            emptyView.setVisibility(responses.isEmpty() ? View.VISIBLE : View.GONE);
        });
        // The dialog stays up until one of the two observers above hides it.
        showDialog(this);
        // The service takes consolidated id, merchant id, login id, login type and user id, in
        // that order.
        viewModel.getResponseHistory(getIntent().getStringExtra("consolidated_id"), getIntent().getStringExtra("merchantId"),
                getIntent().getStringExtra("login_id"), getIntent().getStringExtra("login_type"), getIntent().getStringExtra("userId"));
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        backBtn = findViewById(R.id.back_btn);
        recyclerView = findViewById(R.id.respond_history_rev);
        emptyView = findViewById(R.id.empty_view);
    }

    class ResponseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract. The
            // row's views are looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_respond, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResponseData data = responses.get(position);
            TextView user = holder.itemView.findViewById(R.id.respond_user);
            TextView time = holder.itemView.findViewById(R.id.respond_time);
            TextView message = holder.itemView.findViewById(R.id.respond_text);
            TextView reward = holder.itemView.findViewById(R.id.respond_reward);
            // A null or empty user name shows the mobile alone. Otherwise the name comes first,
            // e.g. name "Ravi" and mobile "99000" give "Ravi | 99000".
            user.setText(data.getUser_name() == null || data.getUser_name().isEmpty() ? data.getMobile() : data.getUser_name() + " | " + data.getMobile());
            time.setText(data.getResponse_time() + " by " + data.getEmail());
            message.setText(data.getText());
            // The message is shown only when is_text() is exactly "1".
            message.setVisibility("1".equals(data.is_text()) ? View.VISIBLE : View.GONE);
            if ("coupon".equalsIgnoreCase(data.getReward_type())) {
                reward.setText("Coupon: " + data.getCoupon_name() + " (uses: " + data.getNumber_of_uses() + ")");
            } else if ("credits".equalsIgnoreCase(data.getReward_type())) {
                reward.setText("Credits: " + data.getCredits() + " (validity: " + data.getCredits_validity() + ")");
            }
            reward.setVisibility("coupon".equalsIgnoreCase(data.getReward_type()) || "credits".equalsIgnoreCase(data.getReward_type()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return responses.size();
        }
    }
}
