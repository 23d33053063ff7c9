/*
 * Describes one filter condition of a multi-parameter query: date range, parameter, comparator
 * code and threshold, plus time, day, member and visit-type filters. It can pass between Android
 * components as a Parcelable. getSignValue turns the sign code into a symbol, or into a gender
 * label when parameterId is "26". validateEntry returns the first user-facing error, or an empty
 * string when the entry is valid. The BaseActivity constructor fills in defaults, while the copy
 * and Parcel constructors rebuild the fifteen string fields; neither list is parcelled or copied.
 */
package com.valteto.merchant.activities.Insight.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.InsiteModelParam;
import com.valteto.merchant.models.SkuInsightEmail;
import com.valteto.merchant.utilities.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiParamModel implements Parcelable ,Serializable {

    public String login_id = "";
    public String start_date = "";
    public String end_date = "";
    public String parameter = "";
    public String parameterId = "";
    public String pos_registration_foreign_id = "";
    public String min_value = "";
    public String sign = "";
    public String type = "";
    /**
     * Unlike the other strings this starts null, and only the BaseActivity constructor replaces
     * null with ComboEnum.YESTERDAY.
     */
    public String dateType;
    public String days = "";

    public String start_time = "";
    public String end_time = "";
    public String member_type = "";
    public String customer_visit_type = "";

    /**
     * Neither list is written to the Parcel or copied by the copy constructor, so both are empty
     * in instances built those ways.
     */
    public List<InsiteModelParam> paramList=new ArrayList<>();
    public List<SkuInsightEmail> skuInsightEmailList=new ArrayList<>();

    /**
     * Codes "1", "2" and "3" map to ">", "<" and "=", or to Male, Female and Not disclosed when
     * parameterId is "26"; any other code, including "0" or empty, gives "".
     */
    public String getSignValue() {
        if (sign.equals("1")) {
            if(parameterId.equals("26"))
                return "Male";
            else
            return ">";
        } else if (sign.equals("2")) {
            if(parameterId.equals("26"))
                return "Female";
            else
            return "<";
        } else
        if (sign.equals("3")) {
            if(parameterId.equals("26"))
                return "Not disclosed";
            else
            return "=";
        }


        return "";
    }

    /**
     * Checks the fields in a fixed order and returns the first failing message with " at position
     * N" appended unless position is 0. Example: position 2 with an empty end_date gives "Please
     * select the date range at position 2".
     */
    public String validateEntry(int position) {
        String position_msg = " at position " + String.valueOf(position);
        if (position == 0)
            position_msg = "";
        if (start_date.equals("") || end_date.equals(""))
            return "Please select the date range"+position_msg;
         else
        if (type.equals(""))
        {
            if(type.equals("SKU"))
            return "Please select an item"+position_msg;
            else
                return "Please select parameter type"+position_msg;
        }
        else
        if (parameterId.equals(""))
        {
            // For SKU entries the parameter is an item, hence the different wording.
            if(type.equals("SKU"))
            return "Please select an item"+position_msg;
            else
                return "Please select a parameter"+position_msg;
        }
        else
        if (sign.equals(""))
            return "Please select comparator"+position_msg;
        else if (!App.isNumber(min_value))
            return "Please enter a valid value"+position_msg;
        else if ((this.sign.equals("2") || this.sign.equals("3")) && min_value.equals("0") ) {
            if (!parameterId.equals("26"))
                return "Parameter must be greater than 0"+position_msg;
        } else if (this.sign.equals("2") && min_value.equals("1")) {
            if (!parameterId.equals("26"))
                return "Parameter cannot be less than 1"+position_msg;
        }
        // Gender entries must carry a sign other than "0"; an empty sign was already rejected
        // above.
        if(parameterId.equals("26") && (sign.equals("0") || sign.equals("")))
            return "Please select a gender"+position_msg;
        return "";
    }

    public MultiParamModel() {
    }

    /**
     * Reads the fifteen strings in exactly the order writeToParcel writes them; changing one order
     * without the other shifts every later field.
     */
    protected MultiParamModel(Parcel in) {
        login_id = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        parameter = in.readString();
        parameterId = in.readString();
        pos_registration_foreign_id = in.readString();
        min_value = in.readString();
        sign = in.readString();
        type = in.readString();
        dateType = in.readString();
        days = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        member_type = in.readString();
        customer_visit_type = in.readString();
    }

    public static final Creator<MultiParamModel> CREATOR = new Creator<MultiParamModel>() {
        @Override
        public MultiParamModel createFromParcel(Parcel in) {
            return new MultiParamModel(in);
        }

        @Override
        public MultiParamModel[] newArray(int size) {
            return new MultiParamModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(login_id);
        parcel.writeString(start_date);
        parcel.writeString(end_date);
        parcel.writeString(parameter);
        parcel.writeString(parameterId);
        parcel.writeString(pos_registration_foreign_id);
        parcel.writeString(min_value);
        parcel.writeString(sign);
        parcel.writeString(type);
        parcel.writeString(dateType);
        parcel.writeString(days);
        parcel.writeString(start_time);
        parcel.writeString(end_time);
        parcel.writeString(member_type);
        parcel.writeString(customer_visit_type);
    }

    public MultiParamModel(MultiParamModel multiParamModel) {
        login_id = multiParamModel.login_id;
        start_date = multiParamModel.start_date;
        end_date = multiParamModel.end_date;
        parameter = multiParamModel.parameter;
        parameterId = multiParamModel.parameterId;
        min_value = multiParamModel.min_value;
        sign = multiParamModel.sign;
        type = multiParamModel.type;
        dateType = multiParamModel.dateType;
        days = multiParamModel.days;
        start_time = multiParamModel.start_time;
        end_time = multiParamModel.end_time;
        pos_registration_foreign_id = multiParamModel.pos_registration_foreign_id;
        member_type= multiParamModel.member_type;
        customer_visit_type = multiParamModel.customer_visit_type;
    }

    /**
     * Field initialisers have already run, so every string is still empty here and each ternary
     * picks its default: sign "1", min_value "0", yesterday for both dates, type "Parameter", and
     * member and visit types from string resources.
     */
    public MultiParamModel( BaseActivity aminActivity) {
        if(dateType==null)
            dateType=ComboEnum.YESTERDAY;
        sign=sign.equals("")?"1":sign;
        min_value=min_value.equals("")?"0":min_value;
        start_date=start_date.equals("")? aminActivity.getYesterdayDate():start_date;
        end_date=end_date.equals("")? aminActivity.getYesterdayDate():end_date;
        type=type.equalsIgnoreCase("")?"Parameter":type;
        start_time=start_time.isEmpty()?"":start_time;
        end_time=end_time.isEmpty()?"":end_time;
        // days is still empty at this point, so this always joins the full list from
        // App.getDaysList().
        days=App.joinToString(days.isEmpty()? App.getDaysList():App.getSelectedDaysList(days));
        member_type=member_type.isEmpty()?aminActivity.getString(R.string.ALL_MEMBER):member_type;
        customer_visit_type=customer_visit_type.isEmpty()?aminActivity.getString(R.string.ALL_VISITORS):customer_visit_type;
    }
}
