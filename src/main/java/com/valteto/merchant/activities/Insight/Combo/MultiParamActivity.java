/*
 * Lets the user build several parameter sets, run one paged query over all of them, and return the
 * sets to the caller. Each row's click records its index in editPos before opening a
 * ParamDateLogicApi popup. Every ComboDataChangeListener callback then edits paramSets at editPos,
 * refreshes that row and clears the results, so shown results always match the current sets. Go
 * validates every set and sends the first set plus all sets as JSON from apiParams. Page 1
 * replaces the results, and pagination callbacks append later pages. Apply validates again and
 * returns the list as "paramDataList".
 */
package com.valteto.merchant.activities.Insight.Combo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.Popups.CustomDays.CustomDaysPopup;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.Insight.BusinessFunctions.ParamDateLogicApi;
import com.valteto.merchant.activities.Insight.ComboInsightAdapter;
import com.valteto.merchant.activities.Insight.Interfaces.CallPermissionListener;
import com.valteto.merchant.activities.Insight.Interfaces.ComboDataChangeListener;
import com.valteto.merchant.activities.Insight.Interfaces.PagenationCallback;
import com.valteto.merchant.activities.Insight.Models.ComboEnum;
import com.valteto.merchant.activities.Insight.Models.MultiParamApiModel;
import com.valteto.merchant.activities.Insight.Models.MultiParamApiSubModel;
import com.valteto.merchant.activities.Insight.Models.MultiParamModel;
import com.valteto.merchant.activities.Insight.Models.multi_insight.Response;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.InsiteModelParam;
import com.valteto.merchant.models.SkuInsightEmail;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-parameter insight: edits several parameter sets (type, parameter or SKU item, sign or
 * gender, value, date range), runs the combined query for the customers matching all of them, and
 * hands the edited sets back to the caller ("paramList" in as JSON, "paramDataList" out).
 */
public class MultiParamActivity extends BaseActivity implements ComboDataChangeListener, CallPermissionListener, PagenationCallback {
    ImageView backBtn;
    TextView addBtn, goBtn, applyBtn, countOfItem, emptyView;
    RecyclerView paramRecycler, resultRecycler;

    /**
     * Sets in display order, with the index matching the row position. onCreate leaves at least
     * one set, and the remove button is hidden when only one is left.
     */
    List<MultiParamModel> paramSets = new ArrayList<>();
    /**
     * Filled in place by onParamData and onSKUParameterData. A popup opened before loading
     * finishes sees an empty list and shows a toast instead.
     */
    List<InsiteModelParam> paramList = new ArrayList<>();
    List<SkuInsightEmail> skuInsightEmailList = new ArrayList<>();
    List<CityList> typeList = new ArrayList<>();
    List<Response> resultList = new ArrayList<>();
    ParamSetAdapter paramSetAdapter;
    ComboInsightAdapter resultAdapter;
    ParamDateLogicApi paramDateLogicApi;
    /**
     * The set whose popup is open; every listener callback edits this one.
     */
    int editPos = 0;
    /**
     * The result page to fetch. Page 1 replaces the results, and any later page is appended to
     * them.
     */
    int currentPage = 1;
    /**
     * Total kept from the two-argument countOfItems, so the one-argument form can still show
     * "x/total".
     */
    int totalItem = 0;
    boolean skuPermission = true;
    String mobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_param);
        mapAllViews();
        // Gson returns null when the "paramList" extra is missing, which is why null is checked
        // before adding.
        List<MultiParamModel> received = new Gson().fromJson(getIntent().getStringExtra("paramList"), new TypeToken<ArrayList<MultiParamModel>>() {
        }.getType());
        if (received != null)
            paramSets.addAll(received);
        if (paramSets.isEmpty())
            paramSets.add(new MultiParamModel(this));
        paramSetAdapter = new ParamSetAdapter();
        paramRecycler.setLayoutManager(new LinearLayoutManager(this));
        paramRecycler.setAdapter(paramSetAdapter);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Shows the empty view before any query has run.
        onDataChanged(true);
        setCLickListener();
        paramDateLogicApi = new ParamDateLogicApi(this, this);
        // Only the lists are loaded here. initializeData is not called, so the sets received from
        // the caller keep their values.
        paramDateLogicApi.getParam();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        backBtn = findViewById(R.id.back_btn);
        addBtn = findViewById(R.id.multi_param_add);
        goBtn = findViewById(R.id.multi_param_go);
        applyBtn = findViewById(R.id.multi_param_apply);
        countOfItem = findViewById(R.id.countOfItem);
        emptyView = findViewById(R.id.multi_param_empty_view);
        paramRecycler = findViewById(R.id.multi_param_rev);
        resultRecycler = findViewById(R.id.multi_param_result_rev);
    }

    @Override
    public void setCLickListener() {
        super.setCLickListener();
        backBtn.setOnClickListener(v -> onBackPressed());
        addBtn.setOnClickListener(v -> {
            MultiParamModel model = new MultiParamModel(this);
            // A new set takes the first set's account. onEmailChanged also writes every set, so
            // all sets share one login_id.
            model.login_id = paramSets.get(0).login_id;
            paramSets.add(model);
            paramSetAdapter.notifyItemInserted(paramSets.size() - 1);
            clearResults();
        });
        goBtn.setOnClickListener(v -> {
            // Go always starts again from page 1, so any earlier results are replaced.
            currentPage = 1;
            getData();
        });
        applyBtn.setOnClickListener(v -> {
            if (isValid()) {
                Intent data = new Intent();
                // An ArrayList goes through the Serializable putExtra overload, so MultiParamModel
                // has to be serializable for this to work.
                data.putExtra("paramDataList", new ArrayList<>(paramSets));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Shows the first failing set's message; position 1 is the first set.
     */
    private boolean isValid() {
        for (int i = 0; i < paramSets.size(); i++) {
            // The first set passes 0, the second 2, the third 3. An empty message means the set is
            // valid, and the first invalid set stops the loop.
            String msg = paramSets.get(i).validateEntry(i == 0 ? 0 : i + 1);
            if (!msg.equals("")) {
                showToast(msg);
                return false;
            }
        }
        return true;
    }

    private void getData() {
        if (!isValid())
            return;
        // Every run, including each page fetch, validates all sets again. The first set is passed
        // apart from the JSON of all the sets.
        paramDateLogicApi.getData(paramSets.get(0), apiParams(paramSets), currentPage, this);
    }

    /**
     * The sets as the API reads them (MultiParamApiModel as JSON), for the query and for saving
     * the sets as a segment.
     */
    public static String apiParams(List<MultiParamModel> paramSets) {
        MultiParamApiModel apiModel = new MultiParamApiModel();
        for (MultiParamModel model : paramSets) {
            MultiParamApiSubModel subModel = new MultiParamApiSubModel();
            subModel.start_date = model.start_date;
            subModel.end_date = model.end_date;
            subModel.parameter = model.parameterId;
            // Only an SKU set sends its item name. The type is coded "2" for SKU and "1" for any
            // other set.
            subModel.item_name = model.type.equals("SKU") ? model.parameter : "";
            subModel.min_value = model.min_value;
            subModel.sign = model.sign;
            subModel.type = model.type.equals("SKU") ? "2" : "1";
            subModel.pos_registration_foreign_id = model.pos_registration_foreign_id;
            subModel.day = getQuotedDays(model.days);
            subModel.start_time = model.start_time;
            subModel.end_time = model.end_time;
            apiModel.param_list.add(subModel);
        }
        return new Gson().toJson(apiModel);
    }

    /**
     * "All,Sunday,..." (every day) is sent as "", any other choice as "'Monday','Friday'".
     */
    private static String getQuotedDays(String days) {
        // days must not be null. For example, "Monday,Friday" becomes "'Monday','Friday'".
        if (days.isEmpty() || days.startsWith("All"))
            return "";
        return "'" + days.replace(",", "','") + "'";
    }

    /**
     * Called after every change to the sets. It resets paging, empties the results in place,
     * blanks the count and shows the empty view.
     */
    private void clearResults() {
        currentPage = 1;
        resultList.clear();
        // The results adapter exists only after the first page has arrived.
        if (resultAdapter != null)
            resultAdapter.notifyDataSetChanged();
        countOfItem.setText("");
        onDataChanged(true);
    }

    private MultiParamModel editing() {
        return paramSets.get(editPos);
    }

    /**
     * Rebinds just the edited row, then drops results that no longer match the sets.
     */
    private void edited() {
        paramSetAdapter.notifyItemChanged(editPos);
        clearResults();
    }

    @Override
    public void onParamInitialized(MultiParamModel multiParamModel) {
        // Replaces the set being edited with a fresh default one. editPos stays the same.
        paramSets.set(editPos, multiParamModel);
        edited();
    }

    @Override
    public void onDateChanged(String startDate, String endDate, String type) {
        editing().start_date = startDate;
        editing().end_date = endDate;
        editing().dateType = type;
        edited();
    }

    @Override
    public void onDateChangedCustom(String startDate, String endDate, String type, int days) {
        // The days count is not stored. The row works it out again from the set through
        // CustomDaysPopup.getDaysCount.
        onDateChanged(startDate, endDate, type);
    }

    @Override
    public void onDateTypeSelection(String type) {
        // Does not refresh the row. The date change that follows the type selection does that.
        editing().dateType = type;
    }

    @Override
    public void onDaysSelected(String days) {
        editing().days = days;
        edited();
    }

    @Override
    public void onTimeSelected(String startTyme, String endTime) {
        editing().start_time = startTyme;
        editing().end_time = endTime;
        edited();
    }

    @Override
    public void onEmailChanged(String email) {
        // An account change applies to every set, not just the one being edited.
        for (MultiParamModel model : paramSets)
            model.login_id = email;
        clearResults();
    }

    @Override
    public void onEmailVisibility(boolean show) {
    }

    @Override
    public void onEmailData(List<EmailListItem> emailList) {
    }

    @Override
    public void onTypeChanged(String type) {
        // A new type drops the chosen parameter and SKU id. A sign of "0", gender not chosen yet,
        // falls back to code "1" (">"). Choosing the same type keeps everything.
        if (!editing().type.equals(type)) {
            editing().parameter = "";
            editing().parameterId = "";
            editing().pos_registration_foreign_id = "";
            if (editing().sign.equals("0"))
                editing().sign = "1";
        }
        editing().type = type;
        edited();
    }

    @Override
    public void onTypeData(List<CityList> typeList) {
        this.typeList = typeList;
    }

    @Override
    public void onParameterChanged(String param, String paramId, String pos_registration_foreign_id) {
        // Gender (26) keeps its choice in the sign, "0" meaning none yet.
        if (paramId.equals("26") != editing().parameterId.equals("26"))
            editing().sign = paramId.equals("26") ? "0" : "1";
        editing().parameter = param;
        editing().parameterId = paramId;
        editing().pos_registration_foreign_id = pos_registration_foreign_id;
        edited();
    }

    @Override
    public void onParamData(List<InsiteModelParam> paramList) {
        // Copied into the same list instance that is handed to the parameter popup on each click.
        this.paramList.clear();
        this.paramList.addAll(paramList);
    }

    @Override
    public void onSKUParameterData(List<SkuInsightEmail> skuInsightEmailList) {
        this.skuInsightEmailList.clear();
        this.skuInsightEmailList.addAll(skuInsightEmailList);
    }

    @Override
    public void onSKUPermission(boolean show) {
        skuPermission = show;
        // Rebinds every row so each type field's enabled state and alpha follow the permission.
        if (paramSetAdapter != null)
            paramSetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSignChanged(String sign, String id, String pos_registration_foreign_id) {
        // Stores only the sign code. Binding turns it into display text through getSignValue, or
        // through the gender name for parameter 26.
        editing().sign = id;
        edited();
    }

    @Override
    public void onMinimumValueChanged(String value) {
        editing().min_value = value;
        // Clears results without rebinding the row, because rebinding would call setText on the
        // field being typed in.
        clearResults();
    }

    @Override
    public void onMemberTypeSelected(String name, String id) {
        editing().member_type = id;
        edited();
    }

    @Override
    public void onVisitorTypeSelected(String name, String id) {
        editing().customer_visit_type = id;
        edited();
    }

    @Override
    public void validateParameterType(boolean isValidated) {
        if (!isValidated)
            showToast("Please Select Parameter");
    }

    @Override
    public void onInstantCampaignBtn(boolean isShow) {
    }

    @Override
    public void onEmptyViewDataChanged(String msg) {
        emptyView.setText(msg);
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        resultRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataChanged(List<Response> list, int totalPages, String audience, String dndUser) {
        // Page 1 builds a new adapter with the page total. Later pages are appended to the
        // existing adapter.
        if (currentPage == 1) {
            resultList.clear();
            resultList.addAll(list);
            resultAdapter = new ComboInsightAdapter(this, resultList, this, this, totalPages);
            resultRecycler.setAdapter(resultAdapter);
        } else {
            resultAdapter.addItems(list);
        }
    }

    @Override
    public void onPagenateItems(int currentPage) {
        // The adapter asks for the next page. The query runs again with that page number.
        this.currentPage = currentPage;
        getData();
    }

    @Override
    public void countOfItems(int currentItem, int totalItem) {
        this.totalItem = totalItem;
        countOfItems(currentItem);
    }

    @Override
    public void countOfItems(int currentItem) {
        // For example, 20 of 135 gives "Showing 20/135", with both numbers formatted through
        // App.getFormattedString.
        countOfItem.setText("Showing " + App.getFormattedString(changeToString(currentItem)) + "/" + App.getFormattedString(changeToString(totalItem)));
    }

    @Override
    public void requestCallPermission(String mobile) {
        mobileNumber = mobile;
        // From Android M, CALL_PHONE must be granted at run time, so the call waits for the
        // permission result under request code 1. Earlier versions call at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            callToNumber(mobile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls only when request 1 has a non-empty result and the first entry is granted. A
        // denial does nothing.
        if (requestCode == 1 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callToNumber(mobileNumber);
        }
    }

    /**
     * One row per parameter set; each field opens the popup that edits it.
     */
    public class ParamSetAdapter extends RecyclerView.Adapter<ParamSetAdapter.ParamSetHolder> {

        @Override
        public ParamSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ParamSetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_param, parent, false));
        }

        @Override
        public void onBindViewHolder(ParamSetHolder holder, int position) {
            MultiParamModel model = paramSets.get(position);
            // Titles are one-based, so index 0 shows as "Parameter 1".
            holder.title.setText("Parameter " + (position + 1));
            holder.remove.setVisibility(paramSets.size() > 1 ? View.VISIBLE : View.GONE);
            holder.type.setText(model.type);
            holder.type.setEnabled(skuPermission);
            holder.type.setAlpha(skuPermission ? 1f : 0.4f);
            holder.param.setText(model.parameter);
            holder.param.setHint(model.type.equals("SKU") ? "Select Item" : "Select Parameter");
            // A Gender row shows the gender named by its sign code, or nothing when the code is
            // "0".
            if (model.parameterId.equals("26")) {
                holder.sign.setText(paramDateLogicApi.getParamNeam(model.sign));
                holder.sign.setHint("Select Gender");
            } else {
                holder.sign.setText(model.getSignValue());
                holder.sign.setHint("Select Sign");
            }
            holder.value.setText(model.min_value);
            // A date type that is neither Yesterday nor Last X Days, including Custom or none,
            // shows the stored start and end dates.
            if (ComboEnum.YESTERDAY.equals(model.dateType)) {
                holder.date.setText("Yesterday");
            } else if (ComboEnum.LAST_X_DAYS.equals(model.dateType)) {
                holder.date.setText("Last " + CustomDaysPopup.getDaysCount(model) + " days");
            } else {
                holder.date.setText(App.getDataTHformat(model.start_date) + " - " + App.getDataTHformat(model.end_date));
            }
        }

        @Override
        public int getItemCount() {
            return paramSets.size();
        }

        public class ParamSetHolder extends RecyclerView.ViewHolder {
            TextView title, remove, type, param, sign, date;
            EditText value;

            public ParamSetHolder(View view) {
                super(view);
                title = view.findViewById(R.id.multi_param_title);
                remove = view.findViewById(R.id.multi_param_remove);
                type = view.findViewById(R.id.multi_param_type);
                param = view.findViewById(R.id.multi_param_name);
                sign = view.findViewById(R.id.multi_param_sign);
                value = view.findViewById(R.id.multi_param_value);
                date = view.findViewById(R.id.multi_param_date);
                remove.setOnClickListener(v -> {
                    // notifyDataSetChanged rebinds every row, so titles are renumbered and the
                    // remove button is hidden once a single set is left.
                    paramSets.remove(getAdapterPosition());
                    notifyDataSetChanged();
                    clearResults();
                });
                type.setOnClickListener(v -> {
                    // Each click records its row before opening a popup, so the listener callbacks
                    // edit this set.
                    editPos = getAdapterPosition();
                    // The type list must be set through onTypeData before showTypePopup reads
                    // typeList, which is why getTypeList is called first.
                    paramDateLogicApi.getTypeList(editing());
                    paramDateLogicApi.showTypePopup(typeList);
                });
                param.setOnClickListener(v -> {
                    editPos = getAdapterPosition();
                    paramDateLogicApi.popUpParam(paramList, skuInsightEmailList, editing());
                });
                sign.setOnClickListener(v -> {
                    editPos = getAdapterPosition();
                    // A Gender row opens the gender choices. Any other row opens the sign choices.
                    if (editing().parameterId.equals("26"))
                        paramDateLogicApi.popUpGender(editing());
                    else
                        paramDateLogicApi.popUpSign(paramDateLogicApi.getSignList(editing()));
                });
                date.setOnClickListener(v -> {
                    editPos = getAdapterPosition();
                    paramDateLogicApi.popUpDate(editing());
                });
                value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Binding calls setText with the stored value, and that fires this
                        // watcher. The equality check stops the rebind from clearing results, and
                        // NO_POSITION skips a holder that is no longer in the list.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && !paramSets.get(position).min_value.equals(s.toString().trim())) {
                            editPos = position;
                            onMinimumValueChanged(s.toString().trim());
                        }
                    }
                });
            }
        }
    }
}
