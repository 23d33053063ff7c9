/*
 * Lists insight rows, one per customer, each with a rank badge, a contact line and an expandable
 * grid of metric values. A host fills the public itemList2 and tabCategory, then calls reloadData.
 * reloadData builds a fresh InsightAdapter over that list and switches between the list and the
 * empty view. The inner adapter gets each row's metric cells from the hosting InsightActivity and
 * wires taps for expanding, opening the customer screen, phoning and WhatsApp. Phoning goes
 * through callAction, which requests CALL_PHONE when it is missing; onRequestPermissionsResult
 * then retries with the number kept in phno.
 */
package com.valteto.merchant.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.InsightActivity;
import com.valteto.merchant.adapter.InsightSubAdapter;
import com.valteto.merchant.models.InsightSubData;
import com.valteto.merchant.models.InsightSubModel;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class InsightMainFragment extends BaseFragment {

    /**
     * Handed by reference to each adapter setUpRev creates, so rows the host puts here appear
     * after reloadData.
     */
    public List<InsightSubModel> itemList2 = new ArrayList<>();
    /**
     * Read only when setUpRev builds an adapter, so it must be set before reloadData to reach the
     * rows.
     */
    public InsightTabCategory insightTabCategory;
    TextView emptyView;
    Switch switch_full;
    RecyclerView recyclerView;
    InsightAdapter adapter2;
    /**
     * Number from the last call tap, kept so the call can be placed once permission is granted.
     */
    String phno = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insight_main, container, false);
        recyclerView = view.findViewById(R.id.insight_rev);
        emptyView = view.findViewById(R.id.insight_emptyView);
        return view;
    }

    /**
     * A new adapter is built on every call and replaces the old one. The host must be an
     * InsightActivity or the cast throws.
     */
    private void setUpRev() {
        adapter2 = new InsightAdapter(getActivity(), itemList2, (InsightActivity) getActivity(), recyclerView, insightTabCategory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter2);
    }

    /**
     * The adapter is rebuilt before the emptiness check, so an empty list still gets a fresh
     * adapter attached while the recycler is hidden.
     */
    public void reloadData() {
        setUpRev();
        if (itemList2.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter2.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with message and leaves itemList2 and the adapter untouched.
     */
    public void showEmpty(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Without CALL_PHONE this only asks for it and returns. The call is placed later from
     * onRequestPermissionsResult using phno, so callers must store the number there first, as the
     * row's call handler does.
     */
    public void callAction(String mobile_no) {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobile_no));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted();
            return;
        }
        startActivity(callIntent);
    }

    /**
     * Returns nothing. On API 23 and above it requests CALL_PHONE with request code 1, the code
     * onRequestPermissionsResult matches; below 23 it only logs.
     */
    public void isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
            } else {
                Log.v("TAG", "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // only retry the call once the permission was granted, otherwise the request repeats
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callAction(phno);
                }
                break;
        }
    }


    /**
     * Treats NameNotFoundException from getPackageInfo as not installed. The fragment must be
     * attached, since getActivity is dereferenced directly.
     */
    public boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Tab the list belongs to; here it is only forwarded to InsightSubAdapter.
     */
    public enum InsightTabCategory {
        YESTERDAY,
        LIFETIME,

    }

    /**
     * Binds InsightSubModel rows to item_insight views. Expansion lives in each model's isExpanded
     * flag rather than in the holder, so recycled views get the right state back on bind.
     */
    public class InsightAdapter extends RecyclerView.Adapter {
        Context context;
        private List<InsightSubModel> itemList;
        /**
         * The host InsightActivity, used to start activities and to compute each row's metric
         * cells.
         */
        InsightActivity fragment;
        InsightTabCategory tabCategory;
        RecyclerView recyclerView;
        private ViewAnimator viewAnimator;

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name, mobile;
            TextView bg;
            ImageView call, wapp;
            ImageView img;
            LinearLayout click_lay;

            RecyclerView recyclerView;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bg = itemView.findViewById(R.id.bg);
                click_lay = itemView.findViewById(R.id.mainlay);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.insight_name);
                mobile = itemView.findViewById(R.id.insight_mobile);
                recyclerView = itemView.findViewById(R.id.insight_sub_rev);
                call = itemView.findViewById(R.id.call);
                wapp = itemView.findViewById(R.id.wapp);
            }
        }

        public InsightAdapter(Context context, List<InsightSubModel> items, InsightActivity fragment, RecyclerView recyclerView, InsightTabCategory tabCategory) {
            this.context = context;
            this.itemList = items;
            this.fragment = fragment;
            this.recyclerView = recyclerView;
            this.tabCategory = tabCategory;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insight, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
            final ViewHolderItemNew viewHolderItemNew = (ViewHolderItemNew) holder;
            // Badge ranks are 1-based, so pos 0 shows 1.
            final int position = pos + 1;
            viewHolderItemNew.bg.setText(String.valueOf(position));
            final InsightSubModel model = itemList.get(pos);


            // Five backgrounds cycle by rank. Ranks 1 to 4 choose directly; from 5 on, rank modulo
            // 5 chooses. So rank 7 gives 2, which is insight2, and ranks 5 and 10 give 0, which is
            // insight5.
            if (position > 4) {

                switch (position % 5) {
                    case 1:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insite_background));
                        break;
                    case 2:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insight2));
                        break;
                    case 3:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insight3));
                        break;
                    case 4:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insight4));
                        break;
                    case 0:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insight5));
                        break;
                }
            } else {
                switch (position) {
                    case 1:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insite_background));
                        break;
                    case 2:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insight2));
                        break;
                    case 3:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insight3));
                        break;
                    case 4:
                        viewHolderItemNew.bg.setBackground(ContextCompat.getDrawable(context, R.drawable.insight4));
                        break;
                }
            }


            viewHolderItemNew.mobile.setTextColor(context.getResources().getColor(R.color.linkClor));
            // Shown as +code-number. The call and WhatsApp handlers join the same parts without
            // the hyphen.
            viewHolderItemNew.mobile.setText("+" + model.country_code + "-" + model.mobile);
            viewHolderItemNew.name.setText(model.name);

            // Set from the model on every bind so a recycled holder does not carry over another
            // row's expanded state.
            viewHolderItemNew.recyclerView.setVisibility(itemList.get(pos).isExpanded == false ? View.GONE : View.VISIBLE);
            viewHolderItemNew.click_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands over this holder's sub-list and arrow so expandView toggles them
                    // together with the model flag.
                    expandView(viewHolderItemNew.recyclerView, viewHolderItemNew.img, pos);

                }
            });
            viewHolderItemNew.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens HomeNew2 with the customer's country code and number as the country
                    // and mobNo extras.
                    Intent intent = new Intent(fragment, HomeNew2.class);
                    intent.putExtra("country", model.country_code);
                    intent.putExtra("mobNo", model.mobile);
                    fragment.startActivity(intent);
                }
            });

            // Metric cells are rebuilt on every bind from the host's current categories and
            // selected parameter.
            List<InsightSubData> subDataList = fragment.arrangeValues(model);
            final InsightSubAdapter adapter = new InsightSubAdapter(subDataList, context, fragment.getSelectedParameterName(), tabCategory);
            // Metric cells sit two per grid row.
            GridLayoutManager subGridLayoutManager = new GridLayoutManager(context, 2);
            viewHolderItemNew.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before calling so the permission callback can place the same call.
                    phno = "+" + model.country_code + model.mobile;
                    callAction("+" + model.country_code + model.mobile);

                }
            });
            viewHolderItemNew.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String contact = "+" + model.country_code + model.mobile; // use country code with your phone number
                    // Send link with the number in international form and empty prefilled text.
                    // For example, code 44 and mobile 123 give phone=+44123.
                    String url = "https://api.whatsapp.com/send?phone=" + contact + "&text=";

                    WhatsAppOpener.openWhatsapp(url, "", getActivity());
                }
            });

            viewHolderItemNew.recyclerView.setLayoutManager(subGridLayoutManager);
            viewHolderItemNew.recyclerView.setAdapter(adapter);

        }


        @Override
        public int getItemCount() {
            return itemList.size();
        }


        /**
         * The choice depends on the sub-list's current visibility. A hidden list is flagged
         * expanded, shown with AddUsers.expand, and its arrow turns to -90 degrees. A visible one
         * is unflagged, hidden with AddUsers.collapse, and its arrow returns to 0. Each rotation
         * takes 200 ms.
         */
        public void expandView(RecyclerView recyclerView, final ImageView img, final int pos) {

            if (recyclerView.getVisibility() == View.GONE) {
                itemList.get(pos).isExpanded = true;
                ViewAnimator.animate(img)

                        .rotation(-90f)
                        .duration(200)
                        .start();
                AddUsers.expand(recyclerView);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            } else {

                itemList.get(pos).isExpanded = false;
                AddUsers.collapse(recyclerView);
                ViewAnimator.animate(img)
                        .rotation(0f)
                        .duration(200)
                        .start();
            }
        }

    }
}
