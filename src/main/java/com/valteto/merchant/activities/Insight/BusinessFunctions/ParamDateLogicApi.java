/*
 * Loads the two lists of parameters an insight filter can use. It then fetches the customers that
 * match a chosen filter and pushes the results to a ComboDataChangeListener. getParam shows a
 * progress dialog and starts both loads: the insight list is parsed at once from a fixed JSON
 * array, and the SKU list comes from an asynchronous request. Each load reports to executionEnded
 * through this object, which acts as its own MultipleApiCallListener. Once both have reported, the
 * dialog is hidden and both lists are delivered. getData validates the filter model, builds a
 * request from it and the inherited merchantDetails, and maps each outcome to listener callbacks.
 */
package com.valteto.merchant.activities.Insight.BusinessFunctions;

import android.util.Log;

import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.Insight.Interfaces.ComboDataChangeListener;
import com.valteto.merchant.activities.Insight.Interfaces.MultipleApiCallListener;
import com.valteto.merchant.activities.Insight.Interfaces.PagenationCallback;
import com.valteto.merchant.activities.Insight.Models.ComboEnum;
import com.valteto.merchant.activities.Insight.Models.MultiParamModel;
import com.valteto.merchant.activities.Insight.Models.multi_insight.MUltiInsight;
import com.valteto.merchant.models.InsiteModelParam;
import com.valteto.merchant.models.SKUITemWiseLIstMain;
import com.valteto.merchant.models.SkuInsightEmail;
import com.valteto.merchant.network.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParamDateLogicApi extends ParamDataLogic implements MultipleApiCallListener {
    /**
     * Ids passed to executionEnded to tell which load finished; any other id leaves both flags
     * unchanged.
     */
    private int INSIGHT_PARAM = 1;
    private int SKU_PARAM = 2;
    private List<InsiteModelParam> paramList = new ArrayList<>();
    List<SkuInsightEmail> skuInsightEmailList = new ArrayList<>();
    /**
     * Each flag is set when its load reports and is never cleared here, so after both are set
     * every later executionEnded call delivers the lists again.
     */
    private boolean INSIGHT_PARAM_CALLED = false;
    private boolean SKU_PARAM_CALLED = false;
    private MultipleApiCallListener multipleApiCallListener;
    /**
     * Page count from the latest getData response, passed to onDataChanged with the rows.
     */
    private int totaPage = 1;

    public ParamDateLogicApi(ComboDataChangeListener comboDataChangeListener, BaseActivity context) {
        super(comboDataChangeListener, context);
        // Routing through this field lets both loads report to this object's own executionEnded.
        setMultipleApiCallListener(this);
        // Tells the listener at construction whether the merchant's permissions contain
        // "sku_permission".
        comboDataChangeListener.onSKUPermission(merchantDetails.details.permission.contains("sku_permission"));
    }

    private void setMultipleApiCallListener(MultipleApiCallListener multipleApiCallListener) {
        this.multipleApiCallListener = multipleApiCallListener;
    }

    public void getParam() {
        // The dialog is hidden in executionEnded only after both loads have reported, not by
        // either load alone.
        context.showDialog(context);
        // Runs synchronously, so the insight flag is already set before the SKU request is sent.
        getInsightParam();
        getSKUParam();
    }

    public void getInsightParam() {
        // Fixed list of 26 id/key pairs; id 26 is Gender, the parameter that getData checks
        // specially.
        String rawData = "[{\"id\":1,\"key\":\"Total Billing\"},{\"id\":2,\"key\":\"Number of Bills\"},{\"id\":3,\"key\":\"Total Visits\"},{\"id\":4,\"key\":\"Credits Issued\"},{\"id\":5,\"key\":\"Credits Redeemed\"},{\"id\":6,\"key\":\"Check-in Transactions\"},{\"id\":7,\"key\":\"Credits Issued Transactions\"},{\"id\":8,\"key\":\"Credits Redeemed Transactions\"},{\"id\":9,\"key\":\"Rewards Redeemed Transactions\"},{\"id\":10,\"key\":\"Coupons Redeemed Transactions\"},{\"id\":11,\"key\":\"Promo Redeemed Transactions\"},{\"id\":12,\"key\":\"Rewards Redeemed Billing\"},{\"id\":13,\"key\":\"Coupon Redeemed Billing\"},{\"id\":14,\"key\":\"Promo Redeemed Billing\"},{\"id\":15,\"key\":\"Credits Issued Billing\"},{\"id\":16,\"key\":\"Credits Redeemed Billing\"},{\"id\":17,\"key\":\"Check-in Billing\"},{\"id\":18,\"key\":\"Days Since Last Visit\"},{\"id\":19,\"key\":\"Current Credits\"},{\"id\":20,\"key\":\"Days Since Joining\"},{\"id\":21,\"key\":\"Avg Visits Per Month\"},{\"id\":22,\"key\":\"Avg Billing per Visit\"},{\"id\":23,\"key\":\"App Downloaded\"},{\"id\":24,\"key\":\"First Visit Date\"},{\"id\":25,\"key\":\"Last Visit Date\"},{\"id\":26,\"key\":\"Gender\"}]";

        Type founderSet = new TypeToken<ArrayList<InsiteModelParam>>() {
        }.getType();
        paramList = new Gson().fromJson(rawData, founderSet);

        // Sorts by key with the case-sensitive String.compareTo, so the list order no longer
        // follows id.
        Collections.sort(paramList, new Comparator<InsiteModelParam>() {
            @Override
            public int compare(InsiteModelParam set1, InsiteModelParam set2) {
                return set1.key.compareTo(set2.key);
            }
        });
        // Status is true only if parsing produced at least one entry, but executionEnded does not
        // read the status.
        multipleApiCallListener.executionEnded(INSIGHT_PARAM, paramList.size() > 0, ComboEnum.API_SUCCESS);
    }

    /**
     * Validates the filter, then requests one page of matching customers; pageNo is sent as a
     * string, and pagenationCallback receives the row count and the total.
     */
    public void getData(MultiParamModel multiParamModel, String selectionType, final int pageNo, final PagenationCallback pagenationCallback) {
        String parameter = multiParamModel.parameterId;
        String min_val = multiParamModel.min_value;
        // The sign field is read as max_val; the checks below compare it with "0", "2" and "3".
        String max_val = multiParamModel.sign;
        Log.d("blasdsvlvs", multiParamModel.type + "ndkjnhdf");
        // Checks run in order, and the first one that fails shows a toast and returns without a
        // request. For example, parameter "5" with sign "2" and min "0" fails as not greater than
        // 0; with min "1" it fails as less than 1; sign "3" with min "1" passes. Because min_val
        // is checked before gender, Gender (26) also needs a non-empty min_value.
        if (parameter.equals("")) {
            if (multiParamModel.type.equals("SKU")) {
                context.showToast("Please select an item");
                return;
            } else {
                context.showToast("Please select a parameter");
                return;
            }
        } else if (min_val.equals("")) {
            context.showToast("Please enter a value");
            return;
        } else if (parameter.equals("26") && (max_val.equals("")||max_val.equals("0"))) {
            context.showToast("Please select a gender");
            return;
        } else if (!parameter.equals("26") && (max_val.equals("2") || max_val.equals("3")) && min_val.equals("0")) {
            context.showToast("Parameter must be greater than 0");
            return;
        } else if (!parameter.equals("26") && max_val.equals("2") && min_val.equals("1")) {
            context.showToast("Parameter cannot be less than 1");
            return;
        }
        {
            //calling api

            String val1, val2, val3, val7;
            val1 = multiParamModel.login_id;
            // Role sent with the request: a Merchant viewing another login is sent as "Employee".
            // A login of "All" is sent as "All", which overrides the first branch. Otherwise the
            // merchant's own type is sent.
            if (merchantDetails.details.type.equals("Merchant") && !merchantDetails.details.email.equals(multiParamModel.login_id) && !multiParamModel.login_id.equals("All")) {
                val2 = "Employee";
            } else {
                val2 = merchantDetails.details.type;
            }

            if (multiParamModel.login_id.equals("All")) {
                val2 = "All";
            }
            val3 = merchantDetails.details.merchantID;
            val7 = String.valueOf(pageNo);
            context.showDialog(context);
            ApiManager apiManager = new ApiManager();
            // Arguments go in the order login id, merchant id, role, page number, selection type.
            Call<MUltiInsight> call = apiManager.service.getComboData(val1, val3, val2, val7, selectionType);
            call.enqueue(new Callback<MUltiInsight>() {
                @Override
                public void onResponse(Call<MUltiInsight> call, Response<MUltiInsight> response) {
                    context.hideDialog();
                    if (response.isSuccessful()) {
                        // A body with its error flag set is handled like an empty result, and its
                        // message is shown in the empty view.
                        if (!response.body().getError()) {
                            List<com.valteto.merchant.activities.Insight.Models.multi_insight.Response> responseS = new ArrayList<>();
                            responseS.clear();
                            responseS.addAll(response.body().getResponse());
                            //paginetion
                            Log.d("HhbhfsfhhfsPARAm",responseS.size()+"");
                            // Divides the total by 100 and rounds up: 250 users gives 2.5, so 3
                            // pages, while 200 gives exactly 2.
                            totaPage = (int) Math.ceil((Double.valueOf(response.body().getTotal_users()) / 100));
                            pagenationCallback.countOfItems(responseS.size(),Integer.valueOf(response.body().getTotal_users()));
                            // onDataChanged(boolean) gets false only after rows are delivered, and
                            // true on every empty, error or unsuccessful path. The campaign button
                            // is enabled only when rows exist and the merchant has the "bulk_sms"
                            // permission.
                            if(responseS.size()>0) {
                                if (merchantDetails.details.permission.contains("bulk_sms")) {
                                    comboDataChangeListener.onInstantCampaignBtn(true);
                                } else {
                                    comboDataChangeListener.onInstantCampaignBtn(false);
                                }
                                comboDataChangeListener.onDataChanged(responseS, totaPage, response.body().getTarget_audience(), response.body().getDnd_user_count());
                                comboDataChangeListener.onDataChanged(false);
                            }else{
                                comboDataChangeListener.onDataChanged(true);
                                comboDataChangeListener.onInstantCampaignBtn(false);
                            }
                        } else {
                            comboDataChangeListener.onEmptyViewDataChanged(response.body().getMsg());
                            comboDataChangeListener.onInstantCampaignBtn(false);
                            comboDataChangeListener.onDataChanged(true);

                        }

                    } else {
                        context.showMyError();
                        comboDataChangeListener.onDataChanged(true);
                        comboDataChangeListener.onInstantCampaignBtn(false);


                    }
                }

                @Override
                public void onFailure(Call<MUltiInsight> call, Throwable t) {
                    context.hideDialog();
                    context.showApiFailure();
                }
            });


        }
    }

    /**
     * Requests the merchant's SKU items; every response and failure path reports SKU_PARAM, so
     * executionEnded can complete the pair.
     */
    public void getSKUParam() {
        ApiManager apiManager = new ApiManager();
        Call<SKUITemWiseLIstMain> call = apiManager.service.getSkuItem(merchantDetails.details.merchantID);
        call.enqueue(new Callback<SKUITemWiseLIstMain>() {
            @Override
            public void onResponse(Call<SKUITemWiseLIstMain> call, Response<SKUITemWiseLIstMain> response) {
                if (response.isSuccessful()) {
                    List<SkuInsightEmail> responseRun = new ArrayList<>();
                    if (!response.body().error) {
                        responseRun.clear();
                        responseRun.addAll(response.body().response);
                        // Rows are appended to the shared list, which is not cleared here.
                        skuInsightEmailList.addAll(responseRun);

                        multipleApiCallListener.executionEnded(SKU_PARAM, responseRun.size() > 0, ComboEnum.API_SUCCESS);

                    } else {
                        context.showToast(response.body().msg);
                        // An error body shows its message and reports false with API_SUCCESS; only
                        // HTTP errors and network failures report API_FAILED.
                        multipleApiCallListener.executionEnded(SKU_PARAM, false, ComboEnum.API_SUCCESS);
                    }

                } else {
                    multipleApiCallListener.executionEnded(SKU_PARAM, false, ComboEnum.API_FAILED);
                }
            }

            @Override
            public void onFailure(Call<SKUITemWiseLIstMain> call, Throwable t) {
                multipleApiCallListener.executionEnded(SKU_PARAM, false, ComboEnum.API_FAILED);
            }
        });

    }

    @Override
    public void executionEnded(int id, boolean status, String errorMsg) {
        if (id == INSIGHT_PARAM) {
            INSIGHT_PARAM_CALLED = true;
        } else if (id == SKU_PARAM) {
            SKU_PARAM_CALLED = true;
        }
        // Both parameter sources must have finished before the data is handed over
        if (INSIGHT_PARAM_CALLED && SKU_PARAM_CALLED) {
            context.hideDialog();
            // When both lists are empty, a toast is shown and the screen is closed, yet the empty
            // lists are still passed to the listener afterwards.
            if (paramList.size() == 0 && skuInsightEmailList.size() == 0) {
                context.showToast("No parameters available");
                context.onBackPressed();
            }
            comboDataChangeListener.onParamData(paramList);
            comboDataChangeListener.onSKUParameterData(skuInsightEmailList);
        }
    }
}
