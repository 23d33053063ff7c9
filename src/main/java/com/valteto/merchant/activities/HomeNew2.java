package com.valteto.merchant.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.adroitandroid.chipcloud.ChipCloud;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valteto.merchant.CustomLibrary.TagView.TagClickListener;
import com.valteto.merchant.CustomLibrary.TagView.TagModel;
import com.valteto.merchant.CustomLibrary.TagView.TagView;
import com.valteto.merchant.GMS.AddtoGms;
import com.valteto.merchant.GMS.GmsBookingList;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.MultiUserAdapter;
import com.valteto.merchant.adapter.SmsStutusAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CartList;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.CommentFeedbackModel;
import com.valteto.merchant.models.CustomerTagDataModel;
import com.valteto.merchant.models.CustomerTagModel;
import com.valteto.merchant.models.EditProfileModel;
import com.valteto.merchant.models.FeedbackSubmitResponse;
import com.valteto.merchant.models.FeedbackWeblinkSentModel;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.GmsMAinModel;
import com.valteto.merchant.models.LoyaltyStructure;
import com.valteto.merchant.models.MargeListCArt;
import com.valteto.merchant.models.MultiUserModel;
import com.valteto.merchant.models.MyBaseModel;
import com.valteto.merchant.models.OTPModel;
import com.valteto.merchant.models.ReawrdsListModel;
import com.valteto.merchant.models.RedemptionModel;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.SmsStatusModel;
import com.valteto.merchant.models.StatsData;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.feedbackSubmitModel;
import com.valteto.merchant.models.register.RegisterResponseModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerFeedback;
import com.valteto.merchant.network.ApiManagerSmsCount;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.hbb20.CountryCodePicker;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.stream.Collectors;

import me.ydcool.lib.qrmodule.encoding.QrGenerator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One activity answers three kinds of callback: plain view clicks go to onClick through a switch
 * on the view id, changes in the validity radio group go to onCheckedChanged, and chip events from
 * the customer TagView go to onItemClick and allViewsAdded.
 */
public class HomeNew2 extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        TagClickListener<TagModel> {
    public static final String ALLOW_KEY = "ALLOWED";
    public static final String CAMERA_PREF = "camera_pref";
    /**
     * Placeholder validity before any date is picked. addUserAPICall refuses to enroll while the
     * custom-validity option is checked and selectedDate still equals this value.
     */
    private static final String DEFAULT_DATE = "0000-00-00";
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    private static final int PICK_IMAGE_REQUEST = 20;
    /**
     * Request code for the storage read permission asked for in pickImage;
     * onRequestPermissionsResult matches it and opens the image cropper only when the first grant
     * result is PERMISSION_GRANTED.
     */
    public static final int REQUEST_CODE_ASK_SD_CARD_READ_PERMISSIONS = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * Static, so it is held at class level rather than per instance; generateQR writes it just
     * before it shows the QR fragment.
     */
    static Bitmap qrImageBitmap;
    static StatsData statsData = new StatsData();
    public static boolean isEmployee = false;
    public static boolean isFst2POV = true;
    /**
     * Static flag that showScanner raises before leaving this screen; onResume consumes it by
     * repeating the customer lookup and then clearing it.
     */
    public static boolean toBeRefreshed = false;
    private static long animationDuration = 200;
    public static String insightMobile = "";
    public static boolean refreshMerchantDetails = false;
    public ActionBar actionBar;
    private TextView addCreditBtnTxt;
    public LinearLayout addCredits;
    /**
     * The permission flags are boxed Booleans that setAllData fills from
     * dbManager.verifyPermissions; onClick and the combined add/redeem handler unbox them, so
     * setAllData has to run before any of those clicks arrive.
     */
    Boolean addPointsPer;
    public LinearLayout addRedeemButton;
    ImageView add_expand;
    ImageView add_expand_mem;
    public LinearLayout anniLay;
    EditText billAmountEt;
    EditText billNoEt;
    TextView bulk_border;
    public ImageView campaignsimg;
    public Button cancelComment;
    public Button cancelDetails;
    CartList cartList;
    public LinearLayout cham_lay;
    Boolean checkDetPer;
    private ChipCloud chipCloud;
    ScrollView click_view;
    public LinearLayout commentButtonLay;
    public LinearLayout commentLay;
    /**
     * 1 when the WhatsApp radio button was checked as the feedback link was sent, 2 otherwise;
     * sendWeblink opens WhatsApp only for 1.
     */
    public int communicationMode;
    public CountryCodePicker countryCodePicker;
    public CountryCodePicker countryCodePicker2;
    /**
     * Gray tint for the cart and reward icons when nothing is available; passing a null tint list
     * elsewhere brings back the icon's own colours.
     */
    ColorStateList csl;
    public TextView customerAddMember;
    public ImageView customerAddTag;
    public TextView customerAnniDay;
    public TextView customerBirthDay;
    public TextView customerCardType;
    public ImageView customerCart;
    public ImageView customerCommentButton;
    public EditText customerCommentText;
    public TextView customerCouponUsed;
    public TextView customerCredit;
    public LinearLayout customerDetailsButtonLay;
    public TextView customerEmail;
    public EditText customerEtValidity;
    public RadioGroup customerGValidity;
    public RadioButton customerGbCustom;
    public RadioButton customerGbUnlimited;
    public TextView customerGender;
    public ImageView customerGenderIcon;
    public TextView customerLastRating;
    public TextView customerLastVisit;
    public TextView customerLifetime;
    public TextView customerMarital;
    public ImageView customerMaritalIcon;
    public TextView customerMobile;
    public TextView customerName;
    EditText customerName2;
    public TextView customerPincode;
    public ImageView customerReward;
    public TextView customerRewardUsed;
    public TextView customerRewardsRedeemed;
    public TextView customerTotalBillings;
    public TextView customerTotalVisits;
    public LinearLayout customer_refer_lay;
    public DBManager dbManager;
    public Dialog dialog;
    Dialog dialog3;
    private Dialog dialogAddUser;
    ImageView dndLay;
    public LinearLayout eWallet;
    Boolean eWalletPer;
    public ImageView editMem;
    public LinearLayout expand_memberdetails;
    public LinearLayout expand_segment;
    public LinearLayout expand_userdetails;
    LinearLayout feedback_button;
    private View focusReq;
    TextView formbox;
    public Button globelCancel;
    public Button globelSave;
    public LinearLayout globelSaveLay;
    public ImageView go_Button;
    public LinearLayout inHouse;
    LinearLayout in_booking;
    LinearLayout in_house;
    LinearLayout in_waiting;
    /**
     * True only after putAllDataUser has drawn a customer whose is_exist is not "No"; it is false
     * for non-members and for numbers unknown to the server, and the cart, reward, coupon,
     * in-house and queue handlers return early while it is false.
     */
    private boolean isMember;
    /**
     * Reward structures fetched by setRewardIconColor; each reply is appended to this list with
     * addAll.
     */
    public List<LoyaltyStructure> itemList;
    ImageView ivMenuBtn;
    ImageView ivMenuScan;
    public TextView lastUpdated;
    public LinearLayout lifetimeValidityInputLay;
    public TextView line2;
    TextView line_campgn;
    /**
     * setAllData assigns the same parsed object to this field and to merchantDetails;
     * putAllDataUser and sendFORedit read it, so setAllData must have run first.
     */
    private UserLogin loginModel;
    Boolean loyaltyReqPer;
    ScrollView mainView;
    MargeListCArt margeListCArt;
    public TextView memNumTxt;
    public TextView memValTxt;
    public LinearLayout mem_detail_lay;
    public EditText membershipNumber;
    /**
     * Merchant account record parsed from the stored "user_data_valteto" JSON. onCreate parses it,
     * setAllData parses it again from the shared preferences, and setSelectedservicesList replaces
     * it with a fresh parse every time it runs.
     */
    public UserLogin merchantDetails;
    public EditText mobileEditNum;
    public MultiUserAdapter multiUserAdapter;
    LinearLayout mydetails_lay;
    public TextView noteTxt;
    EditText numberOfGuests;
    public TextView other_profile;
    TextView otpBtn;
    public LinearLayout over_lay;
    public ImageView overimg;
    TextView photo_txt;
    public SharedPreferences prefs;
    ImageView prmo;
    public ImageView profileImageCustomer;
    LinearLayout profile_membership;
    LinearLayout profile_passbook;
    LinearLayout profile_sms_check;
    MaterialDialog progress;
    MaterialDialog progressAdduser;
    MaterialDialog progressComment;
    MaterialDialog progressInHouse;
    private MaterialDialog progressSwap;
    Boolean promo_codePer;
    public LinearLayout promo_lay;
    public ImageView promoimg;
    private TextView redeemCreditBtnTxt;
    public LinearLayout redeemCredits;
    Boolean redeemPointsPer;
    public EditText referralCodeEdt;
    public ImageView removeTag;
    TextView report_brdr;
    LinearLayout root;
    LinearLayout rwd_lay;
    public Button saveComment;
    public Button saveDetails;
    public ImageView scanButton;
    public ScrollView scrollView;
    public ImageView segadd;
    TextView selectSErver;
    TextView selectTag;
    LinearLayout select_server_box;
    public LinearLayout sendCoupons;
    TextView serverBox;
    LinearLayout serverCLick;
    Boolean sharecodePermission;
    TextView tableBox;
    LinearLayout tableCLick;
    public EditText tag1;
    public EditText tag2;
    public EditText tag3;
    public EditText tag4;
    public TextView tagTxt;
    TagView tagView;
    LinearLayout tag_lay;
    LinearLayout take_pic;
    TextView toolbarTitle;
    RelativeLayout toolbar_lay;
    TextView trend_brdr;
    LinearLayout trend_view;
    LinearLayout tuto_view;
    TextView tv_section;
    TextView tv_services;
    /**
     * Id of the customer on the server: set from the lookup reply, from the reply for an unknown
     * number, or from registerMember; addUserAPICall sends it in the mobile argument.
     */
    public String userId;
    public List<UserLogin> userList;
    public LinearLayout user_detail_lay;
    LinearLayout userview;
    public TextView valiTilTxt;
    public LinearLayout verifyCode;
    Boolean verifyCodePer;
    ImageView wappButton;
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Server picker list for the feedback dialog; setDataForPopUp puts a selected "Serviced by"
     * header first and the merchant's servers after it.
     */
    List<CityList> itemsServer2 = new ArrayList<>();
    /**
     * Table picker list: an "All" header followed by the tables of the chosen section, rebuilt by
     * setDataForPopUp and setSelectedtableList.
     */
    List<CityList> itemsTable = new ArrayList<>();
    /**
     * Feedback form picker entries built by setupFormPopup; each entry holds a form's numeric id
     * and name, and all start unselected.
     */
    List<CityList> itemsForms = new ArrayList<>();
    public MultiUserModel userListModel = new MultiUserModel();
    boolean backpres = false;
    boolean wantStat = true;
    boolean isShow = false;
    ApiManager api = new ApiManager();
    private File pickedImage = null;
    /**
     * Id of the channel picked in the channel popup, or "" when the "Channel" header is chosen;
     * registerMember and addUserAPICall send it as the server value.
     */
    String selectItem2 = "";
    String membershipNo = "";
    public String phnum = "";
    /**
     * Display format for the validity field, for example a full month name between a two-digit day
     * and the year; the API value is held separately in selectedDate as yyyy-MM-dd.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    public boolean isMERadd = false;
    /**
     * True when the lookup found no customer for the number (is_exist "new"); the add-member
     * button then registers the number first, and the edit button opens the registration form.
     */
    public boolean isNewUser = false;
    /**
     * The last lookup or enrollment reply; it is replaced as a whole on each success, and an
     * unknown number gets an empty CheckUserRes.
     */
    public CheckUserRes allData = new CheckUserRes();
    /**
     * Counts putAllDataUser runs since the last lookup. onCheckedChanged treats a radio change as
     * a user edit only when this is above zero, so the check() calls inside the first
     * putAllDataUser do not open the save prompt; putAllDataUser raises it to 1 at its end.
     */
    public int count = 0;
    /**
     * Validity date in yyyy-MM-dd sent by updateUserDetails; it starts at DEFAULT_DATE and is set
     * by the date picker, by choosing unlimited, or from the card when the member has a last
     * visit.
     */
    String selectedDate = DEFAULT_DATE;
    private boolean isDataChanged = false;
    /**
     * Which field the shared Save bar commits: 1 is the comment, 2 the four tags, 3 the membership
     * number. Each field's focus listener sets it, and any other value makes solveSaveButton do
     * nothing.
     */
    private int target = 0;
    public boolean ishaveReward = false;
    public boolean isPick = false;
    /**
     * Number used in the most recent lookup, or the number returned on enrollment; a new number is
     * shown in the header from it and passed to the add/redeem and membership screens.
     */
    private String mobileNo = "";
    /**
     * Characters the tag fields refuse. tagSave joins the four tags with commas and putAllDataUser
     * splits the stored string on commas, so a comma typed inside one tag would move the later
     * tags into the wrong fields.
     */
    private String blockCharacterSet = ",";
    boolean doubleBackToExitPressedOnce = false;
    boolean goTOPastCham = false;
    String pwd = "";
    String pwd1 = "00";
    boolean newDb = false;
    public boolean isFromInsight = false;
    List<CityList> sectionList = new ArrayList<>();
    /**
     * Feedback form definitions loaded by getFeedbackFormData; updatePopUpViews looks forms up
     * here by name, and setupFormPopup reads them by position.
     */
    List<feedbackSubmitModel> feedbackFormModelList = new ArrayList<>();
    String billNoStr = "";
    String billAmountStr = "";
    String selectedTableId = "";
    String selectedTAgID = "";
    /**
     * Section id chosen in the feedback dialog; "0" means none yet, and the table picker refuses
     * to open until a section is picked.
     */
    String selectedSectionID = "0";
    String selectedTable = "";
    String selectedServer = "";
    String selectedTAg = "";
    /**
     * Channel picker list with a selected "Channel" header at index 0 followed by the merchant's
     * channels, so a size below 2 means no real channel exists.
     */
    List<CityList> items1 = new ArrayList<>();
    /**
     * Section picker list whose first entry is a selected "Select Section" header.
     */
    List<CityList> itemsSection = new ArrayList<>();
    /**
     * True only until the first manual entry: while it is true checkUserAndResolveUser takes the
     * country code from the launching intent's "country" extra; every typed or Go lookup sets it
     * false first so the picker's code is used.
     */
    boolean fromHome = true;
    /**
     * Set for 800 ms by clickStop; every guarded handler returns at once while it is true, which
     * stops a double tap from opening the same screen twice.
     */
    boolean isClicked = false;
    /**
     * Chips currently shown for the customer; setTagViewContents(CustomerTagModel) rebuilds it,
     * onItemClick updates an entry in place, and allViewsAdded compares its size with the chips
     * actually drawn.
     */
    List<TagModel> itemListTag = new ArrayList<>();
    /**
     * Input filter shared by the four tag fields. Returning "" drops the inserted text and
     * returning null keeps it as typed.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The inserted text is rejected when it is contained in ",". Typing "," is dropped and
            // typing "a" is kept; a deletion brings an empty source, which is contained in any
            // string, so "" is returned, the same as the deletion's own replacement.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    String serviceId = "0";
    /**
     * Services picker list: an unselected "All" header followed by either every merchant service
     * or only the services named by the chosen server.
     */
    List<CityList> itemsServices = new ArrayList<>();
    List<CityList> tagList = new ArrayList<>();
    String slelectedServer = "";
    List<CityList> serverList = new ArrayList<>();
    List<CityList> tableCounterList = new ArrayList<>();


    /**
     * Binds every view, wires the listeners, builds the progress dialogs once for reuse, loads the
     * merchant record and multi-account list, then starts the first lookup for the intent's
     * "mobNo", applies merchant settings and fetches the feedback forms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);

        ButterKnife.bind(this);
        profile_membership = findViewById(R.id.profile_membership);
        otpBtn = findViewById(R.id.get_otp_btn);
        in_booking = findViewById(R.id.in_booking);
        getIntent();
        profile_sms_check = findViewById(R.id.profile_sms_check);
        wappButton = findViewById(R.id.wapp);
        csl = AppCompatResources.getColorStateList(HomeNew2.this, R.color.gray);
        dndLay = findViewById(R.id.dnd_tag);
        click_view = findViewById(R.id.click_view);
        tag_lay = findViewById(R.id.tag_lay);
        photo_txt = findViewById(R.id.photo_txt);
        profile_passbook = findViewById(R.id.profile_passbook);
        userview = findViewById(R.id.userview);
        // The profile body stays invisible until putAllDataUser draws the first result.
        userview.setVisibility(View.INVISIBLE);
        in_waiting = findViewById(R.id.in_waiting);
        feedback_button = findViewById(R.id.feedback_button);
        in_house = findViewById(R.id.in_house);
        scrollView = findViewById(R.id.profile_scroll_view);
        focusReq = findViewById(R.id.focus_view);
        other_profile = findViewById(R.id.other_profile);
        mydetails_lay = findViewById(R.id.mydetails_lay);

        selectSErver = findViewById(R.id.tv_server);

        scanButton = findViewById(R.id.scan_button);
        referralCodeEdt = findViewById(R.id.customer_refer);
        addCredits = findViewById(R.id.profile_add_credits);
        redeemCredits = findViewById(R.id.profile_redeem_credits);
        verifyCode = findViewById(R.id.profile_verify_code);
        sendCoupons = findViewById(R.id.profile_send_coupons);
        inHouse = findViewById(R.id.profile_in_house);
        eWallet = findViewById(R.id.profile_e_wallet);
        trend_view = findViewById(R.id.home_trend);
        addCreditBtnTxt = findViewById(R.id.add_credits_txt);
        redeemCreditBtnTxt = findViewById(R.id.redeem_credits_txt);
        customer_refer_lay = findViewById(R.id.customer_refer_lay);
        take_pic = findViewById(R.id.take_pic);
        addRedeemButton = findViewById(R.id.profile_add_redeem_credits);
        profileImageCustomer = findViewById(R.id.profile_image_customer123);
        customerName = findViewById(R.id.customer_name);
        customerName2 = findViewById(R.id.customer_name2);
        customerCredit = findViewById(R.id.customer_credit);
        customerTotalBillings = findViewById(R.id.customer_total_billings);
        customerTotalVisits = findViewById(R.id.customer_total_visits);
        customerRewardUsed = findViewById(R.id.customer_rewards_useed);
        customerCouponUsed = findViewById(R.id.customer_coupon_used);
        // Default shared preferences; setAllData reads the merchant record from here rather than
        // through App.getString.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        customerRewardsRedeemed = findViewById(R.id.customer_rewards_redeemed);
        customerLastVisit = findViewById(R.id.customer_last_visit);
        toolbar_lay = findViewById(R.id.toolbar_lay);
        customerLifetime = findViewById(R.id.customer_lifrtime);
        customerAddMember = findViewById(R.id.customer_add_member);
        customerCardType = findViewById(R.id.customer_card_type);
        customerReward = findViewById(R.id.customer_reward);
        customerCart = findViewById(R.id.customer_cart);
        customerEmail = findViewById(R.id.customer_email);
        customerMobile = findViewById(R.id.customer_mobile);
        customerGender = findViewById(R.id.customer_gender);
        customerMarital = findViewById(R.id.customer_marital);
        customerPincode = findViewById(R.id.customer_pincode);
        customerBirthDay = findViewById(R.id.customer_birth_day);
        customerAnniDay = findViewById(R.id.customer_anni_day);
        customerGValidity = findViewById(R.id.customer_gValidity);
        customerGbUnlimited = findViewById(R.id.customer_gbUnlimited);
        customerGbCustom = findViewById(R.id.customer_gbCustom);
        lifetimeValidityInputLay = findViewById(R.id.lifetimeValidityInputLay);
        customerEtValidity = findViewById(R.id.customer_etValidity);
        commentLay = findViewById(R.id.customer_commentLay);
        rwd_lay = findViewById(R.id.rwd_lay);
        customerCommentButton = findViewById(R.id.customer_commentButton);
        customerCommentText = findViewById(R.id.customer_commentText);
        membershipNumber = findViewById(R.id.customer_membership_num);
        customerGenderIcon = findViewById(R.id.customer_gender_icon);
        customerMaritalIcon = findViewById(R.id.customer_marital_icon);
        anniLay = findViewById(R.id.customer_anni_lay);
        removeTag = findViewById(R.id.customer_remove_tag);
        editMem = findViewById(R.id.edit);
        memValTxt = findViewById(R.id.mem_val_txt);
        valiTilTxt = findViewById(R.id.valid_till_txt);
        memNumTxt = findViewById(R.id.mem_num_txt);
        countryCodePicker2 = (com.hbb20.CountryCodePicker) findViewById(R.id.ccp2);
        noteTxt = findViewById(R.id.note_txt);
        tagTxt = findViewById(R.id.tag_txt);
        countryCodePicker = (com.hbb20.CountryCodePicker) findViewById(R.id.ccp);
        mobileEditNum = findViewById(R.id.customer_phone_number_text);

        expand_segment = findViewById(R.id.expand_segment);
        commentButtonLay = findViewById(R.id.customer_comment_button_lay);
        saveComment = findViewById(R.id.customer_comment_save);
        cancelComment = findViewById(R.id.customer_comment_cancel);
        customerDetailsButtonLay = findViewById(R.id.customer_details_button_lay);
        saveDetails = findViewById(R.id.customer_details_save);
        cancelDetails = findViewById(R.id.customer_details_cancel);
        select_server_box = findViewById(R.id.select_server);


        user_detail_lay = findViewById(R.id.user_detail_lay);
        expand_userdetails = findViewById(R.id.expand_userdetails);
        lastUpdated = findViewById(R.id.profile_last_updated);
        add_expand = findViewById(R.id.add_expand);
        mem_detail_lay = findViewById(R.id.expand_memdetails);
        expand_memberdetails = findViewById(R.id.expand_memberdetails);
        add_expand_mem = findViewById(R.id.add_expand_mem);
        customerAddTag = findViewById(R.id.customer_add_tag);
        tag1 = findViewById(R.id.customer_tag1);
        tag2 = findViewById(R.id.customer_tag2);
        tag3 = findViewById(R.id.customer_tag3);
        tag4 = findViewById(R.id.customer_tag4);
        tagView = findViewById(R.id.customer_tag_view);
        findViewById(R.id.see_more_tag_view).setVisibility(View.GONE);
        // All four tag fields share the comma filter, so no stored tag can contain the separator
        // tagSave uses.
        tag1.setFilters(new InputFilter[]{filter});
        tag2.setFilters(new InputFilter[]{filter});
        tag3.setFilters(new InputFilter[]{filter});
        tag4.setFilters(new InputFilter[]{filter});

        globelCancel = findViewById(R.id.customer_globel_cancel);
        globelSave = findViewById(R.id.customer_globel_save);
        globelSaveLay = findViewById(R.id.customer_globel_save_lay);
        addCredits.setOnClickListener(this);
        redeemCredits.setOnClickListener(this);
        verifyCode.setOnClickListener(this);
        sendCoupons.setOnClickListener(this);
        inHouse.setOnClickListener(this);
        eWallet.setOnClickListener(this);
        // Opens the SMS account login popup, which saves the account and then fetches today's SMS
        // report for this customer.
        profile_sms_check.setOnClickListener(view -> smsAccLoginPopup());

        // Hidden until putAllDataUser shows it, which it does only for a "Merchant" account
        // viewing an existing member.
        otpBtn.setVisibility(View.GONE);
        otpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOtpApi();
            }
        });
        other_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a second tap inside clickStop's 800 ms window does nothing.
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent intent = new Intent(HomeNew2.this, OtherProfile.class);
                // The other-profile and passbook screens both receive the full lookup reply as
                // JSON under "profileDetails".
                intent.putExtra("profileDetails", new Gson().toJson(allData));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        profile_passbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent intent = new Intent(HomeNew2.this, PassBookActivity.class);
                intent.putExtra("profileDetails", new Gson().toJson(allData));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // Default image file in the app's private files folder; onActivityResult replaces it with
        // the cropped file before sendFORedit uploads it.
        pickedImage = new File(getApplicationContext().getFilesDir(), "profile_image.jpg");

        // The progress dialogs are built once and reused; progressAdduser and progress cannot be
        // cancelled by the user.
        progressInHouse = new MaterialDialog.Builder(this)
                .content(R.string.adding_user_in_house)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0).build();
        progressAdduser = new MaterialDialog.Builder(this)
                .content(R.string.adding_user)
                .progress(true, 0)
                .cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();
        progressComment = new MaterialDialog.Builder(this)
                .content(R.string.adding_user_comment)
                .progress(true, 0)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();
        // Member actions start disabled and dimmed, and stay so until a lookup reply shows a
        // member.
        invalidateAllOptions();
        add_expand.setImageResource(R.drawable.minus);
        BaseActivity.collapse(mem_detail_lay);
        add_expand_mem.setImageResource(R.drawable.fab_add);

        // Parsed before the first lookup because checkUserAndResolveUser reads the merchant's
        // channels, outlet id and details from it straight away.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        select_server_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // items1 always holds the "Channel" header, so fewer than two entries means the
                // merchant has no channel to choose.
                if (items1.size() < 2)
                    showToast("No channel available");
                else
                    popUpServer();
            }
        });

        chipCloud = findViewById(R.id.chip_cloud);

        segadd = findViewById(R.id.seg_expand);
        customerGValidity.setOnCheckedChangeListener(this);
        customerEtValidity.setOnClickListener(this);
        userList = new ArrayList<>();
        // Null when no multi-account list is stored, in which case userList keeps the empty list
        // created just above.
        userListModel = new Gson().fromJson(App.getString("multi_user_list"), MultiUserModel.class);
        if (userListModel != null) {
            userList = userListModel.multiUserList;
        }

        addCredits.setOnClickListener(this);
        redeemCredits.setOnClickListener(this);
        verifyCode.setOnClickListener(this);
        sendCoupons.setOnClickListener(this);
        inHouse.setOnClickListener(this);
        eWallet.setOnClickListener(this);
        go_Button = findViewById(R.id.go_button);

        dbManager = new DBManager(this);
        // Dismissed by addUserAPICall when an enrollment reply arrives.
        progress = new MaterialDialog.Builder(this)
                .content(R.string.check_user_exit_for_adding)
                .progress(true, 0)
                .cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").build();
        progressSwap = new MaterialDialog.Builder(this)
                .content("Adding Account...")
                .cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0).build();

        // Pressing Done on the keyboard opens the user-details section, closes the membership
        // section and runs the lookup; returning true consumes the action.
        mobileEditNum.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AddUsers.expand(user_detail_lay);
                add_expand.setImageResource(R.drawable.minus);
                BaseActivity.collapse(mem_detail_lay);
                add_expand_mem.setImageResource(R.drawable.fab_add);
                // A number that is not exactly 10 digits is refused here only when it starts with
                // "0"; otherwise it still goes to checkUserAndResolveUser, which refuses fewer
                // than 10 digits for country code 91. For example "12345" under 91 passes this
                // step and is refused there.
                if (mobileEditNum.getText().length() != 10) {
                    if (mobileEditNum.getText().toString().trim().startsWith("0"))
                        Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();
                    else {
                        fromHome = false;
                        checkUserAndResolveUser(mobileEditNum.getText().toString().trim());
                    }
                } else {
                    fromHome = false;
                    checkUserAndResolveUser(mobileEditNum.getText().toString().trim());
                }
                return true;
            }
            return false;
        });


        feedback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedback();
            }
        });
        tag_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Looks a number up automatically as soon as it reaches 10 digits while the picker shows
        // India; other countries need Done or the Go button.
        mobileEditNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A successful lookup clears this field, which fires this watcher again with
                // length 0 and so starts no second lookup.
                if (s.length() == 10) {
                    if (countryCodePicker.getSelectedCountryName().equals("India")) {
                        fromHome = false;
                        checkUserAndResolveUser(mobileEditNum.getText().toString().trim());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        expand_userdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandView(user_detail_lay, add_expand);
            }
        });
        expand_memberdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandView(mem_detail_lay, add_expand_mem);
            }
        });
        take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A known non-member (is_exist "No") cannot set a photo; for an unknown number
                // allData is a fresh CheckUserRes and its is_exist value decides.
                if (allData.is_exist.equalsIgnoreCase("No")) {
                    showToast("Only for members");
                } else {
                    pickImage();
                }
            }
        });
        go_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting count makes the radio-group updates during the next putAllDataUser
                // count as programmatic, not as user edits.
                count = 0;
                AddUsers.expand(user_detail_lay);
                add_expand.setImageResource(R.drawable.minus);
                BaseActivity.collapse(mem_detail_lay);
                add_expand_mem.setImageResource(R.drawable.fab_add);
                if (mobileEditNum.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Only Indian numbers are length-checked here; other numbers go straight to
                    // the lookup.
                    if (countryCodePicker.getSelectedCountryName().equals("India")) {
                        if (mobileEditNum.getText().length() == 10) {
                            fromHome = false;
                            checkUserAndResolveUser(mobileEditNum.getText().toString().trim());
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        fromHome = false;
                        checkUserAndResolveUser(mobileEditNum.getText().toString().trim());
                    }
                }
            }
        });

        customerCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on a field opens the shared Save bar and records which field it will
                // commit; losing focus closes the bar.
                if (hasFocus) {
                    HomeNew.expand(globelSaveLay);
                    target = 1;
                } else {
                    BaseActivity.collapse(globelSaveLay);
                }
            }
        });
        customerMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPermissionGranted asks for CALL_PHONE when it is missing; the call then starts
                // from onRequestPermissionsResult instead of from here.
                if (isPermissionGranted()) {
                    callAction();
                }
            }
        });
        wappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WhatsApp chat number is "+" followed by the customer's country code and
                // mobile number, with empty message text.
                WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=" + "+" + allData.userinfo.country_code + allData.userinfo.Mobile + "&text=", "", HomeNew2.this);
            }
        });

        membershipNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HomeNew.expand(globelSaveLay);
                    target = 3;
                } else {
                    BaseActivity.collapse(globelSaveLay);
                }
            }
        });
        ivMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivMenuScan.setOnClickListener(this);

        customerAddMember.setOnClickListener(this);
        // Save commits the field chosen by target, then closes the bar, hides the keyboard and
        // clears focus from every editable field, so the next focus sets target again.
        globelSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // solveSaveButton runs before focus is cleared, while target still names the field
                // being edited.
                solveSaveButton();
                BaseActivity.collapse(globelSaveLay);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                customerCommentText.clearFocus();
                membershipNumber.clearFocus();
                tag1.clearFocus();
                tag2.clearFocus();
                tag3.clearFocus();
                tag4.clearFocus();
            }
        });
        globelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.collapse(globelSaveLay);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                customerCommentText.clearFocus();
                membershipNumber.clearFocus();
                tag1.clearFocus();
                tag2.clearFocus();
                tag3.clearFocus();
                tag4.clearFocus();
            }
        });

        customerCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart opens only for an existing member; new numbers and non-members are
                // ignored.
                if (isNewUser || !isMember) {
                    return;
                }

                Intent intent = new Intent(HomeNew2.this, CartListActivity.class);
                intent.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });


        tag1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HomeNew.expand(globelSaveLay);
                    target = 2;
                } else {
                    BaseActivity.collapse(globelSaveLay);
                }
            }
        });
        tag2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HomeNew.expand(globelSaveLay);
                    target = 2;
                } else {
                    BaseActivity.collapse(globelSaveLay);
                }
            }
        });
        tag3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HomeNew.expand(globelSaveLay);
                    target = 2;
                } else {
                    BaseActivity.collapse(globelSaveLay);
                }
            }
        });
        tag4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HomeNew.expand(globelSaveLay);
                    target = 2;
                } else {
                    BaseActivity.collapse(globelSaveLay);
                }
            }
        });

        addRedeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combined add/redeem screen needs both the add-points and redeem-points
                // permissions; if either is missing only a toast is shown.
                if (addPointsPer && redeemPointsPer) {
                    if (isClicked) {
                        return;
                    }
                    clickStop();
                    Intent i2 = new Intent(HomeNew2.this, AddRedeemActivity.class);
                    i2.putExtra("Mobile", mobileNo);
                    i2.putExtra("allData", new Gson().toJson(allData));
                    startActivity(i2);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    Toast.makeText(HomeNew2.this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // No member check here: invalidateAllOptions disables this view for non-members, and a
        // disabled view does not receive clicks.
        profile_membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i2 = new Intent(HomeNew2.this, MemberShipListActivity.class);
                i2.putExtra("Mobile", mobileNo);
                i2.putExtra("allData", new Gson().toJson(allData));
                startActivity(i2);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        itemList = new ArrayList<>();


        editMem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicked) {
                    return;
                }
                clickStop();
                // A new number has no profile to edit yet: its details go to the registration form.
                Intent i = new Intent(HomeNew2.this, isNewUser ? RegisterUserActivity.class : EditProfileNew.class);
                i.putExtra("KEY_INPUT_USER", new Gson().toJson(allData));
                i.putExtra("mobile", isNewUser ? mobileNo : allData.userinfo.Mobile);
                i.putExtra("Country", countryCodePicker.getSelectedCountryName());
                // A new member is registered and looked up under the code picked for the number.
                if (isNewUser) i.putExtra("Country_code", countryCodePicker.getSelectedCountryCode());
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        customerReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rewards open only for an existing member, and the debounce also applies.
                if (isNewUser || !isMember) {
                    return;
                }
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent intent = new Intent(HomeNew2.this, RewardListActivity.class);
                intent.putExtra("allData", new Gson().toJson(allData));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // The member's rewards-redeemed count opens the reward menu (RewardNewListActivity).
        customerRewardsRedeemed.setOnClickListener(view -> {
            if (isNewUser || !isMember || isClicked) {
                return;
            }
            clickStop();
            Intent intent = new Intent(HomeNew2.this, RewardNewListActivity.class);
            intent.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData));
            startActivity(intent);
        });

        in_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewUser || !isMember) {
                    return;
                }
                // Queue type codes: "1" in-house, "2" waiting, "3" booking; checkExistInGms picks
                // the flow from the customer's current queue entries.
                checkExistInGms("1");
            }
        });
        in_waiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewUser || !isMember) {
                    return;
                }
                checkExistInGms("2");
            }
        });
        in_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewUser || !isMember) {
                    return;
                }
                checkExistInGms("3");
            }
        });

        // First lookup with the number passed by the launching screen; fromHome is still true, so
        // the country code also comes from the intent.
        checkUserAndResolveUser(getIntent().getStringExtra("mobNo"));
        // putAllDataUser reads loginModel, which only setAllData assigns; Retrofit delivers the
        // lookup reply on the main thread after onCreate returns, so this call is in place before
        // the reply is drawn.
        setAllData();

        findViewById(R.id.see_more_tag_view).setOnClickListener(v -> {
            // Each tap on "see more" lets the tag view show two more lines, then redraws it from
            // the current itemListTag.
            tagView.maxLines = tagView.maxLines + 2;
            setTagViewContents(itemListTag);
        });

        // Feedback forms are fetched once per screen; the form picker and the field toggles in the
        // feedback dialog depend on this reply.
        getFeedbackFormData();
        changeForGalaxy();
    }

    /**
     * Asks the server for the customer's current OTP under this merchant and shows it in a dialog;
     * an error body shows the server message, and a non-success HTTP status only hides the
     * progress dialog.
     */
    private void getOtpApi() {
        showDialog(this, "Getting otp...");
        new ApiManager("https://whitelabel.loyaltyapp.example/").service
                .getOtpUserWise(merchantDetails.getUserDetails().merchantID, allData.userinfo.id.toString())
                .enqueue(new Callback<MyBaseModel<OTPModel>>() {
                    @Override
                    public void onResponse(Call<MyBaseModel<OTPModel>> call, Response<MyBaseModel<OTPModel>> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            if (!response.body().error) {
                                showOtp(response.body().data.otp);
                            } else {
                                showToast(response.body().message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MyBaseModel<OTPModel>> call, Throwable t) {
                        hideDialog();
                        showApiFailure();
                    }
                });
    }

    /**
     * Shows the OTP with a Copy button that puts the same sentence on the clipboard as plain text;
     * the negative button just closes the dialog.
     */
    private void showOtp(String otp) {
        new AlertDialog.Builder(this)
                .setTitle("OTP Report")
                .setMessage("OTP for " + allData.userinfo.Mobile + " is " + otp)
                .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", "OTP for " + allData.userinfo.Mobile + " is " + otp);
                        clipboard.setPrimaryClip(clip);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Disables every member-only control and dims it to alpha 0.2; queue, feedback, membership,
     * SMS-check and passbook buttons are covered as well as the editable fields.
     */
    public void invalidateAllOptions() {
        rwd_lay.setVisibility(View.GONE);
        addCredits.setEnabled(false);
        user_detail_lay.setEnabled(false);
        redeemCredits.setEnabled(false);
        // The edit button is made unclickable rather than disabled; the new-number branch of
        // putAllDataUser sets it clickable again so a new number can reach registration.
        editMem.setClickable(false);
        expand_segment.setEnabled(false);
        user_detail_lay.setAlpha(0.2f);
        other_profile.setVisibility(View.GONE);
        verifyCode.setEnabled(false);
        sendCoupons.setEnabled(false);
        eWallet.setEnabled(false);
        inHouse.setEnabled(false);
        in_booking.setEnabled(false);
        in_booking.setAlpha(0.2f);
        customerGValidity.setEnabled(false);
        membershipNumber.setEnabled(false);
        commentLay.setEnabled(false);
        customerMobile.setEnabled(false);
        wappButton.setEnabled(false);
        customerAddTag.setEnabled(false);
        customerCommentText.setEnabled(false);
        tag1.setEnabled(false);
        tag2.setEnabled(false);
        tag3.setEnabled(false);
        tag4.setEnabled(false);
        customerEtValidity.setEnabled(false);
        customerGbCustom.setEnabled(false);
        customerGbUnlimited.setEnabled(false);
        take_pic.setVisibility(View.GONE);
        in_waiting.setEnabled(false);
        in_house.setEnabled(false);
        profile_sms_check.setEnabled(false);
        profile_sms_check.setAlpha(0.2f);
        in_house.setAlpha(0.2f);
        in_waiting.setAlpha(0.2f);
        feedback_button.setAlpha(0.2f);
        feedback_button.setEnabled(false);
        customerReward.setEnabled(false);
        // The reward icon is greyed along with the rest; setRewardIconColor later clears the tint
        // when the member can afford an active reward.
        ImageViewCompat.setImageTintList(customerReward, csl);
        profile_membership.setEnabled(false);
        profile_membership.setAlpha(0.2f);
        addRedeemButton.setEnabled(false);
        memValTxt.setEnabled(false);
        valiTilTxt.setEnabled(false);
        memNumTxt.setEnabled(false);
        noteTxt.setEnabled(false);
        tagTxt.setEnabled(false);
        addCredits.setAlpha(0.2f);
        redeemCredits.setAlpha(0.2f);
        verifyCode.setAlpha(0.2f);
        sendCoupons.setAlpha(0.2f);
        eWallet.setAlpha(0.2f);
        inHouse.setAlpha(0.2f);
        customerGValidity.setAlpha(0.2f);
        membershipNumber.setAlpha(0.2f);
        customerAddTag.setAlpha(0.2f);
        customerCommentText.setAlpha(0.2f);
        tag1.setAlpha(0.2f);
        tag2.setAlpha(0.2f);
        tag3.setAlpha(0.2f);
        tag4.setAlpha(0.2f);
        customerEtValidity.setAlpha(0.2f);
        // The two validity radio buttons are dimmed only to 0.8, unlike the 0.2 used for the other
        // controls.
        customerGbCustom.setAlpha(0.8f);
        customerGbUnlimited.setAlpha(0.8f);
        memValTxt.setAlpha(0.2f);
        valiTilTxt.setAlpha(0.2f);
        memNumTxt.setAlpha(0.2f);
        noteTxt.setAlpha(0.2f);
        tagTxt.setAlpha(0.2f);
        customerReward.setAlpha(0.2f);
        addRedeemButton.setAlpha(0.2f);
        profile_passbook.setAlpha(0.2f);
        profile_passbook.setEnabled(false);
        changeForGalaxy();

    }

    /**
     * Re-enables the member controls. Membership, queue and feedback buttons also depend on the
     * merchant's permissions, so they can stay hidden or dimmed for a member.
     */
    public void validateAllOptions() {
        other_profile.setVisibility(View.VISIBLE);
        addCredits.setEnabled(true);
        expand_segment.setEnabled(true);
        expand_userdetails.setEnabled(true);
        rwd_lay.setVisibility(View.VISIBLE);
        redeemCredits.setEnabled(true);
        customerMobile.setEnabled(true);
        wappButton.setEnabled(true);
        editMem.setClickable(true);
        verifyCode.setEnabled(true);
        sendCoupons.setEnabled(true);
        eWallet.setEnabled(true);
        inHouse.setEnabled(true);
        in_booking.setEnabled(true);
        in_booking.setAlpha(1.0f);
        user_detail_lay.setAlpha(1.0f);
        customerGValidity.setEnabled(true);
        membershipNumber.setEnabled(true);
        commentLay.setEnabled(true);
        customerAddTag.setEnabled(true);
        customerCommentText.setEnabled(true);
        tag1.setEnabled(true);
        tag2.setEnabled(true);
        tag3.setEnabled(true);
        tag4.setEnabled(true);
        customerEtValidity.setEnabled(true);
        customerGbCustom.setEnabled(true);
        customerGbUnlimited.setEnabled(true);
        take_pic.setVisibility(View.VISIBLE);
        profile_sms_check.setEnabled(true);
        profile_sms_check.setAlpha(1.0f);
        profile_membership.setEnabled(true);
        profile_membership.setAlpha(1.0f);
        // Permissions are tested by serializing the permission object to JSON and searching the
        // text, so a key or value containing "membership_package_permission" anywhere is enough to
        // show the membership button.
        profile_membership.setVisibility(new Gson().toJson(merchantDetails.details.permission).contains("membership_package_permission") ? View.VISIBLE : View.GONE);
        in_house.setEnabled(new Gson().toJson(merchantDetails.details.permission).contains("qms"));
        in_house.setAlpha(new Gson().toJson(merchantDetails.details.permission).contains("qms") ? 1.0f : 0.2f);
        in_waiting.setEnabled(new Gson().toJson(merchantDetails.details.permission).contains("qms"));
        in_waiting.setAlpha(new Gson().toJson(merchantDetails.details.permission).contains("qms") ? 1.0f : 0.2f);
        in_booking.setEnabled(new Gson().toJson(merchantDetails.details.permission).contains("qms"));
        in_booking.setAlpha(new Gson().toJson(merchantDetails.details.permission).contains("qms") ? 1.0f : 0.2f);
        // Feedback needs both a "feedback" entry in the permission JSON and feedback_permission
        // equal to 1; otherwise the button stays dimmed and disabled.
        if (new Gson().toJson(merchantDetails.details.permission).contains("feedback") && merchantDetails.details.feedback_permission == 1) {
            feedback_button.setAlpha(1.0f);
            feedback_button.setEnabled(true);
        } else {
            feedback_button.setAlpha(0.2f);
            feedback_button.setEnabled(false);
        }
        memValTxt.setEnabled(true);
        valiTilTxt.setEnabled(true);
        memNumTxt.setEnabled(true);
        noteTxt.setEnabled(true);
        tagTxt.setEnabled(true);
        customerReward.setEnabled(true);
        addRedeemButton.setEnabled(true);
        profile_passbook.setEnabled(true);
        addCredits.setAlpha(1.0f);
        redeemCredits.setAlpha(1.0f);
        verifyCode.setAlpha(1.0f);
        sendCoupons.setAlpha(1.0f);
        eWallet.setAlpha(1.0f);
        inHouse.setAlpha(1.0f);
        customerGValidity.setAlpha(1.0f);
        membershipNumber.setAlpha(1.0f);
        customerAddTag.setAlpha(1.0f);
        customerCommentText.setAlpha(1.0f);
        tag1.setAlpha(1.0f);
        tag2.setAlpha(1.0f);
        tag3.setAlpha(1.0f);
        tag4.setAlpha(1.0f);
        customerEtValidity.setAlpha(1.0f);
        customerGbCustom.setAlpha(1.0f);
        customerGbUnlimited.setAlpha(1.0f);
        memValTxt.setAlpha(1.0f);
        valiTilTxt.setAlpha(1.0f);
        memNumTxt.setAlpha(1.0f);
        noteTxt.setAlpha(1.0f);
        tagTxt.setAlpha(1.0f);
        customerReward.setAlpha(1.0f);
        addRedeemButton.setAlpha(1.0f);
        profile_passbook.setAlpha(1.0f);
        changeForGalaxy();
    }

    /**
     * Registers an unknown number with the chosen channel; when the body reports no error it
     * stores the new user id, clears isNewUser and calls addUserAPICall to enroll that user in the
     * loyalty program.
     */
    private void registerMember() {
        showDialog(this, "Adding user to loyalty program...");
        String mobile = getIntent().getStringExtra("mobile");
        HashMap<String, String> params = new HashMap<>();
        // mobileNo is the number from the last lookup; the intent's "mobile" extra read above is
        // not sent.
        params.put("mobile", mobileNo);
        params.put("server", selectItem2);
        new ApiManager().service.getUserRegisterResponse(params).enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // When the body reports an error only the progress dialog is hidden, and the
                    // number stays flagged as new.
                    if (!response.body().error) {
                        isNewUser = false;
                        userId = String.valueOf(response.body().userId);
                        addUserAPICall();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                hideDialog();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Colours only the part after the prefix. With prefix "Last Visit: " (12 characters) and
     * "N/A", the span covers positions 12 to 15.
     */
    public Spannable getColoredString(String prefix, String coloredString, int color) {
        String after = prefix + coloredString;
        Spannable spannable = new SpannableString(after);
        spannable.setSpan(new ForegroundColorSpan(color), prefix.length(), after.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * The picker's earliest date is today, so a validity in the past cannot be picked.
     */
    void showValidityDatePicker() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setInitialDate(new Date())
                .setMinDate(new Date())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        // The field is filled in the display format before saveChangesDialog
                        // checks it; selectedDate is set right after, which is before the user can
                        // answer the prompt, so YES sends the new date.
                        customerEtValidity.setText(sdf.format(date));
                        saveChangesDialog();
                        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    }
                }).build()
                .show();
    }

    /**
     * Asks before saving card changes. YES sends them only for a member; NO throws the edits away
     * by redrawing from allData.
     */
    public void saveChangesDialog() {
        // With custom validity checked, an empty field or one still holding the "0000" placeholder
        // stops here with a toast and no prompt.
        if (customerGbCustom.isChecked())
            if (customerEtValidity.getText().toString().isEmpty() || customerEtValidity.getText().toString().contains("0000")) {
                Toast.makeText(getApplicationContext(), "Please provide card validity", Toast.LENGTH_SHORT).show();
                return;
            }

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content("Do you want to save the changes you made?")
                .positiveText("YES")
                .negativeText("NO")
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        if (isMember) {
                            updateUserDetails();
                        } else
                            Toast.makeText(getApplicationContext(), "Add the user first", Toast.LENGTH_SHORT).show();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // count is reset before the redraw, so the radio-group updates inside
                        // putAllDataUser do not reopen this dialog.
                        dialog.cancel();
                        count = 0;
                        isDataChanged = false;
                        putAllDataUser();
                    }
                }).build();
        dialog.show();
    }

    /**
     * This sends the current membership number and selectedDate. Only after the server accepts
     * them does the in-memory card copy take the new values. The "updated" toast appears only when
     * the body reports no error.
     */
    private void updateUserDetails() {
        // The membership number is read and trimmed at the moment of sending.
        membershipNo = membershipNumber.getText().toString().trim();
        // Sends the customer id, the merchant id, the membership number and selectedDate in
        // yyyy-MM-dd.
        new ApiManager().service.updateUserValidity(allData.userinfo.id, dbManager.getMerchantID(),
                membershipNo, selectedDate).enqueue(new Callback<RedemptionModel>() {
            @Override
            public void onResponse(Call<RedemptionModel> call, Response<RedemptionModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        allData.cardinfo.member_id = membershipNumber.getText().toString().trim();
                        allData.cardinfo.user_validity = selectedDate;
                        Toast.makeText(getApplicationContext(), "Membership details updated.", Toast.LENGTH_SHORT).show();
                        isDataChanged = false;
                    } else
                        Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<RedemptionModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Opens the scanner and raises toBeRefreshed so that onResume reloads the current customer on
     * return.
     */
    public void showScanner() {
        Log.e("Scan Working", "Yes");
        Intent i = new Intent(HomeNew2.this, ScanActivity.class);
        toBeRefreshed = true;
        startActivity(i);
    }

    /**
     * Colours the cart icon when the customer holds any active cart reward or token, and greys it
     * otherwise. Rewards are checked first, then tokens only if no reward qualified; the first
     * entry whose daystatus and timestatus are both not "invalid" clears the tint and ends the
     * scan. With two empty lists no tint is set and the icon keeps its earlier state.
     */
    private void cartIconColorSet() {
        // Cleared before the request and set only when an active cart reward is found; a
        // qualifying token does not set it.
        ishaveReward = false;
        new ApiManager().service.getCastomerCartList(dbManager.getMerchantID(),
                allData.userinfo.id).enqueue(new Callback<CartList>() {
            @Override
            public void onResponse(Call<CartList> call, Response<CartList> response) {
                if (response.isSuccessful()) {
                    cartList = response.body();
                    if (!cartList.error) {
                        if (cartList.response.rewards.size() > 0) {
                            for (int i = 0; i < cartList.response.rewards.size(); i++) {
                                margeListCArt = cartList.response.rewards.get(i);
                                // An "invalid" day or time status greys the icon, but the loop
                                // keeps going, so with entries [invalid, valid] the icon is greyed
                                // and then cleared.
                                if (!margeListCArt.daystatus.equals("invalid")) {
                                    if (!margeListCArt.timestatus.equals("invalid")) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            customerCart.setImageTintList(null);
                                        }
                                        ishaveReward = true;
                                        return;
                                    } else
                                        ImageViewCompat.setImageTintList(customerCart, csl);
                                } else
                                    ImageViewCompat.setImageTintList(customerCart, csl);
                            }
                        }
                        // Tokens are scanned only when no reward qualified.
                        if (!ishaveReward) {
                            if (cartList.response.tokens.size() > 0) {
                                for (int i = 0; i < cartList.response.tokens.size(); i++) {
                                    margeListCArt = cartList.response.tokens.get(i);
                                    if (!margeListCArt.daystatus.equals("invalid")) {
                                        if (!margeListCArt.timestatus.equals("invalid")) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                customerCart.setImageTintList(null);
                                            }
                                            return;
                                        } else
                                            ImageViewCompat.setImageTintList(customerCart, csl);
                                    } else
                                        ImageViewCompat.setImageTintList(customerCart, csl);
                                }
                            }
                        }
                    } else
                        ImageViewCompat.setImageTintList(customerCart, csl);
                } else
                    ImageViewCompat.setImageTintList(customerCart, csl);
            }

            @Override
            public void onFailure(Call<CartList> call, Throwable t) {
                ImageViewCompat.setImageTintList(customerCart, csl);
            }
        });
    }

    /**
     * Fetches the merchant's reward list and colours the reward icon when the member's current
     * balance reaches at least one reward whose time and day status are both not "invalid";
     * otherwise it greys the icon.
     */
    public void setRewardIconColor() {
        new ApiManager().service.getRewardList(dbManager.getMerchantID()).enqueue(new Callback<ReawrdsListModel>() {
            @Override
            public void onResponse(Call<ReawrdsListModel> call, Response<ReawrdsListModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // Rewards are walked in reply order; the first affordable and active one
                        // clears the tint and returns. With a balance of 120 and rewards needing
                        // 150 then 100, the first greys the icon and the second clears it.
                        itemList.addAll(response.body().response);
                        if (itemList.size() > 0) {
                            for (int i = 0; i < itemList.size(); i++) {
                                LoyaltyStructure structure = itemList.get(i);
                                // current_points is parsed as a double here, so a decimal
                                // balance such as "10.5" is compared as it is.
                                Double current_poitns = Double.parseDouble(allData.cardinfo.current_points);
                                // Reward points are parsed as a whole number, so a points value
                                // such as "50.5" raises NumberFormatException inside the callback.
                                int points = Integer.parseInt(structure.getPoints());
                                if (current_poitns >= points) {
                                    if (!structure.timestatus.equals("invalid")) {
                                        if (!structure.daystatus.equals("invalid")) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                customerReward.setImageTintList(null);
                                            }
                                            return;
                                        } else
                                            ImageViewCompat.setImageTintList(customerReward, csl);
                                    } else
                                        ImageViewCompat.setImageTintList(customerReward, csl);
                                } else
                                    ImageViewCompat.setImageTintList(customerReward, csl);
                            }
                        }
                    } else
                        ImageViewCompat.setImageTintList(customerReward, csl);
                } else
                    ImageViewCompat.setImageTintList(customerReward, csl);
            }

            @Override
            public void onFailure(Call<ReawrdsListModel> call, Throwable t) {
                ImageViewCompat.setImageTintList(customerReward, csl);
            }
        });
    }

    /**
     * Encodes the string as a square QR image in black on white with high error correction, then
     * shows it in the QR fragment; if encoding fails only an error toast is shown.
     */
    void generateQR(String b) {
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int smallerDimension = Math.min(displaymetrics.heightPixels, displaymetrics.widthPixels);
            // The QR side is two thirds of the smaller screen side; on a 1080 x 1920 display that
            // is 1080 * 2 / 3 = 720 pixels.
            smallerDimension = smallerDimension * 2 / 3;

            qrImageBitmap =
                    new QrGenerator.Builder().content(b
                    ).qrSize(smallerDimension)
                            .margin(2)
                            .color(0xFF000000)
                            .bgColor(0xFFFFFFFF)
                            .ecc(ErrorCorrectionLevel.H)
                            .encode();

            new QRShowFrag().show(getSupportFragmentManager(), "show_qr");
        } catch (WriterException e) {
            Toast.makeText(getApplicationContext(), R.string.error_gen_qr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches the shared Save button by target; a target of 0, before any field has had focus,
     * saves nothing.
     */
    public void solveSaveButton() {
        if (target == 1) {
            commentSave();
        }
        if (target == 2) {
            tagSave();
        }
        if (target == 3) {
            updateUserDetails();
        }
    }

    /**
     * Saves the comment text to the server; on success it is copied into
     * allData.cardinfo.temp_feedback so later redraws keep it.
     */
    private void commentSave() {
        String comment = customerCommentText.getText().toString().trim();
        new ApiManager().service.getCommentFeedback(dbManager.getMerchantID(), allData.userinfo.id, comment).enqueue(new Callback<CommentFeedbackModel>() {
            @Override
            public void onResponse(Call<CommentFeedbackModel> call, Response<CommentFeedbackModel> response) {
                CommentFeedbackModel model = response.body();
                progressComment.dismiss();
                // A null body, as Retrofit gives for a non-success status, is reported as an error
                // rather than read.
                if (model == null) {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!model.error) {
                    Toast.makeText(getApplicationContext(), "Membership details updated.", Toast.LENGTH_SHORT).show();
                    allData.cardinfo.temp_feedback = comment;
                    customerCommentText.setText(comment);
                } else {
                    Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommentFeedbackModel> call, Throwable t) {
                progressComment.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the four tag fields as one comma-separated string and, on any success status, copies
     * it into allData.userinfo.tag.
     */
    private void tagSave() {
        // Empty fields keep their place: "vip" with three empty fields becomes "vip,,,". On redraw
        // String.split drops trailing empty strings, so only tag1 gets a value back.
        String uploadTag = tag1.getText().toString().trim() + "," + tag2.getText().toString().trim() + "," + tag3.getText().toString().trim() + "," + tag4.getText().toString().trim();
        new ApiManager().service.saveTag(allData.userinfo.id, dbManager.getMerchantID(), uploadTag).enqueue(new Callback<com.valteto.merchant.models.TagModel>() {
            @Override
            public void onResponse(Call<com.valteto.merchant.models.TagModel> call, Response<com.valteto.merchant.models.TagModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Membership details updated.", Toast.LENGTH_SHORT).show();
                    allData.userinfo.tag = uploadTag;
                }
            }

            @Override
            public void onFailure(Call<com.valteto.merchant.models.TagModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies merchant settings to the screen: the country pickers, the employee flag, the
     * permission flags and the credit/stamp wording. Which add/redeem option is shown depends on
     * the loyalty type and on the combo and slab settings.
     */
    public void setAllData() {
        // Re-parsed from the default shared preferences; the parsed object also becomes
        // loginModel.
        merchantDetails = loginModel = new Gson().fromJson(prefs.getString("user_data_valteto", ""), UserLogin.class);
        toolbarTitle.setText(dbManager.getBusinessName());
        // Both country pickers start on the merchant's country; the code is parsed as an integer,
        // so it has to be numeric text.
        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        countryCodePicker2.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        // Employee accounts raise the static HomeNew.isEmployee flag.
        if (loginModel.getUserDetails().type.equals("Employee"))
            HomeNew.isEmployee = true;
        else
            HomeNew.isEmployee = false;
        String loyaltyType = dbManager.getLoyaltyType();
        addPointsPer = dbManager.verifyPermissions("addpoints");
        verifyCodePer = dbManager.verifyPermissions("verifycuponcode");
        checkDetPer = dbManager.verifyPermissions("checkuserdetails");
        loyaltyReqPer = dbManager.verifyPermissions("loyalityrequest");
        redeemPointsPer = dbManager.verifyPermissions("redeempoints");
        eWalletPer = dbManager.verifyPermissions("ewallet");

        // Stamp programs relabel the buttons to stamps; other programs use credit wording.
        if (loyaltyType.equals("Stamp")) {
            addRedeemButton.setVisibility(View.GONE);
            addCreditBtnTxt.setText("Add Stamps");
            redeemCreditBtnTxt.setText("Redeem Stamps");
        } else {
            if (loginModel.details.comboPermission.equals("Yes")) {
                addRedeemButton.setVisibility(View.VISIBLE);
            } else
                addRedeemButton.setVisibility(View.GONE);
            addCreditBtnTxt.setText("Add Credits");
            redeemCreditBtnTxt.setText("Redeem Credits");
        }

        // This last check decides the add/redeem button in every case: it is visible only when
        // comboPermission is "Yes" and slab_based is "No", so a Stamp program with those settings
        // shows it even though the Stamp branch hid it.
        if (merchantDetails.details.comboPermission.equals("Yes") && merchantDetails.details.slab_based.equals("No"))
            addRedeemButton.setVisibility(View.VISIBLE);
        else
            addRedeemButton.setVisibility(View.GONE);

    }

    /**
     * Reacts to the validity radio group. Choosing unlimited stores the fixed lifetime date and,
     * for user edits, asks to save; choosing custom shows the date input and, for user edits,
     * clears it and waits for a date to be picked.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.customer_gbUnlimited:
                // This fixed date is the lifetime marker: putAllDataUser shows "Lifetime" when the
                // stored validity contains its year.
                selectedDate = "2027-01-01";
                // count is 0 while putAllDataUser sets the group itself, so only changes made
                // after drawing are treated as edits.
                if (count > 0) {
                    isDataChanged = true;
                    saveChangesDialog();
                }
                lifetimeValidityInputLay.setVisibility(View.GONE);
                break;
            case R.id.customer_gbCustom:
                lifetimeValidityInputLay.setVisibility(View.VISIBLE);
                if (count > 0) {
                    isDataChanged = true;
                    // The save prompt for a custom validity comes from showValidityDatePicker once
                    // a date is chosen.
                    customerEtValidity.setText("");
                    customerEtValidity.setHint("DD-MM-YYYY");
                }
                break;
        }
    }

    /**
     * Looks a customer up by number and redraws the screen from the reply. It resets the channel
     * choice, refuses Indian numbers that are too short or start with 0, and sends merchant,
     * number, outlet and country code. A known customer replaces allData, an is_exist "new" reply
     * switches to new-number mode, and any other error shows the server text.
     */
    void checkUserAndResolveUser(String uniqueID) {
        selectItem2 = "";
        selectSErver.setText("");
        items1.clear();
        CityList cityList = new CityList();
        cityList.name = "Channel";
        cityList.selected = true;
        // The merchant's channel objects are shared with items1, so their selected flags are
        // cleared here before the header is added as the only selected entry.
        for (int i = 0; i < merchantDetails.details.tag.size(); i++) {
            merchantDetails.details.tag.get(i).selected = false;
        }
        items1.add(cityList);
        items1.addAll(merchantDetails.details.tag);
        String countryCode;

        // The first lookup uses the launching intent's "country" extra; every later one uses the
        // country picker.
        if (fromHome)
            countryCode = getIntent().getStringExtra("country");
        else countryCode = countryCodePicker.getSelectedCountryCode();

        // For code 91, "0123456789" is refused because it starts with 0, and "12345" because it is
        // shorter than 10 digits.
        if (countryCode.equals("91") && (uniqueID.length() < 10 || uniqueID.startsWith("0"))) {
            Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog(this, "Getting user details...");
        // Sends the merchant id, the number, the outlet id and the country code.
        new ApiManager().service.checkUserForAddingToLoyalty(dbManager.getMerchantID(), uniqueID, merchantDetails.details.outletId, countryCode).enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    // The typed number and referral code are cleared on every success status,
                    // whatever the body says.
                    mobileEditNum.setText("");
                    referralCodeEdt.setText("");
                    Log.d("my response", new Gson().toJson(response.body()));
                    if (!response.body().error) {
                        allData = response.body();
                        userId = allData.userinfo.id;
                        mobileNo = uniqueID;
                        mem_detail_lay.setVisibility(View.VISIBLE);
                        customer_refer_lay.setVisibility(View.GONE);
                        isNewUser = false;
                        isDataChanged = false;
                        count = 0;
                        putAllDataUser();
                    } else {
                        // An error with is_exist "new" means the number is unknown: allData
                        // becomes empty, the referral section shows, and userId takes the id from
                        // the reply.
                        if (response.body().is_exist.equals("new")) {
                            allData = new CheckUserRes();
                            mem_detail_lay.setVisibility(View.GONE);
                            customer_refer_lay.setVisibility(View.VISIBLE);
                            isNewUser = true;
                            isMember = false;
                            mobileNo = uniqueID;
                            userId = response.body().userId;
                            count = 0;
                            putAllDataUser();
                        } else {
                            // Any other error body leaves the screen as it was and shows the
                            // server's response text.
                            Toast.makeText(getApplicationContext(), response.body().response, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // putAllDataUser has already set isMember from this reply, so cart and reward
                    // colouring run only for a member.
                    if (!isNewUser && isMember) {
                        cartIconColorSet();
                        setRewardIconColor();
                    }
                    // Tag chips are fetched only when is_exist is exactly "Yes"; otherwise the tag
                    // view and "see more" are hidden.
                    if (response.body().is_exist.equals("Yes")) {
                        getCustomerTags();
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                        findViewById(R.id.see_more_tag_view).setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<CheckUserRes> call, Throwable t) {
                hideDialog();
                t.getMessage();
                t.getLocalizedMessage();
                t.getCause();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws allData on the screen. An existing non-member (is_exist "No") gets placeholders and
     * locked actions, a member gets card, stats, validity and tags with actions unlocked, and a
     * new number gets placeholders with only edit and add enabled. It then sets the last-updated
     * line and, for existing customers, raises count.
     */
    private void putAllDataUser() {
        userview.setVisibility(View.VISIBLE);
        // The OTP button shows only for a "Merchant" account looking at an existing member.
        otpBtn.setVisibility(merchantDetails.details.type.equals("Merchant") && allData.is_exist.equalsIgnoreCase("Yes") ? View.VISIBLE : View.GONE);
        if (!isNewUser) {
            // Image paths without an http or https scheme are treated as relative and prefixed
            // with the site base; Glide shows the placeholder while loading.
            String imageUrl = (!allData.userinfo.image.startsWith("http://") && !allData.userinfo.image.startsWith("https://"))
                    ? "https://www.loyaltyapp.example/" + allData.userinfo.image : allData.userinfo.image;
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(profileImageCustomer);
            // The photo label reads "Add Photo" when the stored image path is empty and "Update
            // Photo" otherwise.
            if (allData.userinfo.image.equals(""))
                photo_txt.setText("Add Photo");
            else
                photo_txt.setText("Update Photo");

            Log.e("This is image url", "https://www.loyaltyapp.example/" + allData.userinfo.image);

            // A dnd_status of "1" shows the do-not-disturb marker.
            if (allData.userinfo.dnd_status.equals("1"))
                dndLay.setVisibility(View.VISIBLE);
            else
                dndLay.setVisibility(View.GONE);

            // Known customer who is not a member: the referral section replaces the membership
            // section and every stat shows N/A.
            if (allData.is_exist.equalsIgnoreCase("No")) {
                mem_detail_lay.setVisibility(View.GONE);
                customer_refer_lay.setVisibility(View.VISIBLE);
                customerCardType.setVisibility(View.GONE);
                // The referral code field shows only when the merchant's sharecode permission is
                // "Yes".
                if (loginModel.details.sharecode_permission.equals("Yes"))
                    referralCodeEdt.setVisibility(View.VISIBLE);
                else
                    referralCodeEdt.setVisibility(View.GONE);
                isMember = false;
                invalidateAllOptions();
                customerAddMember.setVisibility(View.VISIBLE);
                customerCardType.setVisibility(View.GONE);
                customerAddMember.setText("Add Member");
                // A non-empty name fills both the header and the editable name used by
                // addUserAPICall; otherwise the header shows N/A and the field is left empty.
                if (!allData.userinfo.Name.isEmpty() && !allData.userinfo.Name.equals("")) {
                    customerName.setText(allData.userinfo.Name);
                    customerName2.setText(allData.userinfo.Name);
                } else {
                    customerName.setText("N/A");
                    customerName2.setText("");
                }
                customerLifetime.setText(getColoredString("Member Lifetime: ", "N/A", Color.BLACK));
                customerLastVisit.setText(getColoredString("Last Visit: ", "N/A", Color.BLACK));
                customerTotalBillings.setText(getColoredString("Total Billing: ", "N/A", Color.BLACK));
                customerRewardsRedeemed.setText(getColoredString("Rewards Redeemed: ", "N/A", Color.BLACK));
                customerCommentText.setText("");
                membershipNumber.setText("");
                customerEtValidity.setText("");
                customerTotalVisits.setText(getColoredString("No. of Bills: ", "N/A", Color.BLACK));
                customerRewardUsed.setText(getColoredString("Rewards Used: ", "N/A", Color.BLACK));
                customerCouponUsed.setText(getColoredString("Coupons Used: ", "N/A", Color.BLACK));

                if (dbManager.getLoyaltyType().equals("Stamp")) {
                    customerCredit.setText(getColoredString("Stamps Balance: ", "N/A", Color.BLACK));
                } else {
                    customerCredit.setText(getColoredString("Credit Balance: ", "N/A", Color.BLACK));
                }
                tag1.setText("");
                tag2.setText("");
                tag3.setText("");
                tag4.setText("");
            } else {
                // Any is_exist other than "No" is drawn as a member.
                isMember = true;
                referralCodeEdt.setVisibility(View.GONE);
                mem_detail_lay.setVisibility(View.VISIBLE);
                customer_refer_lay.setVisibility(View.GONE);
                // Platinum, Gold and Silver get their own badge; any other card type hides the
                // badge.
                if (allData.cardinfo.card_type.equals("Platinum")) {
                    customerCardType.setVisibility(View.VISIBLE);
                    customerCardType.setBackgroundResource(R.drawable.rectangular_platinum);
                    customerCardType.setText("PLATINUM MEMBER");
                } else if (allData.cardinfo.card_type.equals("Gold")) {
                    customerCardType.setVisibility(View.VISIBLE);
                    customerCardType.setBackgroundResource(R.drawable.rectangular_gold);
                    customerCardType.setText("GOLD MEMBER");
                } else if (allData.cardinfo.card_type.equals("Silver")) {
                    customerCardType.setVisibility(View.VISIBLE);
                    customerCardType.setBackgroundResource(R.drawable.rectangular_silver);
                    customerCardType.setText("SILVER MEMBER");
                } else {
                    customerCardType.setVisibility(View.GONE);
                }
                // Unlocks the member actions before the fields are filled in.
                validateAllOptions();
                customerAddMember.setVisibility(View.GONE);


                String[] tags2 = new String[allData.customer_tag.size()];
                if (allData.userinfo.Name.equals("") || allData.userinfo.Name.isEmpty()) {
                    customerName.setText("N/A");
                    customerName2.setText("");
                } else {
                    customerName.setText(allData.userinfo.Name);
                    customerName2.setText(allData.userinfo.Name);
                }
                if (dbManager.getLoyaltyType().equals("Stamp")) {
                    // A stamp balance is parsed as a whole number, while a credit balance is
                    // parsed as a double and rounded before formatting, so "10.6" shows as 11;
                    // both use en-IN number formatting.
                    customerCredit.setText(getColoredString("Stamps Balance: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Long.parseLong(allData.cardinfo.current_points)), Color.BLACK));
                } else {
                    customerCredit.setText(getColoredString("Credit Balance: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Math.round(Double.parseDouble(allData.cardinfo.current_points))), Color.BLACK));
                }
                // Member lifetime is shown through AddUsers.getTimeAgo applied to the card's
                // creation time.
                customerLifetime.setText(getColoredString("Member Lifetime: ", AddUsers.getTimeAgo(allData.cardinfo.created_at), Color.BLACK));
                // last_visit is expected as yyyy-MM-dd and shown as day, short month and year;
                // selectedDate takes the card's validity only in this branch.
                if (!allData.last_visit.equals("")) {
                    String date = allData.last_visit;
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = null;
                    try {
                        date1 = originalFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    DateFormat targetFormat = new SimpleDateFormat("dd MMM, yyyy");
                    String formattedDate = targetFormat.format(date1);
                    customerLastVisit.setText(getColoredString("Last Visit: ", formattedDate, Color.BLACK));
                    selectedDate = allData.cardinfo.user_validity;
                } else {
                    // With no last visit, unlimited is checked here; the validity check just below
                    // then sets the radio group again.
                    customerGValidity.check(R.id.customer_gbUnlimited);
                    customerLastVisit.setText(getColoredString("Last Visit: ", "N/A", Color.BLACK));
                }
                // A validity containing the lifetime year shows "Lifetime" and checks unlimited;
                // anything else is shown as stored and checks custom. Each check() call fires
                // onCheckedChanged when it changes the selection, which with count at 0 only
                // toggles the input layout and, for unlimited, sets selectedDate.
                if (allData.cardinfo.user_validity.contains("2027")) {
                    customerEtValidity.setText("Lifetime");
                    lifetimeValidityInputLay.setVisibility(View.GONE);
                    customerGValidity.check(R.id.customer_gbUnlimited);
                } else {
                    customerEtValidity.setText(allData.cardinfo.user_validity);
                    lifetimeValidityInputLay.setVisibility(View.VISIBLE);
                    customerGValidity.check(R.id.customer_gbCustom);
                }
                if (allData.cardinfo.member_id.isEmpty())
                    membershipNumber.setText("N/A");
                else
                    membershipNumber.setText(allData.cardinfo.member_id);
                membershipNumber.setText(allData.cardinfo.member_id);
                try {
                    // Totals that fail to parse fall back to 0; for example an empty totalbill
                    // raises NumberFormatException and shows "Total Billing: 0" as plain text
                    // without the coloured span.
                    customerTotalBillings.setText(getColoredString("Total Billing: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Math.round(Double.parseDouble(allData.totalbill))), Color.BLACK));
                } catch (Exception e) {
                    customerTotalBillings.setText("Total Billing: 0");
                }
                try {
                    customerTotalVisits.setText(getColoredString("No. of Bills: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Math.round(Double.parseDouble(allData.total_visits))), Color.BLACK));
                } catch (Exception e) {
                    customerTotalVisits.setText(getColoredString("No. of Bills: ", "0", Color.BLACK));
                }
                try {
                    customerRewardUsed.setText(getColoredString("Rewards Used: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Math.round(Double.parseDouble(allData.rewards_used))), Color.BLACK));
                } catch (Exception e) {
                    customerRewardUsed.setText(getColoredString("Rewards Used: ", "0", Color.BLACK));
                }
                try {
                    // Coupons used is parsed as a whole number, so a value such as "3.0" falls
                    // back to 0.
                    customerCouponUsed.setText(getColoredString("Coupons Used: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(allData.coupons_used)), Color.BLACK));
                } catch (Exception e) {
                    customerCouponUsed.setText(getColoredString("Coupons Used: ", "0", Color.BLACK));
                }
                // Rewards redeemed is shown as it arrives, with no number formatting.
                customerRewardsRedeemed.setText(getColoredString("Rewards Redeemed: ", String.valueOf(allData.totalrewards), Color.BLACK));
                customerCommentText.setText(allData.cardinfo.temp_feedback);
                if (!allData.userinfo.tag.equals("")) {
                    // The stored tags are split on commas into up to four fields; "vip,regular"
                    // fills tag1 with "vip" and tag2 with "regular" and moves the cursor to the
                    // end of each shown value.
                    List<String> items = Arrays.asList(allData.userinfo.tag.split(","));
                    if (items.size() > 0) {
                        tag1.setText(items.get(0));
                    }
                    if (items.size() > 1) {
                        tag2.setVisibility(View.VISIBLE);
                        tag2.setText(items.get(1));
                        tag2.setSelection(items.get(1).length());
                    }
                    if (items.size() > 2) {
                        tag3.setVisibility(View.VISIBLE);
                        tag3.setText(items.get(2));
                        tag3.setSelection(items.get(2).length());
                    }
                    if (items.size() > 3) {
                        tag4.setVisibility(View.VISIBLE);
                        tag4.setText(items.get(3));
                        tag4.setSelection(items.get(3).length());
                    }
                } else {
                    tag1.setText("");
                    tag2.setText("");
                    tag3.setText("");
                    tag4.setText("");
                }
            }
            // Marital status is compared without regard to case; for anyone not married the
            // anniversary row is hidden and "Single" is written.
            if (allData.userinfo.Marital.equalsIgnoreCase("Married")) {
                customerAnniDay.setText("Married");
            } else {
                anniLay.setVisibility(View.INVISIBLE);
                customerAnniDay.setText("Single");
            }
            // The anniversary row is shown only when a date is present, the status is not exactly
            // "Single" and the date does not contain the "0000" placeholder.
            if (!allData.userinfo.anniversary_date.isEmpty() && (!allData.userinfo.anniversary_date.equals("")) && !allData.userinfo.Marital.equals("Single")
                    && !allData.userinfo.anniversary_date.contains("0000")) {
                anniLay.setVisibility(View.VISIBLE);
                customerAnniDay.setText(allData.userinfo.anniversary_date);

            } else
                anniLay.setVisibility(View.INVISIBLE);

            if (allData.userinfo.Email.isEmpty() || allData.userinfo.Email.equals(""))
                customerEmail.setText("N/A");
            else
                customerEmail.setText(allData.userinfo.Email);
            // The mobile number is shown as "+", the country code, "-" and the number.
            if (allData.userinfo.Mobile.isEmpty() || allData.userinfo.Mobile.equals(""))
                customerMobile.setText("N/A");
            else
                customerMobile.setText("+" + allData.userinfo.country_code + "-" + allData.userinfo.Mobile);
            if (allData.userinfo.Gender.isEmpty() || allData.userinfo.Gender.equals(""))
                customerGender.setText("N/A");
            else {
                // Lower-case "male" and "female" are capitalised; any other value is shown as it
                // is.
                if (allData.userinfo.Gender.equals("male")) {
                    customerGender.setText("Male");
                } else if (allData.userinfo.Gender.equals("female")) {
                    customerGender.setText("Female");
                } else {
                    customerGender.setText(allData.userinfo.Gender);
                }
            }
            if (allData.userinfo.Marital.isEmpty() || allData.userinfo.Marital.equals(""))
                customerMarital.setText("N/A");
            else {
                if (allData.userinfo.Marital.equals("single")) {
                    customerMarital.setText("Single");
                } else if (allData.userinfo.Marital.equals("married")) {
                    customerMarital.setText("Married");
                } else {
                    customerMarital.setText(allData.userinfo.Marital);
                }
            }
            if (allData.userinfo.Pincode.isEmpty() || allData.userinfo.Pincode.equals(""))
                customerPincode.setText("N/A");
            else
                customerPincode.setText(allData.userinfo.Pincode);
            // A null DOB leaves the birthday text unchanged; an empty or "0000" date shows N/A.
            if (allData.userinfo.DOB != null) {
                if (allData.userinfo.DOB.equals("") || allData.userinfo.DOB.contains("0000"))
                    customerBirthDay.setText("N/A");
                else
                    customerBirthDay.setText(allData.userinfo.DOB);
            }
            // Raised only after an existing customer is drawn, so later radio changes count as
            // user edits.
            count++;
        } else {
            // New number: actions are locked and every field shows a placeholder.
            invalidateAllOptions();
            // The edit button stays clickable here so the new number can reach the registration
            // form.
            editMem.setClickable(true);
            profileImageCustomer.setImageResource(R.drawable.ic_user_placeholder);
            photo_txt.setText("Add Photo");
            customerAddMember.setVisibility(View.VISIBLE);
            customerCardType.setVisibility(View.GONE);
            customerAddMember.setText("Add Member");
            customerName.setText("N/A");
            customerName2.setText("");
            SpannableString content = new SpannableString(mobileNo);
            phnum = mobileNo;
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            // The header shows the number as it was looked up, without a country code.
            customerMobile.setText(mobileNo);
            customerLifetime.setText(getColoredString("Member Lifetime: ", "N/A", Color.BLACK));
            customerLastVisit.setText(getColoredString("Last Visit: ", "N/A", Color.BLACK));
            customerTotalBillings.setText(getColoredString("Total Billing: ", "N/A", Color.BLACK));
            customerRewardsRedeemed.setText(getColoredString("Rewards Redeemed: ", "N/A", Color.BLACK));
            customerCommentText.setText("");
            membershipNumber.setText("");
            customerEtValidity.setText("");

            if (dbManager.getLoyaltyType().equals("Stamp")) {
                customerCredit.setText(getColoredString("Stamps Balance: ", "N/A", Color.BLACK));
            } else {
                customerCredit.setText(getColoredString("Credit Balance: ", "N/A", Color.BLACK));
            }
            membershipNumber.setText("N/A");
            customerAnniDay.setText("N/A");
            customerEmail.setText("N/A");
            lastUpdated.setText("");
            lastUpdated.setVisibility(View.GONE);

            customerGender.setText("N/A");
            customerMarital.setText("N/A");
            customerPincode.setText("N/A");
            customerBirthDay.setText("N/A");
            customerCardType.setVisibility(View.GONE);

            // The referral field is always shown for a new number, whatever the sharecode
            // permission.
            referralCodeEdt.setVisibility(View.VISIBLE);
            tag1.setText("");
            tag2.setText("");
            tag3.setText("");
            tag4.setText("");
        }
        // Screens opened from insights close the soft keyboard after drawing.
        if (isFromInsight) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }
        // The "last updated" line is hidden for non-members, for a new number (which has no
        // userinfo) and when the formatted timestamp is "-" or empty.
        String timeStamp = isNewUser ? "" : App.getDataTHformat(allData.userinfo.last_updated_on);
        if (timeStamp.equals("-") || timeStamp.equals("") || allData.is_exist.equalsIgnoreCase("No")) {
            lastUpdated.setText("");
            lastUpdated.setVisibility(View.GONE);
        } else {
            lastUpdated.setText("Last updated on " + timeStamp);
            lastUpdated.setVisibility(View.VISIBLE);
        }
        changeForGalaxy();
    }

    /**
     * Opens an 800 ms window in which every guarded handler ignores taps; the reset runs on the
     * handler of the thread that called this.
     */
    void clickStop() {
        isClicked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 800);
    }

    /**
     * Handles the clicks registered with this activity. Permission checks come before the
     * debounce, so a refused tap does not start the 800 ms window; each allowed action opens its
     * screen with allData as JSON.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_add_credits:
                if (!addPointsPer) {
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent addCredits = new Intent(HomeNew2.this, AddPoints.class);
                addCredits.putExtra("Mobile", allData.userinfo.Mobile);
                addCredits.putExtra("allData", new Gson().toJson(allData));
                startActivity(addCredits);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.profile_redeem_credits:
                if (!redeemPointsPer) {
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent redeemCredits = new Intent(HomeNew2.this, RedeemPoints.class);
                redeemCredits.putExtra("Mobile", allData.userinfo.Mobile);
                redeemCredits.putExtra("allData", new Gson().toJson(allData));
                startActivity(redeemCredits);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.profile_verify_code:
                if (!verifyCodePer) {
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent verifyCode = new Intent(HomeNew2.this, VerifyCoupon.class);
                verifyCode.putExtra("Mobile", allData.userinfo.Mobile);
                verifyCode.putExtra("allData", new Gson().toJson(allData));
                startActivity(verifyCode);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.profile_send_coupons:
                // Coupons and check-in open only for a member; there is no permission check for
                // them.
                if (!isMember) {
                    return;
                }
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent sendCoupons = new Intent(HomeNew2.this, TokenSelectorNew.class);
                sendCoupons.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData.userinfo));
                sendCoupons.putExtra("allData", new Gson().toJson(allData));
                startActivity(sendCoupons);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.profile_e_wallet:
                if (!eWalletPer) {
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent eWallet = new Intent(HomeNew2.this, EwalletNew.class);
                eWallet.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData.userinfo));
                eWallet.putExtra("allData", new Gson().toJson(allData));
                eWallet.putExtra("Mobile", allData.userinfo.Mobile);
                startActivity(eWallet);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.profile_in_house:
                if (!isMember) {
                    return;
                }
                if (isClicked) {
                    return;
                }
                clickStop();
                Intent intent = new Intent(HomeNew2.this, CheckIn.class);
                intent.putExtra("allData", new Gson().toJson(allData));
                intent.putExtra("Mobile", allData.userinfo.Mobile);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            // Scan button: opens the scanner and marks the screen for refresh on return.
            case R.id.tvMenuScan:
                showScanner();
                break;
            case R.id.customer_add_member:
                // One button with three roles: register and enroll a new number, enroll a known
                // non-member, or edit a member's profile.
                if (isNewUser) {
                    registerMember();
                } else if (!isMember) {
                    addUserAPICall();
                } else {

                    if (isClicked) {
                        return;
                    }
                    clickStop();
                    Intent i = new Intent(HomeNew2.this, EditProfileNew.class);
                    i.putExtra("KEY_INPUT_USER", new Gson().toJson(allData));
                    i.putExtra("mobile", allData.userinfo.Mobile);
                    i.putExtra("Country", countryCodePicker.getSelectedCountryName());
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
                break;

            // Tapping the validity field opens the date picker instead of the keyboard.
            case R.id.customer_etValidity:
                showValidityDatePicker();
                break;
        }
    }

    /**
     * Loads the segment tags for the current customer with the merchant's id and email; an error
     * body draws nothing, and a failed call shows the API failure message.
     */
    private void getCustomerTags() {
        new ApiManager().service.getUserTags(merchantDetails.getUserDetails().merchantID,
                allData.userinfo.id, merchantDetails.getUserDetails().email)
                .enqueue(new Callback<CustomerTagModel>() {
                    @Override
                    public void onResponse(Call<CustomerTagModel> call, Response<CustomerTagModel> response) {
                        if (response.isSuccessful()) {
                            if (!response.body().error) {
                                setTagViewContents(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerTagModel> call, Throwable t) {
                        showApiFailure();
                    }
                });
    }

    /**
     * Merges the customer's segments (data) and the remaining segments (data2) into one chip list,
     * marks which are selected or locked, sorts it and hands it to the tag view. maxLines goes
     * back to 2, so "see more" starts from two lines again.
     */
    private void setTagViewContents(CustomerTagModel tagModel) {
        tagView.maxLines = 2;
        itemListTag.clear();
        // Indexes below data.size() read from data and the rest from data2; with 3 entries in data
        // and 2 in data2, index 4 reads data2 at 4 - 3 = 1.
        for (int i = 0; i < (tagModel.response.data.size() + tagModel.response.data2.size()); i++) {
            CustomerTagDataModel item = i < tagModel.response.data.size() ? tagModel.response.data.get(i)
                    : tagModel.response.data2.get(i - tagModel.response.data.size());
            TagModel service = new TagModel();
            service.itemTitle = "  " + item.segment_name + "  ";
            service.modelId = item.id;
            // Segments the customer already belongs to start selected.
            service.isItemSelected = i < tagModel.response.data.size();
            // A chip is locked only when it comes from data and its segment_type is not "Members";
            // every chip from data2 stays active.
            service.isInactive = !(item.segment_type.equals("Members") || i >= tagModel.response.data.size());
            service.selectedTextColorId = R.color.selected_color;
            service.selectedDrawableId = R.drawable.tag_selected;
            service.deSelectedDrawableId = R.drawable.tag_deselected;
            service.deSelectedTextColorId = R.color.tag_selected;
            itemListTag.add(service);
        }
        // Active chips come before locked ones, and among active chips selected ones come first;
        // Collections.sort is stable, so equal chips keep their reply order. For data [A Members,
        // B Visits] and data2 [C], the order becomes A, C, B.
        Collections.sort(itemListTag, new Comparator<TagModel>() {
            @Override
            public int compare(TagModel o1, TagModel o2) {
                if (o1.isInactive && !o2.isInactive) {
                    return 1;
                }
                if (!o1.isInactive && o2.isInactive) {
                    return -1;
                }
                if (o1.isItemSelected && !o2.isItemSelected && !o1.isInactive && !o2.isInactive) {
                    return -1; // o1 comes first
                }
                if (!o1.isItemSelected && o2.isItemSelected && !o1.isInactive && !o2.isInactive) {
                    return 1; // o2 comes first
                }
                return 0;
            }
        });
        // The tag view reports chip clicks to onItemClick and the end of layout to allViewsAdded.
        tagView.setOnTagClick(this);
        tagView.setItem(itemListTag);
        tagView.requestLayout();
    }

    /**
     * Redraws the tag view from copies of the given chips with the standard colours and drawables;
     * the copies are what the view shows.
     */
    private void setTagViewContents(List<TagModel> tagList) {
        List<TagModel> list = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            TagModel model = tagList.get(i);
            TagModel tagModel = new TagModel();
            // Titles coming from itemListTag already carry two spaces on each side, so the copies
            // carry four on each side.
            tagModel.itemTitle = "  " + model.itemTitle + "  ";
            tagModel.modelId = model.modelId;
            tagModel.isInactive = model.isInactive;
            tagModel.isItemSelected = model.isItemSelected;
            tagModel.selectedTextColorId = R.color.selected_color;
            tagModel.selectedDrawableId = R.drawable.tag_selected;
            tagModel.deSelectedDrawableId = R.drawable.tag_deselected;
            tagModel.deSelectedTextColorId = R.color.tag_selected;
            list.add(tagModel);
        }
        Collections.sort(itemListTag, new Comparator<TagModel>() {
            @Override
            public int compare(TagModel o1, TagModel o2) {
                if (o1.isInactive && !o2.isInactive) {
                    return 1;
                }
                if (!o1.isInactive && o2.isInactive) {
                    return -1;
                }
                if (o1.isItemSelected && !o2.isItemSelected && !o1.isInactive && !o2.isInactive) {
                    return -1; // o1 comes first
                }
                if (!o1.isItemSelected && o2.isItemSelected && !o1.isInactive && !o2.isInactive) {
                    return 1; // o2 comes first
                }
                return 0;
            }
        });
        tagView.setOnTagClick(this);
        tagView.setItem(list);
        tagView.requestLayout();
    }


    /**
     * Builds a string of 0 to 11 characters, each chosen from the 96 codes starting at the space
     * character (32 to 127).
     */
    public String random() {
        Random r = new Random();
        StringBuilder buf = new StringBuilder();
        int len = r.nextInt(12);
        for (int i = 0; i < len; i++) {
            int h = r.nextInt(96) + ' ';
            buf.append((char) h);
        }
        return buf.toString();
    }

    /**
     * Enrolls userId in the loyalty program with the channel, name, referral code and second
     * picker's country code, then redraws from the reply and loads the member extras. The employee
     * id is the employee's own for an "Employee" account and the merchant id otherwise.
     */
    public void addUserAPICall() {
        // The value sent as the mobile argument is the customer's server id.
        String mobile = userId;
        String employeeID;
        if (dbManager.getType().equals("Employee"))
            employeeID = dbManager.getEmployeeId();
        else
            employeeID = dbManager.getMerchantID();
        // With custom validity checked and no date picked yet, enrollment stops with a toast.
        if (customerGValidity.getCheckedRadioButtonId() == R.id.customer_gbCustom && DEFAULT_DATE.equals(selectedDate)) {
            Toast.makeText(getApplicationContext(), R.string.select_validity_date, Toast.LENGTH_SHORT).show();
            return;
        }

        showDialog(this, "Adding Member...");
        // The fixed lifetime date is sent as validity in every case, and the custom radio choice
        // only gates the request.
        new ApiManager().service.addUserToLoyalty(dbManager.getMerchantID(), dbManager.getEmail(), mobile, employeeID, "2027-01-01", "", referralCodeEdt.getText().toString().trim(), selectItem2, customerName2.getText().toString().trim(), countryCodePicker2.getSelectedCountryCode()).enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    mobileEditNum.setText("");
                    referralCodeEdt.setText("");
                    Log.d("my response", new Gson().toJson(response.body()));
                    progress.dismiss();
                    // On success the reply becomes allData; putAllDataUser then sets isMember,
                    // which the check below reads.
                    if (!response.body().error) {
                        mem_detail_lay.setVisibility(View.VISIBLE);
                        customer_refer_lay.setVisibility(View.GONE);
                        allData = response.body();
                        userId = allData.userinfo.id;
                        mobileNo = allData.userinfo.Mobile;
                        isNewUser = false;
                        isDataChanged = false;
                        count = 0;
                        putAllDataUser();
                        // putAllDataUser has just run, so this checks the membership it set from
                        // the reply.
                        if (!isNewUser && isMember) {
                            cartIconColorSet();
                            setRewardIconColor();
                            getCustomerTags();
                            if ((tagView.getVisibility() == View.GONE) || (tagView.getVisibility() == View.INVISIBLE))
                                tagView.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(getApplicationContext(), "User added successfully", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Opps..! Something went wrong", Toast.LENGTH_SHORT).show();
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CheckUserRes> call, Throwable t) {
                hideDialog();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
        // These resets run as soon as the request is queued, before any reply, so the channel
        // choice is cleared even if enrollment later fails.
        selectItem2 = "";
        selectSErver.setText("");
        itemsServer.clear();
    }

    /**
     * Toggles a section: a GONE section is expanded and its icon set to minus, anything else is
     * collapsed and given the plus icon.
     */
    public void expandView(LinearLayout expandView, ImageView image) {
        ViewAnimator mAnimator = new ViewAnimator();
        if (expandView.getVisibility() == View.GONE) {
            image.setImageResource(R.drawable.minus);
            AddUsers.expand(expandView);
        } else {
            AddUsers.collapse(expandView);
            image.setImageResource(R.drawable.fab_add);
        }
    }

    /**
     * Reloads the multi-account list and, when toBeRefreshed is set, repeats the lookup for the
     * shown customer. If the number was never typed, fromHome is still true and the intent's
     * country code is used again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read again so changes made on other screens are picked up.
        userListModel = new Gson().fromJson(App.getString("multi_user_list"), MultiUserModel.class);
        if (toBeRefreshed) {
            // Unknown numbers are not looked up again; an exception while reading the stored
            // number skips the refresh, and the flag is cleared either way.
            if (!isNewUser) {
                try {
                    String mobNum = allData.userinfo.Mobile;
                    if (!mobNum.equals(null) && !mobNum.equals("")) {
                        checkUserAndResolveUser(mobNum);
                    }
                } catch (Exception e) {

                }
            }

            toBeRefreshed = false;
        }
    }

    /**
     * Channel picker for enrollment: the chosen name goes to the channel box, and getSelectedTag
     * records its id in selectItem2.
     */
    private void popUpServer() {
        PopupList popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedServers) {
                selectSErver.setText(getSelectedTag(selectedServers));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(items1, false, "Select Channel:");
    }

    /**
     * Server picker for feedback. After a choice the services list is rebuilt for the first
     * selected entry: an empty custom_services lists every merchant service, otherwise only the
     * ids in services_id.
     */
    private void popUpServicedBy() {
        PopupList popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedServers) {
                serverBox.setText(getSelectedServer(selectedServers));
                itemsServices.clear();
                tv_services.setText("");
                for (CityList item : selectedServers) {
                    if (item.selected) {
                        // For custom_services "1" and services_id "4,7", only services 4 and 7 are
                        // offered; custom_services must be numeric text when it is not empty.
                        if (item.custom_services.equals("")) {
                            setSelectedservicesList(0, item.services_id);
                        } else {
                            setSelectedservicesList(Integer.parseInt(item.custom_services), item.services_id);
                        }
                        break;
                    }
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServer2, false, "Select Server:");
    }

    /**
     * Table picker for feedback; the box text is built from itemsTable through
     * getSelectedServices, not from the list returned by the popup.
     */
    private void popUpTable() {
        PopupList popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedServers) {
                tableBox.setText(getSelectedServices(itemsTable, false));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsTable, true, "Select Table:");
    }

    /**
     * Form picker for feedback; getSelectedForm also shows or hides the dialog fields that the
     * chosen form uses.
     */
    private void popUpForm() {
        PopupList popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedServers) {
                formbox.setText(getSelectedForm(selectedServers));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsForms, false, "Select Form:");
    }


    /**
     * Returns the name of the first selected channel and stores its id in selectItem2; the
     * "Channel" header or no selection gives "" and leaves no id.
     */
    private String getSelectedTag(List<CityList> taggList) {
        for (CityList item : taggList) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Channel")) {
                    selectItem2 = "";
                    return "";
                } else {
                    selectItem2 = String.valueOf(item.id);
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Joins every selected table into comma lists of names and ids; tables T1 and T2 with ids 3
     * and 5 give "T1,T2" and a selectedTableId of "3,5". Choosing the "Table/Counter" header
     * clears both and returns "".
     */
    private String getSelectedtable(List<CityList> serverList) {
        String table = "", table_name = "";
        for (CityList item : serverList) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Table/Counter")) {
                    selectedTable = "";
                    selectedTableId = "";
                    return "";
                } else {
                    selectedTable += item.name + ",";
                    selectedTableId += String.valueOf(item.id)+",";
                    table += (item.name + ",");
                }
            }
        }
        if (!table.isEmpty()) {
            table_name = table;
            table_name = table_name.substring(0, table_name.length() - 1);
            selectedTable = selectedTable.substring(0, selectedTable.length() - 1);
            selectedTableId = selectedTableId.substring(0, selectedTableId.length() - 1);
            Log.d("BLDMKDN",selectedTableId+"/*/*/*");
            return table_name;
        } else return "";
    }

    /**
     * Returns the id of the first selected table, or "" when none is selected.
     */
    private String getSelectedTableId() {
        for (CityList item : itemsTable) {
            if (item.selected) {
                return String.valueOf(item.id);
            }
        }
        return "";
    }

    private String getSelectedFormId() {
        for (CityList item : itemsForms) {
            if (item.selected) {
                return String.valueOf(item.id);
            }
        }
        return "";
    }

    /**
     * True when any form entry is selected; the feedback dialog will not send without one.
     */
    private boolean isFormSelected() {
        for (CityList item : itemsForms) {
            if (item.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected server's name, or "" for the "Serviced by" header or no
     * selection.
     */
    private String getSelectedServer(List<CityList> serverList) {
        for (CityList item : serverList) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Serviced by")) {
                    return "";
                } else {
                    return item.name;

                }
            }
        }
        return "";
    }

    private String getSelectedServerId() {
        for (CityList item : itemsServer) {
            if (item.selected) {
                return String.valueOf(item.id);
            }
        }
        return "";
    }
    /**
     * Returns the first selected form's name, or "" for the "Select Form" header or no selection.
     */
    private String getSelectedForm(List<CityList> formsList) {
        for (CityList item : formsList) {
            if (item.selected) {
                // The dialog fields are updated for the chosen name before the header check.
                updatePopUpViews(item.name);
                if (item.name.equalsIgnoreCase("Select Form")) {
                    return "";
                } else {
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Shows or hides the table, server, guest, bill-number and bill-amount inputs by the flags of
     * the first form whose name matches without regard to case; 0 hides a field and any other
     * value shows it.
     */
    public void updatePopUpViews(String formName) {
        for (int i = 0; i < feedbackFormModelList.size(); i++) {
            if (feedbackFormModelList.get(i).form_name.equalsIgnoreCase(formName)) {
                tableCLick.setVisibility(feedbackFormModelList.get(i).is_table == 0 ? View.GONE : View.VISIBLE);
                serverCLick.setVisibility(feedbackFormModelList.get(i).is_server == 0 ? View.GONE : View.VISIBLE);
                numberOfGuests.setVisibility(feedbackFormModelList.get(i).is_guest == 0 ? View.GONE : View.VISIBLE);
                billNoEt.setVisibility(feedbackFormModelList.get(i).is_bill_number == 0 ? View.GONE : View.VISIBLE);
                billAmountEt.setVisibility(feedbackFormModelList.get(i).is_bill_amount == 0 ? View.GONE : View.VISIBLE);
                break;
            }
        }
    }


    /**
     * Turns a Unicode code point into a String; a code point above 0xFFFF, such as 0x1F600,
     * becomes a surrogate pair of two chars.
     */
    @Override
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Copies the clicked chip's new flags into the matching itemListTag entry by modelId, then
     * posts the change: "1" when now selected, "0" otherwise. The local change stays even when the
     * request fails.
     */
    @Override
    public void onItemClick(TagModel model, TextView view) {
        for (int i = 0; i < itemListTag.size(); i++) {
            if (itemListTag.get(i).modelId == model.modelId) {
                itemListTag.get(i).isInactive = model.isInactive;
                itemListTag.get(i).isItemSelected = model.isItemSelected;
                break;
            }
        }
        // Sends the merchant id, the customer id and the segment id.
        new ApiManager().service.updateCustomerTag(merchantDetails.getUserDetails().merchantID, allData.userinfo.id, String.valueOf(model.modelId), model.isItemSelected ? "1" : "0").enqueue(new Callback<CustomerTagModel>() {
            @Override
            public void onResponse(Call<CustomerTagModel> call, Response<CustomerTagModel> response) {
                if (response.isSuccessful()) {
                    showToast(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<CustomerTagModel> call, Throwable t) {
                showApiFailure();
            }
        });
    }

    /**
     * Called once the tag view has laid out its chips; when fewer chips fit than itemListTag
     * holds, for example 8 of 12, "see more" is shown.
     */
    @Override
    public void allViewsAdded() {
        Log.e("TagView count : ", String.valueOf(tagView.currentChildCount));
        if (tagView.getChildCount() == itemListTag.size())
            findViewById(R.id.see_more_tag_view).setVisibility(View.GONE);
        else
            findViewById(R.id.see_more_tag_view).setVisibility(View.VISIBLE);
    }

    /**
     * Dials the customer at once with ACTION_CALL and a "tel:+" number built from the country code
     * and mobile; without CALL_PHONE it returns silently, and any exception from starting the call
     * is ignored.
     */
    public void callAction() {
        int permissionCheck = ActivityCompat.checkSelfPermission(HomeNew2.this,
                android.Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_CALL);
                i.setData(Uri.parse("tel:" + "+" + allData.userinfo.country_code + allData.userinfo.Mobile));
                startActivity(i);
            } catch (Exception e) {
            }
        }
    }

    /**
     * On API 23 and above, returns true only when CALL_PHONE is already granted; otherwise it asks
     * with request code 1 and returns false. Earlier versions grant at install, so true is
     * returned.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(HomeNew2.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }


    /**
     * Request code 1 retries the call, and callAction checks the permission again, so a refusal
     * simply ends there. Request code 2 opens the cropper only when the storage permission was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            callAction();
        } else if (requestCode == REQUEST_CODE_ASK_SD_CARD_READ_PERMISSIONS) {
            if (grantResults.length == 0 || grantResults[0] !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Cropping uses a 2:2 aspect ratio, which is square, and output compression quality
            // 30.
            CropImage.activity()
                    .setAspectRatio(2, 2)
                    .setOutputCompressQuality(30)
                    .start(this);
        }
    }

    /**
     * Opens the square cropper directly when storage reading is allowed; otherwise it asks first
     * and onRequestPermissionsResult opens the cropper after a grant.
     */
    private void pickImage() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_SD_CARD_READ_PERMISSIONS);
        } else {
            CropImage.activity()
                    .setAspectRatio(2, 2)
                    .setOutputCompressQuality(30)
                    .start(this);
        }
    }

    /**
     * Handles only the cropper's result. On success it previews the cropped image and uploads it
     * with sendFORedit; a crop error or cancel leaves the old photo and sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // pickedImage now points at the cropped file that sendFORedit uploads.
                pickedImage = new File(resultUri.getPath());
                Glide.with(getApplicationContext())
                        .load(resultUri)
                        .dontAnimate()
                        .into(profileImageCustomer);
                photo_txt.setText("Update Photo");
                sendFORedit();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Wraps a file as a multipart form field under the given name; a null file gives a null part.
     * The file's absolute path is used as the part's filename.
     */
    private static MultipartBody.Part prepareFilePart(String partName, File fileUri) {
        if (fileUri == null) {
            return null;
        }
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), fileUri);
        return MultipartBody.Part.createFormData(partName, fileUri.getAbsolutePath(), file);
    }

    /* This code is for edit profile Pictures */
    private void sendFORedit() {
        // Upload needs card info, so customers without cardinfo are skipped. The current profile
        // fields from allData are sent unchanged next to the new image, each as a multipart text
        // part.
        if (allData.cardinfo == null)
            return;
        showDialog(this);
        HashMap<String, RequestBody> map = new HashMap<>();
        // The image part is the file saved by the cropper.
        MultipartBody.Part body = prepareFilePart("image", pickedImage);

        // The merchant id comes from loginModel, which setAllData assigned.
        map.put("merchant_id", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(loginModel.details.merchantID)));
        map.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.id));
        map.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.Name));
        map.put("address", RequestBody.create(MediaType.parse("multipart/form-data"), allData.cardinfo.address));
        map.put("pincode", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.Pincode));
        map.put("marital", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.Marital));
        map.put("dob", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.DOB));
        map.put("ani_day", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.anniversary_date));
        map.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.Email));
        map.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.Gender));
        new ApiManager().service.editProfilePic(map, body).enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                hideDialog();
                if (response.body() != null)
                    showToast(response.body().response.message);
                else
                    showMyError();
            }

            @Override
            public void onFailure(Call<EditProfileModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Opens the non-cancelable feedback-link dialog. Picker lists are rebuilt first and the
     * section choice reset; the dialog's inputs are stored in activity fields so updatePopUpViews
     * and the pickers can change them. Send needs a form, then passes the choices to sendWeblink
     * and clears the picker flags.
     */
    private void feedback() {
        // Rebuilds the channel, server, table, services and section lists from the merchant record
        // before any picker opens.
        setDataForPopUp();
        selectedSectionID = "0";
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_profile_feedback);
        dialog.setCancelable(false);
        tv_services = dialog.findViewById(R.id.tv_services);
        tv_section = dialog.findViewById(R.id.tv_section);
        // The selectTag field is the channel TextView that popUpState writes; the LinearLayout
        // declared below with the same name is a local that only this method sees.
        selectTag = dialog.findViewById(R.id.tv_tag);
        TextView sectionText = dialog.findViewById(R.id.tv_section);
        TextView feedback_user_mob = dialog.findViewById(R.id.feedback_user_mob);
        formbox = dialog.findViewById(R.id.tv_form);
        serverBox = dialog.findViewById(R.id.tv_server);
        tableBox = dialog.findViewById(R.id.tv_table);

        LinearLayout form = dialog.findViewById(R.id.feedback_select_form);
        LinearLayout selectServices = dialog.findViewById(R.id.select_services);
        LinearLayout feedback_select_section = dialog.findViewById(R.id.select_section);
        LinearLayout selectTag = dialog.findViewById(R.id.select_tag);

        serverCLick = dialog.findViewById(R.id.feedback_select_server);
        tableCLick = dialog.findViewById(R.id.feedback_select_table);
        numberOfGuests = dialog.findViewById(R.id.feedback_no_of_people);
        billNoEt = dialog.findViewById(R.id.feedback_bill_no);
        billAmountEt = dialog.findViewById(R.id.feedback_bill_amount);
        RadioButton radiButtonWhatapp = dialog.findViewById(R.id.feedback_via_whatsapp);

        feedback_user_mob.setText(allData.userinfo.Mobile);
        TextView sendLink = dialog.findViewById(R.id.feedback_send_link);
        TextView cancelButton = dialog.findViewById(R.id.cancel);

        // The services list always holds the "All" header, so fewer than two entries means there
        // are no services to choose.
        selectServices.setOnClickListener(v -> {
            if (itemsServices.size() < 2)
                showToast(R.string.no_service_text);
            else
                popUpServices();
        });

        feedback_select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsSection.size() < 2)
                    showToast(R.string.no_section_text);
                else {
                    popUpSection();
                }
            }
        });

        form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsForms.size() == 0)
                    showToast("No Forms available");
                else
                    popUpForm();
            }
        });

        selectTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items1.size() < 2)
                    showToast(R.string.no_channels_text);
                else
                    popUpState();
            }
        });
        serverCLick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsServer2.size() == 0)
                    showToast(R.string.no_service_provider_text);
                else
                    popUpServicedBy();
            }
        });
        tableCLick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tables are listed per section, so a section has to be chosen first.
                if (selectedSectionID.equals("0"))
                    showToast(R.string.select_section_text);
                else if (itemsTable.size() < 2)
                    showToast(R.string.no_table_text);
                else
                    popUpTable();
            }
        });
        sendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill fields are read and the dialog closed before the request goes out.
                if (isFormSelected()) {
                    // WhatsApp checked gives mode 1; otherwise mode 2.
                    communicationMode = radiButtonWhatapp.isChecked() ? 1 : 2;
                    billNoStr = billNoEt.getText().toString().trim();
                    billAmountStr = billAmountEt.getText().toString().trim();
                    dialog.dismiss();
                    sendWeblink(getSelectedFormId(), getSelectedServerId(), getSelectedTableId(), billNoStr, billAmountStr, communicationMode, numberOfGuests.getText().toString().trim());
                    setSpinnersToDefault();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select a Form", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpinnersToDefault();
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Fills the feedback picker lists from the merchant record, each with a selected header first:
     * "Channel", "Serviced by", "All" tables and "Select Section"; services go back to the full
     * list. The lists share element objects with merchantDetails, so selections made in the popups
     * are written onto those objects.
     */
    private void setDataForPopUp() {
        List<CityList> itemList = new ArrayList<>();
        items1.clear();
        itemsServer2.clear();
        List<CityList> items = new ArrayList<>();
        List<CityList> server = new ArrayList<>();
        List<CityList> table = new ArrayList<>();
        List<CityList> service = new ArrayList<>();
        List<CityList> section = new ArrayList<>();
        // Copies of the merchant's lists, taken before setSelectedservicesList below replaces
        // merchantDetails with a fresh parse.
        items.addAll(merchantDetails.details.tag);
        server.addAll(merchantDetails.details.server);
        service.addAll(merchantDetails.details.services);
        table.addAll(merchantDetails.details.table_counter);
        section.addAll(merchantDetails.details.section);

        CityList cityList3 = new CityList();
        cityList3.name = "Channel";
        cityList3.selected = true;

        for (CityList cityList : items1)
            cityList.selected = false;
        items1.add(cityList3);
        items1.addAll(items);

        // The server header starts selected, so opening the picker shows no server chosen.
        CityList cityList2 = new CityList();
        cityList2.name = "Serviced by";
        cityList2.selected = true;
        itemsServer2.add(cityList2);
        itemsServer2.addAll(server);


        CityList cityList1 = new CityList();
        cityList1.name = "All";
        cityList1.selected = true;
        itemsTable.clear();
        itemsTable.add(cityList1);
        itemsTable.addAll(table);

        // Position 0 offers every merchant service.
        setSelectedservicesList(0, "");

        CityList cityList = new CityList();
        cityList.name = "Select Section";
        cityList.selected = true;
        itemsSection.clear();
        itemsSection.add(cityList);
        itemsSection.addAll(section);
    }

    /**
     * Clears the selected flags of the server, table and form entries after a send or cancel; the
     * channel, section and services lists keep theirs until setDataForPopUp rebuilds them.
     */
    public void setSpinnersToDefault() {
        for (int i = 0; i < itemsServer.size(); i++)
            itemsServer.get(i).selected = false;
        for (int i = 0; i < itemsTable.size(); i++)
            itemsTable.get(i).selected = false;
        for (int i = 0; i < itemsForms.size(); i++)
            itemsForms.get(i).selected = false;
    }

    /**
     * Channel picker for the feedback dialog; it uses the same items1 list as enrollment and
     * updates selectItem2 through getSelectedTag.
     */
    private void popUpState() {
        PopupList popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedServers) {
                selectTag.setText(getSelectedTag(selectedServers));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(items1, false, "Select Channel:");
    }

    /**
     * Section picker. For the first selected entry, the table list is rebuilt for that section,
     * the table text is cleared and the section id recorded; picking the header stores its id the
     * same way.
     */
    private void popUpSection() {
        PopupList popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedList) {
                tv_section.setText(getSelectedSections(selectedList));
                for (CityList cityList : selectedList) {
                    if (!cityList.selected)
                        continue;
                    itemsTable.clear();
                    tableBox.setText("");
                    // itemsTable is cleared before the rebuild so no table from an earlier section
                    // remains.
                    setSelectedtableList(cityList.id, false);
                    selectedSectionID = String.valueOf(cityList.id);
                    break;
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsSection, false, "Select Section:");
    }

    /**
     * Returns the first selected section's name, or "" for the "Select Section" header or no
     * selection.
     */
    private String getSelectedSections(List<CityList> selectedList) {
        for (CityList cityList : selectedList) {
            if (cityList.selected)
                if (cityList.name.equalsIgnoreCase("Select Section"))
                    return "";
                else
                    return cityList.name;
        }
        return "";
    }

    /**
     * Rebuilds the table picker for one section: every merchant table is unselected, the ones
     * whose section text equals the id are kept, and an "All" header is put in front. Section 4
     * keeps tables whose section is "4".
     */
    void setSelectedtableList(int position, boolean fromTag) {
        final CityList cityList = new CityList();
        cityList.name = "All";
        cityList.selected = false;
        itemsTable.clear();
        List<CityList> selectedTable = new ArrayList<>();
        List<CityList> table_list = new ArrayList<>();
        table_list.addAll(merchantDetails.details.table_counter);
        for (CityList table : table_list) {
            table.selected = false;
        }

        for (int i = 0; i < table_list.size(); i++) {
            // Section ids are compared as text, so the table's section value must be written
            // exactly as the id prints.
            if (table_list.get(i).section.equals(String.valueOf(position))) {
                selectedTable.add(table_list.get(i));
            }
        }
        List<Boolean> selectedAll = new ArrayList();
        // "All" is preselected only when none of the section's tables serialize a false flag
        if (new Gson().toJson(selectedTable).contains("false"))
            cityList.selected = false;
        else
            cityList.selected = true;

        itemsTable.add(cityList);
        itemsTable.addAll(selectedTable);
    }

    /**
     * Services picker; the chosen ids are stored in serviceId and the names shown in the services
     * box.
     */
    private void popUpServices() {
        PopupList popupList = new PopupList<CityList>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedServices) {
                serviceId = concatStringIdValteto(selectedServices);
                tv_services.setText(concatStringValteto(selectedServices));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServices, true, "Select Services:");
    }

    /**
     * Rebuilds the services list from a fresh parse of the merchant record, so every service
     * starts unselected and earlier choices are dropped. Position 0 keeps all services; any other
     * value keeps the services whose id appears in the comma-separated servicesIds, in that list's
     * order.
     */
    void setSelectedservicesList(int position, String servicesIds) {
        final CityList cityList = new CityList();
        cityList.name = "All";
        cityList.selected = false;
        List<CityList> selectedService = new ArrayList<>();
        List<CityList> service_list = new ArrayList<>();
        // This replaces the shared merchantDetails object, so the next reader of it gets the
        // stored state.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        service_list.addAll(merchantDetails.details.services);
        for (CityList services : service_list) {
            services.selected = false;
        }

        // For "4,7" with a non-zero position, the result is service 4 then service 7; an id with
        // no matching service adds nothing.
        if (position == 0) {
            selectedService.addAll(service_list);
        } else if (position == 0 && servicesIds.equals(""))
            selectedService.addAll(service_list);
        else {
            // Each id is matched as text against the service id, so padded ids such as " 7" match
            // nothing.
            List<String> serviceids2 = new ArrayList<String>(Arrays.asList(servicesIds.split(",")));
            for (int i = 0; i < serviceids2.size(); i++) {
                for (CityList services : service_list) {
                    if (String.valueOf(services.id).equals(serviceids2.get(i))) {
                        selectedService.add(services);
                    }
                }
            }
        }
        itemsServices.clear();
        itemsServices.add(cityList);
        itemsServices.addAll(selectedService);
    }

    /**
     * Asks the server to send the chosen feedback form link to the customer, with server, table,
     * services and channel lists taken from the picker lists, plus bill details, guests and
     * section. A null body just hides the dialog.
     */
    public void sendWeblink(String formId, String serverId,
                            String tableId, String billNo, String billAmount, int communicationMode, String numberOfGuests) {
        showDialog(this);
        numberOfGuests.equals("");
        new ApiManagerFeedback().service.sendFeedbackWeblink(merchantDetails.details.merchantID, merchantDetails.details.email, allData.userinfo.id, formId, getSelectedServices(itemsServer2, true), getSelectedServices(itemsTable, true),
                billNo, billAmount, communicationMode, numberOfGuests, selectedSectionID, getSelectedServices(itemsServices, true), getSelectedServices(items1, true)).enqueue(new Callback<FeedbackWeblinkSentModel>() {
            @Override
            public void onResponse(Call<FeedbackWeblinkSentModel> call, Response<FeedbackWeblinkSentModel> response) {
                hideDialog();
                if (response.body() != null) {
                    if (response.body().error) {
                        showToast(response.body().message);
                    } else {
                        // Mode 1 opens WhatsApp to the customer with the returned web link as the
                        // message; mode 2 only shows the server's message.
                        if (communicationMode == 1) {
                            String link = response.body().web_url;
                            WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=" + "+" + allData.userinfo.country_code + allData.userinfo.Mobile + "&text=", link, HomeNew2.this);
                        } else {
                            showToast(response.body().message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedbackWeblinkSentModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });
    }

    /**
     * Loads the merchant's feedback forms once; an error body or a null body leaves the form list
     * empty, so the form picker then reports no forms.
     */
    public void getFeedbackFormData() {
        new ApiManagerFeedback().service.getFeedbackFormData(merchantDetails.details.merchantID, merchantDetails.details.email, merchantDetails.details.type)
                .enqueue(new Callback<FeedbackSubmitResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackSubmitResponse> call, Response<FeedbackSubmitResponse> response) {
                        if (response.body() == null || response.body().error)
                            return;
                        // Form definitions are appended, and the picker entries are then built
                        // from them.
                        feedbackFormModelList.addAll(response.body().feedback_forms);
                        setupFormPopup(response.body().formNames);
                    }

                    @Override
                    public void onFailure(Call<FeedbackSubmitResponse> call, Throwable t) {
                        showApiFailure();
                    }
                });
    }

    /**
     * Builds one unselected picker entry per name, taking each entry's id and name from the form
     * definition at the same index; feedbackFormModelList must hold at least as many forms as
     * there are names.
     */
    public void setupFormPopup(List<String> formsName) {
        itemsForms.clear();
        for (int i = 0; i < formsName.size(); i++) {
            // The form id arrives as text and must parse as an integer.
            itemsForms.add(new CityList(Integer.parseInt(feedbackFormModelList.get(i).id), feedbackFormModelList.get(i).form_name, false));
        }
    }

    /**
     * True when a package with the given name is installed; a NameNotFoundException from the
     * package manager means false.
     */
    public boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    //GMS CHeck
    public void checkExistInGms(String type) {
        // Checks the customer's current queue entries at this outlet and chooses between adding,
        // refusing, moving from waiting or asking about an existing booking. With no data
        // connection or no outlet on the account it stops before any request.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        // Queue entries belong to an outlet, so a sub-account without one cannot use them.
        if (merchantDetails.details.outletId.equals("")) {
            showToast("There is no Outlet linked to this particular Sub-Account");
            return;
        }

        showDialog(this);
        // The merchant id is parsed as an integer here, so it must be numeric text.
        new ApiManager().service.checkInhouseWaiting(merchantDetails.details.email, Integer.parseInt(merchantDetails.details.merchantID), allData.userinfo.id, merchantDetails.details.outletId).enqueue(new Callback<GmsMAinModel>() {
            @Override
            public void onResponse(Call<GmsMAinModel> call, Response<GmsMAinModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // An error body closes the progress dialog and shows nothing else.
                    if (response.body().error) {

                    } else {
                        // With no waiting, in-house or booking entry, the customer goes straight
                        // to the add screen for the requested type.
                        if (response.body().waiting.size() == 0 && response.body().inhouse.size() == 0
                                && response.body().booking.size() == 0) {
                            if (type.equals("1")) {
                                addToGMS("inHouse");
                            } else if (type.equals("2")) {
                                addToGMS("Waiting");
                            } else addToGMS("Booking");
                        } else {
                            // In-house request: an existing in-house entry is refused, a waiting
                            // entry offers a move to in-house, and a booking alone asks whether to
                            // add a new in-house.
                            if (type.equals("1")) {
                                if (response.body().inhouse.size() > 0) {
                                    showToast(allData.userinfo.Mobile + " already exist in In-House List");
                                } else if (response.body().waiting.size() > 0) {
                                    inhouseconfirmPopUp(response.body().waiting.get(0));
                                } else {
                                    if (response.body().booking.size() > 0) {
                                        bookingConfirm(response.body().booking, "inHouse");
                                    }
                                }
                            } else if (type.equals("2")) {
                                // Waiting request: existing waiting or in-house entries are
                                // refused, and a booking alone asks whether to add a new waiting
                                // entry.
                                if (response.body().waiting.size() > 0) {
                                    showToast(allData.userinfo.Mobile + " already exist in Waiting List");
                                } else if (response.body().inhouse.size() > 0) {
                                    showToast(allData.userinfo.Mobile + " already exist in In-House List");
                                } else {
                                    if (response.body().booking.size() > 0) {
                                        bookingConfirm(response.body().booking, "Waiting");
                                    }
                                }
                            } else {
                                // Booking request: an existing booking asks before adding another;
                                // otherwise the add screen opens.
                                if (response.body().booking.size() > 0) {
                                    bookingConfirm(response.body().booking, "Booking");
                                } else addToGMS("Booking");
                            }
                        }
                    }
                } else showMyError();
            }

            @Override
            public void onFailure(Call<GmsMAinModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });

    }

    /**
     * Non-cancelable prompt for a customer who already has bookings: one choice lists those
     * bookings, one adds a new entry of the requested type, and Cancel closes it.
     */
    private void bookingConfirm(List<GmSItem> booking, String type) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_booking);
        dialog.setCancelable(false);

        TextView text = dialog.findViewById(R.id.text);
        if (type.equals("inHouse"))
            text.setText("Number already exists in Booking List, do you want to add a new In-House?");
        else
            text.setText("Number already exists in Booking List, do you want to add a new " + type + "?");

        TextView send2 = dialog.findViewById(R.id.send2);
        TextView send = dialog.findViewById(R.id.send);
        TextView cancelButton = dialog.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        // The bookings are wrapped in a GmsBookingList model so the list screen receives them as
        // JSON with the customer id.
        GmsMAinModel gmsMAinModel = new GmsMAinModel();
        gmsMAinModel.booking.addAll(booking);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(HomeNew2.this, GmsBookingList.class);
                intent.putExtra("list", new Gson().toJson(gmsMAinModel));
                intent.putExtra("userid", allData.userinfo.id);
                startActivity(intent);
            }
        });
        // Adding anyway opens the add screen for the type that was requested.
        send2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addToGMS(type);
            }
        });
        dialog.show();

    }

    /**
     * Non-cancelable prompt offering to move the customer's waiting entry to in-house; confirming
     * posts that entry through addtoInhouse.
     */
    public void inhouseconfirmPopUp(GmSItem waiting) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_exit);
        dialog.setCancelable(false);

        TextView text = dialog.findViewById(R.id.text);
        text.setText("Number already exists in Waiting List, do you want to shift it to In-House?");
        TextView send = dialog.findViewById(R.id.send);
        TextView cancelButton = dialog.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addtoInhouse(waiting);
            }
        });
        dialog.show();
    }

    /**
     * Opens the queue add screen with the type, the customer's number and country code, and
     * allData as JSON.
     */
    public void addToGMS(String type) {
        Intent intent = new Intent(this, AddtoGms.class);
        intent.putExtra("type", type);
        intent.putExtra("mobile", allData.userinfo.Mobile);
        intent.putExtra("country", allData.userinfo.country_code);
        intent.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Posts the waiting entry's own details back with its gms_id, joining its list fields with
     * getList2Str; the result message is shown as a toast, and a failed call only hides the
     * dialog.
     */
    void addtoInhouse(GmSItem addAIgain) {

        showDialog(this);
        // The activity list is joined by getList2StrActivityID, while services, channels, servers,
        // sections and tables are joined by name.
        new ApiManager().service.addInhouseApiGms(merchantDetails.details.merchantID, merchantDetails.details.email,
                addAIgain.user_id, "2", "android", merchantDetails.details.outletId, addAIgain.start_date,
                addAIgain.comments, addAIgain.cover, getList2Str(addAIgain.service), getList2Str(addAIgain.channel),
                getList2Str(addAIgain.server), getList2Str(addAIgain.section), addAIgain.occupancy_time,
                getList2Str(addAIgain.table), addAIgain.gms_id, "2", getList2StrActivityID(addAIgain.activity)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {

                    if (!response.body().error) {
                        showToast(response.body().msg);
                    } else showToast(response.body().msg);
                } else showApiFailure();

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Joins entry names, not ids, with commas; [A, B] gives "A,B" and an empty list gives "".
     */
    public String getList2Str(List<CityList> services) {
        if (services.size() == 0) {
            return "";
        }
        String service_ids = "";
        for (int i = 0; i < services.size(); i++) {

            if (i == 0) service_ids = services.get(i).name;
            else service_ids = service_ids + "," + services.get(i).name;
        }

        return service_ids;
    }

    /**
     * Collects the SMS account login, prefilled with the stored values. Save requires both fields,
     * replaces the local account row and the stored merchant JSON, updates the same account in the
     * multi-account list, then fetches today's SMS report.
     */
    public void smsAccLoginPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_sms_login);
        EditText email_edt = dialog.findViewById(R.id.userName);
        EditText pwd_edt = dialog.findViewById(R.id.pwd);
        TextView save = dialog.findViewById(R.id.login);
        TextView cancel = dialog.findViewById(R.id.cancel);
        ImageView show_pwd = dialog.findViewById(R.id.show_pwd);
        show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow is an activity field, so the visibility toggle carries over to the next
                // time this popup opens; the cursor is moved to the end after each switch.
                if (isShow) {
                    pwd_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShow = false;
                    show_pwd.setImageResource(R.drawable.pw_hide);
                    pwd_edt.setSelection(pwd_edt.getText().length());
                } else {
                    pwd_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShow = true;
                    show_pwd.setImageResource(R.drawable.pw_show);
                    pwd_edt.setSelection(pwd_edt.getText().length());
                }
            }
        });
        // The fields start from the credentials stored in the merchant record.
        pwd_edt.setText(merchantDetails.details.sms_acc_pwd);
        email_edt.setText(merchantDetails.details.sms_acc_email);
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
            return;
        });
        save.setOnClickListener(v -> {
            if (email_edt.getText().toString().trim().equals("")) {
                showToast("Enter Email");
                return;
            }
            if (pwd_edt.getText().toString().trim().equals("")) {
                showToast("Enter Password");
                return;
            }
            // The local account row is deleted and written again with the updated SMS credentials.
            dbManager.deleteData();
            merchantDetails.details.sms_acc_email = email_edt.getText().toString().trim();
            merchantDetails.details.sms_acc_pwd = pwd_edt.getText().toString().trim();
            dbManager.addUserDetails(merchantDetails.details);
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(
                    "user_data_valteto", new Gson().toJson(merchantDetails)
            ).apply();

            // The stored multi-account list is read again and the entry with the same account
            // email is replaced in place, so the list keeps its order.
            userListModel = new Gson().fromJson(App.getString("multi_user_list")
                    , MultiUserModel.class);
            int userCount = userListModel.multiUserList.size();
            if (userCount != 0) {
                for (int i = 0; i < userCount; i++) {
                    if (userListModel.multiUserList.get(i).getUserDetails().email
                            .equals(merchantDetails.getUserDetails().email)) {
                        userListModel.multiUserList.remove(i);
                        userListModel.multiUserList.add(i, merchantDetails);
                    }
                }

            }
            App.putString("multi_user_list", new Gson().toJson(userListModel));
            // The report is fetched with the values just entered, not with the stored ones.
            getSmsReport(email_edt.getText().toString().trim(), pwd_edt.getText().toString().trim());
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Fetches SMS delivery statuses for today and keeps only those for the customer's mobile; an
     * empty result shows a toast, otherwise the report popup opens.
     */
    private void getSmsReport(String email_edt, String pwd_edt) {
        showDialog(this);
        Date date = new Date(System.currentTimeMillis());

        // Today is sent as both the start and end date in MM/dd/yyyy.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(date);
        new ApiManagerSmsCount().service.getSmsStatus(email_edt, pwd_edt, today, today, "JSON").enqueue(new Callback<List<SmsStatusModel>>() {
            @Override
            public void onResponse(Call<List<SmsStatusModel>> call, Response<List<SmsStatusModel>> response) {
                hideDialog();
                if (response.body() == null) {
                    showToast("Something Went Wrong");
                    return;
                }
                List<SmsStatusModel> list = new ArrayList<>();
                // Streams exist from API 24; older versions filter with a plain loop to the same
                // result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    list = response.body().stream().filter(model -> model.MobileNumber.equals(allData.userinfo.Mobile)).collect(Collectors.toList());
                } else {
                    for (SmsStatusModel obj : response.body()) {
                        if (obj.MobileNumber.equals(allData.userinfo.Mobile))
                            list.add(obj);
                    }
                }
                if (list.size() > 0)
                    popUpTodayReport(list);
                else
                    showToast("No Reports Found For Today");
            }

            @Override
            public void onFailure(Call<List<SmsStatusModel>> call, Throwable t) {
                hideDialog();
                showToast("Something Went Wrong");
            }
        });
    }

    /**
     * Shows the filtered SMS statuses in a vertical list inside a dialog with a close button.
     */
    private void popUpTodayReport(List<SmsStatusModel> list) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_sms_report);

        TextView cancel = dialog.findViewById(R.id.cancel);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SmsStutusAdapter(dialog.getContext(), list));
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Has no body; the view-state methods that call it at their end therefore change nothing more.
     */
    private void changeForGalaxy() {
    }

}
