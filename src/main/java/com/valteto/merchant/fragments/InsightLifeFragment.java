/*
 * Fetches lifetime insight rows for a merchant from the API and turns each row into labelled,
 * formatted values. getData checks its arguments and enqueues an asynchronous Retrofit call. A
 * successful, error-free reply replaces itemList and the adapter is told to redraw. arrangeValues
 * and getVariable read an InsightSubModel's public fields by reflection, matching them to the
 * category keys held by the hosting InsightActivity.
 */
package com.valteto.merchant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.InsightActivity;
import com.valteto.merchant.models.InsightCategoryModel;
import com.valteto.merchant.models.InsightMainModel;
import com.valteto.merchant.models.InsightSubData;
import com.valteto.merchant.models.InsightSubModel;
import com.valteto.merchant.network.ApiManager;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsightLifeFragment extends BaseFragment {

    RecyclerView recyclerView;
    public Context context;
    InsightMainFragment.InsightAdapter adapter;
    List<InsightSubModel> itemList = new ArrayList<>();
    MaterialDialog progress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // InsightActivity.
        context = (InsightActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_insight, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Whatever adapter the field holds at this point is the one getData later notifies.
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * id is checked before market, and the first blank one shows a toast and sends no request.
     * days goes out as its decimal string, so 30 becomes "30".
     */
    public void getData(String enc_id, String id, String market, int days) {
        if (id.isEmpty()) {
            showToast(R.string.insight_email_blank);
        } else if (market.isEmpty()) {
            showToast(R.string.insight_parameter_blank);
        } else {
            Log.e("error : ", context == null ? "Null" : "not null");
            ApiManager apiManager = new ApiManager();
            Call<InsightMainModel> call = apiManager.service.getInsightLifetime(enc_id, id, market, String.valueOf(days));
            call.enqueue(new Callback<InsightMainModel>() {
                @Override
                public void onResponse(@NonNull Call<InsightMainModel> call, @NonNull Response<InsightMainModel> response) {

                    // A non-2xx reply is dropped silently. A 2xx body's error flag picks between
                    // replacing the rows and showing the server message.
                    if (response.isSuccessful()) {
                        if (!response.body().error) {
                            // Clearing before addAll makes each reply replace the previous rows
                            // rather than append to them.
                            itemList.clear();
                            itemList.addAll(response.body().list);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(response.body().message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<InsightMainModel> call, Throwable t) {
                    showApiFailure();
                }
            });

        }
    }

    /**
     * The first loop walks the host's categories in order. It returns at the first category whose
     * value key names a public field that parses as an int, so name is used only when no category
     * yields one. A value such as "12.5" fails the parse and is skipped. If the second loop, by
     * name, also finds nothing parseable, the result is 0.
     */
    private int getVariable(InsightSubModel item, String name) {
        Field[] fields = item.getClass().getFields();
        List<InsightSubData> arrangedItems = new ArrayList<>();
        List<InsightCategoryModel> items = ((InsightActivity) getActivity()).items;
        for (int i = 0; i < items.size(); i++) {
            InsightSubData data = new InsightSubData();
            data.name = items.get(i).name;
            for (Field field : fields) {
                if (field.getName().equals(items.get(i).value)) {
                    try {
                        data.value = String.valueOf(field.get(item));
                        return Integer.parseInt(String.valueOf(field.get(item)));
                    } catch (
                            IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (
                            NumberFormatException e) {

                    }

                }
            }
        }

        for (Field field : fields) {
            if (field.getName().equals(name)) {
                try {
                    return Integer.parseInt(String.valueOf(field.get(item)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (
                        NumberFormatException e) {

                }
            }
        }
        return 0;
    }

    /**
     * Yields one entry per host category, in category order, so the result size equals the
     * category count. Each entry is labelled with the category name, and its value is taken from
     * the field named by the category's key and passed through getCurrencyStyle. A category with
     * no matching field keeps InsightSubData's default value.
     */
    public List<InsightSubData> arrangeValues(InsightSubModel item) {
        Field[] fields = item.getClass().getFields();
        List<InsightSubData> arrangedItems = new ArrayList<>();
        List<InsightCategoryModel> items = ((InsightActivity) getActivity()).items;
        for (int i = 0; i < items.size(); i++) {
            InsightSubData data = new InsightSubData();
            data.name = items.get(i).name;
            for (Field field : fields) {
                if (field.getName().equals(items.get(i).value)) {
                    try {
                        data.value = getCurrencyStyle(String.valueOf(field.get(item)));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            arrangedItems.add(data);
        }
        return arrangedItems;
    }

    /**
     * Rounds to the nearest whole number, and anything unparseable, including the text "null",
     * becomes 0. The en-IN grouping turns "1234567.6" into 1234568 and then "12,34,568".
     */
    public String getCurrencyStyle(String value) {
        long decimal = 0;
        try {
            decimal = Math.round(Double.parseDouble(value));
        } catch (Exception e) {
        }
        return NumberFormat.getNumberInstance(new Locale("en", "in")).format(decimal);
    }
}
