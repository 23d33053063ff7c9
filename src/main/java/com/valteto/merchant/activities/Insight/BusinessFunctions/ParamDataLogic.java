/*
 * Opens the popups that edit one parameter set and reports every choice through
 * ComboDataChangeListener rather than changing the set directly. Each list popup is told which
 * model field holds the tick and which holds the title. It is built with the current choice
 * ticked, and its listener forwards the first ticked item, or for days the whole joined selection.
 * initializeData sends a fresh default set and then calls the subclass's getParam to load lists.
 * The value field's watcher forwards every edit. The time dialog keeps its in-progress start and
 * end in fields while it is open.
 */
package com.valteto.merchant.activities.Insight.BusinessFunctions;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valteto.merchant.Popups.CustomDateRangePopup.CustomDayRangePopup;
import com.valteto.merchant.Popups.CustomDays.CustomDaysPopup;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.Insight.Interfaces.ComboDataChangeListener;
import com.valteto.merchant.activities.Insight.Models.ComboEnum;
import com.valteto.merchant.activities.Insight.Models.MultiParamModel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.InsiteModelParam;
import com.valteto.merchant.models.SkuInsightEmail;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Popups that edit one parameter set (account, type, parameter or SKU item, sign or gender, value,
 * date range, days, time, member and visitor type). Every choice goes back to the screen through
 * ComboDataChangeListener. It is also the TextWatcher of the screen's value field. Loading the
 * parameter lists is left to the subclass (getParam).
 */
public abstract class ParamDataLogic implements TextWatcher {
    protected BaseActivity context;
    protected ComboDataChangeListener comboDataChangeListener;
    protected UserLogin merchantDetails;
    /**
     * The start and end times in "H:mm:00" form while the time dialog is open. They are seeded
     * from the model, and only sent on when the dialog's send button is tapped.
     */
    public String starttym = "", endTym = "";
    /**
     * The chosen start time, in numbers. It is where both pickers open, and it is the lower bound
     * an end time must pass.
     */
    private int hour = 0, minute = 0;

    public ParamDataLogic(ComboDataChangeListener comboDataChangeListener, BaseActivity context) {
        this.comboDataChangeListener = comboDataChangeListener;
        this.context = context;
        // Login data parsed from the JSON stored under "user_data_valteto".
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
    }

    /**
     * Loads the parameter and SKU lists and hands them to the listener.
     */
    public abstract void getParam();

    /**
     * Gives the screen a default parameter set (yesterday, "Parameter", sign ">" and value 0) and
     * starts loading the parameter lists.
     */
    public void initializeData() {
        // The fresh default set goes to the listener before getParam starts loading, so the screen
        // has a set to show while the lists load.
        comboDataChangeListener.onParamInitialized(new MultiParamModel(context));
        getParam();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change to the value field. The trimmed text is sent, so " 12 " becomes
        // "12".
        comboDataChangeListener.onMinimumValueChanged(s.toString().trim());
    }

    public void showEmailPopup(List<EmailListItem> emailList) {
        // An empty account list gives a toast and no popup.
        if (emailList.isEmpty()) {
            context.showToast("No data to show");
            return;
        }
        PopupList<EmailListItem> popupList = new PopupList<>(context);
        // Only the first ticked account is sent. If nothing is ticked, the listener is not called.
        popupList.listener = items -> {
            for (EmailListItem item : items) {
                if (item.cheecked) {
                    comboDataChangeListener.onEmailChanged(item.emailNmae);
                    break;
                }
            }
        };
        // These strings name EmailListItem's tick and title fields exactly as spelled, matching
        // item.cheecked and item.emailNmae read above.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(emailList, false, "Select Account");
    }

    /**
     * The two kinds of parameter: the customer parameters and the SKU items.
     */
    public void getTypeList(MultiParamModel model) {
        List<CityList> typeList = new ArrayList<>();
        // Exactly one entry is ticked: SKU when the set's type is "SKU", and Parameter for any
        // other type.
        typeList.add(new CityList(1, "Parameter", !model.type.equals("SKU")));
        typeList.add(new CityList(2, "SKU", model.type.equals("SKU")));
        comboDataChangeListener.onTypeData(typeList);
    }

    public void showTypePopup(List<CityList> typeList) {
        PopupList<CityList> popupList = new PopupList<>(context);
        popupList.listener = items -> {
            for (CityList item : items) {
                if (item.selected) {
                    comboDataChangeListener.onTypeChanged(item.name);
                    break;
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(typeList, false, "Select Type");
    }

    /**
     * Shows the SKU items for an SKU set, otherwise the customer parameters, with the set's current
     * choice ticked.
     */
    public void popUpParam(List<InsiteModelParam> paramList, List<SkuInsightEmail> skuList, MultiParamModel model) {
        if (model.type.equals("SKU")) {
            if (skuList.isEmpty()) {
                context.showToast("No items available");
                return;
            }
            // The ticks are rewritten from the set on every opening, so only the item whose
            // item_id equals the set's parameterId appears chosen. Ticks left over from an earlier
            // popup are cleared.
            for (SkuInsightEmail item : skuList)
                item.selected = item.item_id.equals(model.parameterId);
            PopupList<SkuInsightEmail> popupList = new PopupList<>(context);
            popupList.listener = items -> {
                boolean picked = false;
                for (SkuInsightEmail item : items) {
                    if (item.selected) {
                        picked = true;
                        comboDataChangeListener.onParameterChanged(item.item_name, item.item_id, item.pos_registration_foreign_id);
                        break;
                    }
                }
                // Called whether or not an item was picked. With picked false, the screen can warn
                // that no parameter is chosen.
                comboDataChangeListener.validateParameterType(picked);
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "item_name";
            // Only the SKU list gets a search bar.
            popupList.isSarchBarVisible = true;
            popupList.showMyPopup(skuList, false, "Select Item");
        } else {
            if (paramList.isEmpty()) {
                context.showToast("No parameters available");
                return;
            }
            for (InsiteModelParam param : paramList)
                param.selected = String.valueOf(param.id).equals(model.parameterId);
            PopupList<InsiteModelParam> popupList = new PopupList<>(context);
            popupList.listener = items -> {
                boolean picked = false;
                for (InsiteModelParam param : items) {
                    if (param.selected) {
                        picked = true;
                        // Customer parameters carry no SKU foreign id, so "" is sent. This clears
                        // any id left from an earlier SKU choice.
                        comboDataChangeListener.onParameterChanged(param.key, String.valueOf(param.id), "");
                        break;
                    }
                }
                comboDataChangeListener.validateParameterType(picked);
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "key";
            popupList.showMyPopup(paramList, false, "Select Parameter");
        }
    }

    /**
     * Sign codes: 1 is ">", 2 is "<", 3 is "=".
     */
    public List<CityList> getSignList(MultiParamModel model) {
        List<CityList> signList = new ArrayList<>();
        // A sign code outside "1" to "3", such as the "0" used for gender not yet chosen, leaves
        // no entry ticked.
        signList.add(new CityList(1, ">", model.sign.equals("1")));
        signList.add(new CityList(2, "<", model.sign.equals("2")));
        signList.add(new CityList(3, "=", model.sign.equals("3")));
        return signList;
    }

    public void popUpSign(List<CityList> signList) {
        // The sign, date, day, member and visitor popups use PopupListInactive and cannot be
        // dismissed by cancelling.
        PopupListInactive<CityList> popupList = new PopupListInactive<>(context);
        popupList.setCancellable(false);
        popupList.listener = items -> {
            for (CityList item : items) {
                if (item.selected) {
                    // Passes "" as the third argument, where popUpGender passes "26".
                    comboDataChangeListener.onSignChanged(item.name, String.valueOf(item.id), "");
                    break;
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup2(signList, false, "Select Sign");
    }

    /**
     * For parameter 26 (Gender) the sign code holds the gender: 1 Male, 2 Female, 3 Not disclosed.
     */
    private List<CityList> getGenderList(String selectedId) {
        List<CityList> genderList = new ArrayList<>();
        genderList.add(new CityList(1, "Male", selectedId.equals("1")));
        genderList.add(new CityList(2, "Female", selectedId.equals("2")));
        genderList.add(new CityList(3, "Not disclosed", selectedId.equals("3")));
        return genderList;
    }

    /**
     * The gender name of a sign code, or "" for a code that names no gender.
     */
    public String getParamNeam(String id) {
        // Builds the gender list with the given code ticked and returns the ticked name. For
        // example, "2" gives "Female", and "0" or "7" gives "".
        for (CityList gender : getGenderList(id)) {
            if (gender.selected)
                return gender.name;
        }
        return "";
    }

    public void popUpGender(MultiParamModel model) {
        PopupList<CityList> popupList = new PopupList<>(context);
        popupList.listener = items -> {
            for (CityList item : items) {
                if (item.selected) {
                    // The gender's id, 1 to 3, is sent as the sign code, because a Gender set
                    // keeps its gender in the sign.
                    comboDataChangeListener.onSignChanged(item.name, String.valueOf(item.id), "26");
                    break;
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(getGenderList(model.sign), false, "Select Gender");
    }

    /**
     * Yesterday, the last few days (asked in a days popup, ending yesterday) or a custom range.
     */
    public void popUpDate(MultiParamModel model) {
        List<CityList> dateTypes = new ArrayList<>();
        // The ComboEnum constant is on the left of equals, so a set with no dateType just leaves
        // every entry unticked.
        dateTypes.add(new CityList(1, "Yesterday", ComboEnum.YESTERDAY.equals(model.dateType)));
        dateTypes.add(new CityList(2, "Last X Days", ComboEnum.LAST_X_DAYS.equals(model.dateType)));
        dateTypes.add(new CityList(3, "Custom", ComboEnum.CUSTOM.equals(model.dateType)));
        PopupListInactive<CityList> popupList = new PopupListInactive<>(context);
        popupList.setCancellable(false);
        popupList.listener = items -> {
            // Yesterday is worked out when a choice is made. It is the end date for both the
            // Yesterday and the Last X Days choices.
            String yesterday = context.getYesterdayDate();
            // Choices are read by list position, so the order Yesterday, Last X Days, Custom built
            // above must stay as it is.
            if (items.get(0).selected) {
                comboDataChangeListener.onDateTypeSelection(ComboEnum.YESTERDAY);
                comboDataChangeListener.onDateChanged(yesterday, yesterday, ComboEnum.YESTERDAY);
            } else if (items.get(1).selected) {
                new CustomDaysPopup(context, model, days -> {
                    // The start is today minus the chosen days. For example, 7 gives a start 7
                    // days before today and an end of yesterday, so the range spans 7 days and
                    // leaves out today.
                    Calendar start = Calendar.getInstance();
                    start.add(Calendar.DAY_OF_YEAR, -days);
                    comboDataChangeListener.onDateTypeSelection(ComboEnum.LAST_X_DAYS);
                    comboDataChangeListener.onDateChangedCustom(context.dateFormat.format(start.getTime()), yesterday, ComboEnum.LAST_X_DAYS, days);
                }).showPopup();
            } else {
                // The set's current dates open the range, so the date pickers have a date to start from.
                CityList custom = new CityList(3, "Custom", true);
                custom.startDate = model.start_date;
                custom.endDate = model.end_date;
                List<CityList> customList = new ArrayList<>();
                customList.add(custom);
                new CustomDayRangePopup(context, customList, range -> {
                    comboDataChangeListener.onDateTypeSelection(ComboEnum.CUSTOM);
                    comboDataChangeListener.onDateChanged(range.startDate, range.endDate, ComboEnum.CUSTOM);
                }).showPopup();
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup2(dateTypes, false, "Select Date");
    }

    public void popUpDays(MultiParamModel model) {
        PopupListInactive<EmailListItem> popupList = new PopupListInactive<>(context);
        popupList.setCancellable(false);
        // Multiple choice, as the true argument below shows. All ticked days are joined into one
        // string by App.joinToString and sent in one callback.
        popupList.listener = items -> comboDataChangeListener.onDaysSelected(App.joinToString(items));
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup2(App.getSelectedDaysList(model.days), true, "Select Days");
    }

    /**
     * Start and end time of day; the end must be later than the start.
     */
    public void showCustomTime(MultiParamModel model) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_time_custom_insite);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView startTime = dialog.findViewById(R.id.start_date);
        TextView endTime = dialog.findViewById(R.id.end_date);
        // The model's stored times seed the dialog. An empty start means 0:00. Otherwise the start
        // must hold hour and minute separated by ':'; for example, "14:05:00" gives hour 14 and
        // minute 5.
        starttym = model.start_time;
        endTym = model.end_time;
        String[] startParts = starttym.isEmpty() ? new String[]{"0", "0"} : starttym.split(":");
        hour = Integer.parseInt(startParts[0].trim());
        minute = Integer.parseInt(startParts[1].trim());
        startTime.setText(BaseActivity.getFormatedTime(starttym));
        endTime.setText(BaseActivity.getFormatedTime(endTym));
        cancel.setOnClickListener(v -> dialog.dismiss());
        startTime.setOnClickListener(v -> showTimePicker("Choose Start Time:", hour, minute, (view, ho, min) -> {
            hour = ho;
            minute = min;
            // Minutes are padded but hours are not: 9 and 5 give "9:05:00". A new start clears the
            // end, so an end always has to be picked after the start.
            starttym = ho + ":" + (min < 10 ? "0" + min : min) + ":00";
            startTime.setText(BaseActivity.getFormatedTime(starttym));
            endTym = "";
            endTime.setText("");
        }));
        endTime.setOnClickListener(v -> {
            if (starttym.isEmpty()) {
                context.showToast("Select start time first");
                return;
            }
            // The end picker opens one minute past the chosen start.
            showTimePicker("Choose End Time:", hour, minute + 1, (view, ho, min) -> {
                // Compares minutes since midnight. With a start of 9:30 (570), an end of 9:30 is
                // rejected and 9:31 (571) is accepted. An end past midnight cannot be chosen.
                if (ho * 60 + min <= hour * 60 + minute) {
                    context.showToast("Please enter a valid time");
                    return;
                }
                endTym = ho + ":" + (min < 10 ? "0" + min : min) + ":00";
                endTime.setText(BaseActivity.getFormatedTime(endTym));
            });
        });
        // Both times must be set before the listener gets them. The dialog stays open until they
        // are.
        send.setOnClickListener(v -> {
            if (starttym.isEmpty()) {
                context.showToast("Please enter start time");
            } else if (endTym.isEmpty()) {
                context.showToast("Please enter end time");
            } else {
                comboDataChangeListener.onTimeSelected(starttym, endTym);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showTimePicker(String title, int ho, int min, TimePickerDialog.OnTimeSetListener listener) {
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(context, listener, ho, min, false);
        timePickerDialog.setTitle(title);
        timePickerDialog.show();
    }

    public void showMemberTypePopup(String selected) {
        PopupListInactive<CityList> popupList = new PopupListInactive<>(context);
        popupList.setCancellable(false);
        popupList.listener = items -> {
            for (CityList item : items) {
                if (item.selected) {
                    // The item's numeric id is sent as text together with its display name.
                    comboDataChangeListener.onMemberTypeSelected(item.name, String.valueOf(item.id));
                    break;
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup2(App.getMemberTypeList(selected), false, context.getString(R.string.member_type_heading));
    }

    public void showVisitorTypePopup(String selected) {
        PopupListInactive<CityList> popupList = new PopupListInactive<>(context);
        popupList.setCancellable(false);
        popupList.listener = items -> {
            for (CityList item : items) {
                if (item.selected) {
                    // Same shape as the member popup. The choices come from App.getVisitorTypeList
                    // with the current id ticked.
                    comboDataChangeListener.onVisitorTypeSelected(item.name, String.valueOf(item.id));
                    break;
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup2(App.getVisitorTypeList(selected), false, context.getString(R.string.member_type_heading));
    }
}
