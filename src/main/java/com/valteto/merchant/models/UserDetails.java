/*
 * Account profile held in UserLogin and read through getUserDetails: merchant identity, permission
 * flags, limits, and lists of outlets, segments, tags and other pick lists. Most limits and
 * permission values are strings, while some flags are ints. String and list fields start with
 * empty values, so absent JSON keys leave usable defaults. Fields without an initializer, such as
 * permission, email and business_name, stay null when the reply omits them. Only
 * white_label_permission carries an explicit JSON name; the rest bind by field name.
 */
package com.valteto.merchant.models;

import com.valteto.merchant.adapter.Bannaritem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserDetails {
    public String pwd="";
    public String total_visit="";
    public String total_points="";
    public String loyalty_type;

    /**
     * Turns the int empid into text. If the reply omitted it, the result is "0", never null.
     */
    public String getEmployeeId() {
        return String.valueOf(empid);
    }

    public String lstruct="";
    public String wallet="";
    /**
     * Starts as "1", so a reply without this key leaves it at "1".
     */
    @SerializedName("white_label_permission")
    public String white_label_permission="1";
    public String merchantID;
    public String merchantstructure_type="";
    public String simple="";
    public String gold="";
    public String silver="";
    public String platinum="";

    public String autobil="";

    public int sms_skip=0;
    public ArrayList<String> permission;

    public String edit_award="";
    public String maxallow_award_trans="";
    public String max_redeem_gbill="";
    public String limit_max_redeem="";
    public String maxallow_redeem_trans="";
    public String mim_balance_redeem="";
    public String slab_based="";
    public String comboPermission="";



    public String sms_permission="";
    public String sms_apicode="";
    public String sharecode_permission="";
    public int empid=0;
    public int call_otp_permission=0;


    public List<SegmentSubModel> segments=new ArrayList<> ();
    public List<EmailModel> sub_account_listing=new ArrayList<> ();

    /**
     * Both spellings are declared. Each binds only to a JSON key spelled the same way, and each
     * defaults to "0".
     */
    public String promo_ballance="0";
    public String promo_balance="0";
    public String target_audience="0";


    public String getLoyalty_type() {
        return loyalty_type;
    }

    public String getMerchantID() {
        return merchantID;
    }

    /**
     * Returns the list itself, not a copy, and null when the reply had no permission key.
     */
    public ArrayList<String> getPermission() {
        return permission;
    }

    public String getBusiness_logo() {
        return business_logo;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getType() {
        return type;
    }

    public String business_logo;
    public String business_name;
    public String enc="";
    public String email;
    public String username;
    public String card_holders;
    public String city_ranking;
    public String type;

    public String max_credits_permission="";
    public String max_credits_value="";
    public String min_bill_add_credits="";
    public String multiple_profile_add_member="";
    public int feedback_permission=0;

    public List<CityList> services=new ArrayList<CityList> ();
    public List<CityList> section=new ArrayList<CityList> ();

    public int redeem_on_tax_permission=1;
    public int redemption_on_charges_permission=1;

    public String outletId="";
    public int feedback_only=0;

    public String engagement_report_date="";


    public String outletname="";
    public List<SegmentSubModel> new_rfm=new ArrayList<SegmentSubModel> ();


    /**
     * Held as doubles, so values such as 2.5 compare numerically. Each stays 0 when the reply has
     * no such key.
     */
    public  double new_version=0;
    public  double accepted_version=0;
    public double dlt_check=0;

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public List<CityList> tag=new ArrayList<CityList> ();

    public List<CityList> server=new ArrayList<CityList> ();

    public List<CityList> table_counter=new ArrayList<CityList> ();

    public int advanced_loyalty_permission=0;

    public List<com.valteto.merchant.adapter.Bannaritem> ewardblogs=new ArrayList<Bannaritem> ();


    public List<OutletItem> outletdetails=new ArrayList<OutletItem> ();
    public String sms_acc_email="";
    public String sms_acc_pwd="";

    /**
     * Starts as a fresh CityList, so it is not null unless the reply sends an explicit null.
     */
    public CityList internationpermission=new CityList ();
    public int whatsapp_permission=0;

    public int balance_check=0;


    public int facebook_linking=0;



}
