/*
 * Declares the callbacks that parameter popups and loaders use to push selections and loaded lists
 * back to one insight screen, which updates its views only from these calls. Selection callbacks
 * carry the chosen label with its id, and the parameter and sign callbacks also carry the foreign
 * registration id. Data callbacks hand over whole lists for the screen to keep and show in its
 * next popup. Visibility and permission callbacks take a boolean that switches a part of the
 * screen on or off.
 */
package com.valteto.merchant.activities.Insight.Interfaces;

import com.valteto.merchant.activities.Insight.Models.MultiParamModel;
import com.valteto.merchant.activities.Insight.Models.multi_insight.Response;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.InsiteModelParam;
import com.valteto.merchant.models.SkuInsightEmail;

import java.util.List;

/**
 * Callbacks from the parameter logic (popups and loads) to the insight screen that shows one
 * parameter set: every choice made in a popup and every loaded list comes back through here.
 */
public interface ComboDataChangeListener {
    void onParamInitialized(MultiParamModel multiParamModel);

    void onDateChanged(String startDate, String endDate, String type);

    /**
     * Same as onDateChanged, plus the day count of a custom range.
     */
    void onDateChangedCustom(String startDate, String endDate, String type, int days);

    void onDateTypeSelection(String type);

    void onDaysSelected(String days);

    /**
     * Both times arrive as strings, in the form the caller chose.
     */
    void onTimeSelected(String startTyme, String endTime);

    void onEmailChanged(String email);

    void onEmailVisibility(boolean show);

    void onEmailData(List<EmailListItem> emailList);

    void onTypeChanged(String type);

    void onTypeData(List<CityList> typeList);

    /**
     * The param name, its id and its registration id arrive together, so the screen can store all
     * three from one choice.
     */
    void onParameterChanged(String param, String paramId, String pos_registration_foreign_id);

    void onParamData(List<InsiteModelParam> paramList);

    void onSKUParameterData(List<SkuInsightEmail> skuInsightEmailList);

    void onSKUPermission(boolean show);

    void onSignChanged(String sign, String id, String pos_registration_foreign_id);

    void onMinimumValueChanged(String value);

    void onMemberTypeSelected(String name, String id);

    void onVisitorTypeSelected(String name, String id);

    void validateParameterType(boolean isValidated);

    void onInstantCampaignBtn(boolean isShow);

    void onEmptyViewDataChanged(String msg);

    /**
     * The boolean overload only reports whether there is anything to show.
     */
    void onDataChanged(boolean isEmpty);

    /**
     * Carries one page of results, the total page count, and the audience and DND figures as
     * strings.
     */
    void onDataChanged(List<Response> list, int totalPages, String audience, String dndUser);
}
