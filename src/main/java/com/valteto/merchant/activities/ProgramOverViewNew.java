/*
 * Shows lifetime program statistics for the signed-in merchant. onCreate binds the views, wires
 * the collapsible sections and starts loadData, which fetches one row of counters per login
 * account. Rows whose login_id matches the stored login email are summed first by showData, which
 * parses each counter string, adds them and writes the totals and an account label to the screen.
 * The full row list is kept in staticlist and mirrored by an "All" entry plus one EmailListItem
 * per row; these back the account picker built in preparepopup. Ticking boxes there and pressing
 * apply runs selectemail, which gathers the matching rows and calls showData again.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.UserOverView;
import com.valteto.merchant.models.UserOverViewList;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the view references, the shared row and picker lists, and one progress dialog that
 * loadData shows and showData or an error branch dismisses.
 */
public class ProgramOverViewNew extends AppCompatActivity
{
   

    /**
     * Each of these text views receives one summed counter from showData, written as a grouped
     * number.
     */
    TextView crdtisuBill, crdtRdmBill, chekInBill, Totbill, creditIsuVSt,
            creditRDmVst, couponRdmVst, RewardRdmVst, CheckInVst, totVst, totMem,
            cdrtIsu, crdtRdm, crdtExp, cpnRdm, rwdRdm, walltSld, walltErn, blSld, blErn, totRfr, crdtUse, cpnUse, rwdUse, cpnExp, rwdExp
            , cpnIsu, rwdIsu;

    /**
     * Arrow icons turned by expandView as their section opens or closes; hideimg pairs with
     * expand_vw1 and each other one with the expand_vw of the same number.
     */
    ImageView hideimg, hideimg1, hideimg2, hideimg3, hideimg4, hideimg5, hideimg6, hideimg7, hideimg8, hideimg9, hideimg10, hideEmail;
    /**
     * Each expandN is a tappable header and expand_vwN the body it shows or hides; onCreate binds
     * numbers 1 to 7, 9 and 10.
     */
    LinearLayout expand_vw1, expand_vw2, expand_vw3, expand_vw4, expand_vw5, expand_vw6, expand_vw7, expand_vw8, expand_vw9, expand_vw10, expand1, expand2, expand3;
    LinearLayout expand4, expand5, expand6, expand7, expand8, expand9, expand10, mv, email_lay;
    TextView tot_ref, updatedDate, email_name;
    CircleImageView userImage;
    ViewAnimator viewAnimator;
    ScrollView scrollView;
    /**
     * Login record rebuilt from stored JSON in onCreate; its details supply the merchant id for
     * the request, the email for the first filter and the type that gates the picker.
     */
    UserLogin merchantDetails;
    EmaillistAdapter adapter;
    /**
     * selectedEmail and emailitems are filled in the same loop with the same EmailListItem
     * objects, so a flag changed through one list is seen through the other; index 0 is the "All"
     * entry.
     */
    List<EmailListItem> selectedEmail = new ArrayList<>();
    Dialog dialog;
    ApiManager apiManager = new ApiManager();
    /**
     * Every account row from the last successful response; picker index i corresponds to
     * staticlist index i - 1.
     */
    List<UserOverViewList> staticlist=new ArrayList<>();
    /**
     * Indeterminate progress dialog shown by loadData and dismissed by showData on success or by
     * each failure branch before finish().
     */
    MaterialDialog progress;
    /**
     * One picker row: the displayed account name and whether its box is ticked; new items start
     * unticked.
     */
    private class EmailListItem{
        public  String emailNmae="";
        public  boolean cheecked=false;
    }
    List<EmailListItem> emailitems=new ArrayList<>();
    /**
     * Binds views, reads the stored login, wires listeners, builds the progress dialog and then
     * loads data; loadData comes last because it shows progress and its response fills the bound
     * views.
     */
    @Override
    protected void onCreate
            (Bundle savedInstanceState)
    {
        super

                .onCreate(savedInstanceState);
        setContentView
                (R.layout.layout_save_pg);
         email_lay=findViewById(R.id.email_lay);
        mv = findViewById(R.id.mainvw);
        updatedDate = findViewById(R.id.date);
        expand1 =

                findViewById(R.id
                        .expand1);
        expand2 =

                findViewById(R.id
                        .expand2);
        expand3 =

                findViewById(R.id
                        .expand3);
        expand4 =

                findViewById(R.id
                        .expand4);
        expand5 =

                findViewById(R.id
                        .expand5);
        expand6 =

                findViewById(R.id
                        .expand6);
        expand7 =

                findViewById(R.id
                        .expand7);
        expand9 =

                findViewById(R.id
                        .expand9);
        expand10 =

                findViewById(R.id
                        .expand10);
        totMem=findViewById(R.id.mem_tot);
        expand_vw1 =

                findViewById(R.id
                        .expand_vw1);
        expand_vw2 =

                findViewById(R.id
                        .expand_vw2);
        expand_vw3 =

                findViewById(R.id
                        .expand_vw3);
        expand_vw4 =

                findViewById(R.id
                        .expand_vw4);
        expand_vw5 =

                findViewById(R.id
                        .expand_vw5);
        expand_vw6 =

                findViewById(R.id
                        .expand_vw6);
        expand_vw7 =

                findViewById(R.id
                        .expand_vw7);
        expand_vw9 =

                findViewById(R.id
                        .expand_vw9);
        expand_vw10 =

                findViewById(R.id
                        .expand_vw10);

        hideimg =

                findViewById(R.id
                        .hideimg);
        hideimg2 =

                findViewById(R.id
                        .hideimg2);
        hideimg3 =

                findViewById(R.id
                        .hideimg3);
        hideimg4 =

                findViewById(R.id
                        .hideimg4);
        hideimg5 =

                findViewById(R.id
                        .hideimg5);
        hideimg6 =

                findViewById(R.id
                        .hideimg6);
        hideimg7 =

                findViewById(R.id
                        .hideimg7);
        hideimg9 =

                findViewById(R.id
                        .hideimg9);
        hideimg10 =

                findViewById(R.id
                        .hideimg10);
        crdtisuBill =

                findViewById(R.id
                        .crdt_isu_bill);
        crdtRdmBill =

                findViewById(R.id
                        .crdt_rdm_bill);
        chekInBill =

                findViewById(R.id
                        .check_in_bill);
        Totbill =

                findViewById(R.id.tot_bill);

        creditIsuVSt =

                findViewById(R.id
                        .crdt_isu_vst);
        creditRDmVst =

                findViewById(R.id
                        .crdt_rdm_vst);
        couponRdmVst =

                findViewById(R.id
                        .cpn_rdm_vst);
        RewardRdmVst =

                findViewById(R.id
                        .rwd_rdm_vst);
        CheckInVst =

                findViewById(R.id
                        .chek_in_vst);

        totVst =

                findViewById(R.id.tot_vst);

        cdrtIsu = findViewById(R.id
                .crdt_isu);
        crdtRdm =

                findViewById(R.id
                        .crdt_rdm);
        crdtExp =

                findViewById(R.id
                        .crdt_exp);
        cpnRdm =

                findViewById(R.id
                        .cpn_rdm);
        rwdRdm =

                findViewById(R.id
                        .rwd_rdm);
        walltSld =

                findViewById(R.id
                        .wlt_sld);
        walltErn =

                findViewById(R.id
                        .wl_ern);
        blSld =

                findViewById(R.id
                        .bl_sld);
        blErn =

                findViewById(R.id
                        .bl_ern);
        totRfr =

                findViewById(R.id.tot_ref);

        scrollView =

                findViewById(R.id
                        .sv);
        email_name =
                findViewById(R.id.email_name);
        userImage = findViewById(R.id.email_img);
        // Gson rebuilds the login from the JSON saved under this key; the label, the type checks
        // and loadData all read merchantDetails, so it is set before any of them run.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The label starts as the stored login email and may be replaced by showData once rows
        // arrive.
        email_name.setText(merchantDetails.getUserDetails().email);
        ImageView back = findViewById(R.id.banck);
        // Only a login whose type equals "Merchant" exactly, case included, gets an enabled
        // account label.
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setEnabled(true);
        } else {
            email_name.setEnabled(false);

        }

        back.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        onBackPressed

                                ();
                    }
                });

        expand1.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw1,
                                        hideimg);
                    }
                });

        expand2.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw2,
                                        hideimg2);
                    }
                });

        expand3.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw3,
                                        hideimg3);
                    }
                });

        expand4.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw4,
                                        hideimg4);
                    }
                });

        expand5.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw5,
                                        hideimg5);
                    }
                });

        expand6.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw6,
                                        hideimg6);

                        // Scrolls to the bottom 200 ms after the click, so the scroll is measured
                        // against the layout after expandView has run rather than before it.
                        scrollView.postDelayed

                                (new
                                         Runnable

                                                 ()
                                         {
                                             @Override
                                             public void run
                                                     ()
                                             {
                                                 scrollView.fullScroll
                                                         (ScrollView
                                                                 .FOCUS_DOWN);
                                             }
                                         },

                                        200);
                    }
                });

        expand7.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw7,
                                        hideimg7);
                    }
                });

        expand10.setOnClickListener

                (new
                         View.OnClickListener

                                 ()
                         {
                             @Override
                             public void onClick
                                     (View view)
                             {

                                 expandView

                                         (expand_vw10,
                                                 hideimg10);
                             }
                         });

        expand9.setOnClickListener(

                new View.OnClickListener

                        ()
                {
                    @Override
                    public void onClick
                            (View view)
                    {

                        expandView

                                (expand_vw9,
                                        hideimg9);
                    }
                });

        // Built here and shown by loadData; the text comes from a string resource and
        // progress(true, 0) makes it an indeterminate spinner.
        progress = new MaterialDialog.Builder(this)
                .content(R.string.check_user_exit_for_adding)

                .progress(true, 0)
                .build();

        email_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The picker opens only for Merchant logins and only once preparepopup has created
               // the dialog after a successful load; until then dialog is null and taps do
               // nothing. For other types the first tap disables the layout, so later taps no
               // longer reach this listener.
               if(merchantDetails.details.type.equals("Merchant"))
               {
                   if (dialog != null) {
                       dialog.show();
                   }
               }
               else {
                   email_lay.setEnabled(false);
               }
            }
        });

        // Runs last so every view and the progress dialog exist when the response arrives.
        loadData();

    }

    /**
     * Requests the lifetime overview for this merchant id asynchronously; Retrofit delivers
     * callbacks on the Android main thread, so the handlers can touch views directly. Each failure
     * path shows a toast, dismisses progress and closes the activity.
     */
    private void loadData() {
        progress.show();
        apiManager.service.merchantOverViewLifeTime(merchantDetails.details.merchantID).enqueue(new Callback<UserOverView>() {
                @Override
                public void onResponse(Call<UserOverView> call, Response<UserOverView> response) {
                    if (response.isSuccessful()) {
                        UserOverView data = response.body();
                        // A successful HTTP status can still carry error=true in the body; that
                        // branch shows the server's message and finishes.
                        if(!data.error) {
                            List<UserOverViewList> tarffic=new ArrayList<>();
                            staticlist = data.response.data;
                            for (int j = 0; j < staticlist.size(); j++ )
                            {
                                // At first only the rows whose login_id matches the signed-in
                                // email, ignoring case, are totalled. If none match, tarffic is
                                // empty and showData shows zero totals without an account label.
                                if (merchantDetails.details.email.equalsIgnoreCase(staticlist.get(j).login_id)) {
                                    tarffic.add(staticlist.get(j));
                                }
                            }

                            // showData also dismisses the progress dialog, so this call ends the
                            // loading state on the success path.
                            showData(tarffic);
                            // entry 0 is "All", entry i maps to staticlist.get(i - 1)
                            for (int i = 0; i<=staticlist.size(); i++)
                            {
                                // Example: with two account rows a and b this loop runs for i = 0,
                                // 1, 2 and builds All, a, b, each unticked, even while the screen
                                // shows the signed-in account's totals.
                                EmailListItem emailListItem=new EmailListItem();
                                if(i==0){
                                    emailListItem.emailNmae="All";
                                }
                                else {
                                    emailListItem.emailNmae = staticlist.get(i-1).login_id;
                                }
                                selectedEmail.add(emailListItem);
                                emailitems.add(emailListItem);
                            }

                            // The dialog and its adapter are created only here, so the picker
                            // lists exactly the rows of this response.
                            preparepopup(emailitems);

                        }
                        else
                        {
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), data.response.message, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(),"Something Went Wrong", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<UserOverView> call, Throwable t) {
                    // onFailure covers any transport or conversion error Retrofit reports, and
                    // each such case gets this same message before the activity closes.
                    Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();
                    progress.dismiss();
                    finish();
                }
            });

    }

    /**
     * Collects the rows whose picker boxes are ticked, starting at index 1 because index 0 is
     * "All" and ticking it already sets every account flag. Example: accounts a, b, c with b and c
     * ticked give [b, c] and the label "b + 1 more".
     */
    private void selectemail() {
        List<UserOverViewList> list=new ArrayList<>();

            for (int i = 1; i <= staticlist.size(); i++)
            {
                    if(selectedEmail.get(i).cheecked)
                    {
                        list.add(staticlist.get(i-1));
                    }
                    else
                    {
                        list.remove(staticlist.get(i-1));
                    }
            }

        // An empty selection is rejected with a prompt and the dialog stays open, so showData is
        // never asked to total zero rows from the picker.
        if(list.size()==0)
        {
            Toast.makeText(getApplicationContext(), "Please select at least one account", Toast.LENGTH_SHORT).show();
        }
        else {
            showData(list);
            dialog.dismiss();
        }
    }

    /**
     * Sets the account label, the updated date from the first row's created_at and every total by
     * summing the string counters of the given rows, then dismisses progress.
     */
    private void showData(List<UserOverViewList> list) {

        // More than one row gives the first login plus a count, one row gives that login, and a
        // list as long as staticlist overrides both with "All". With three accounts, two rows give
        // "a + 1 more" and three give "All"; an empty list leaves the label as it was unless
        // staticlist is empty too.
        if(list.size()>1){
            email_name.setText(list.get(0).login_id+" + "+String.valueOf(list.size()-1)+" more");
        }
        else if (!list.isEmpty()) {
            email_name.setText(list.get(0).login_id);
        }

        if(list.size()==staticlist.size())
        {
            email_name.setText("All");
        }

        // Only the first row's created_at is used. An empty list throws IndexOutOfBoundsException
        // and an unparseable string throws ParseException; both are caught and the previous date
        // text stays.
        try {
            String updated = list.get(0).created_at;
            // Input pattern is year-month-day with 24-hour time; the output is day, abbreviated
            // month name and year, both using the default locale.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = fmt.parse(updated);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
            String date_ = fmtOut.format(date);
            updatedDate.setText("Updated till " + date_);
        } catch (ParseException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // All totals start at zero, so an empty list or a field that never parses shows 0.
        int totalMembers=0,credits_issued_visits = 0, credits_redeemed_visits=0, coupon_redeemed_visits=0, rewards_redeemed_visits=0, checkin_visits=0,  total_visits=0,
                  credits_issued_billing =0 ,credits_redeemed_billing=0 , checkin_billing=0 , total_billing=0 ,
                 credits_issued=0 , credits_redeemed=0 , credits_expired=0 , credits_usage=0 ,
                 coupons_issued=0 , coupons_redeemed=0 , coupons_expired=0 ,coupons_usage=0 ,rewards_issued=0 , rewards_redeemed=0 , rewards_expired=0 , rewards_usage=0 ,
                 ewallet_quantity_sold=0 , ewallet_revenue=0 , booklets_quantity_sold=0 ,booklets_revenue=0;


        // Each counter is parsed inside its own try, so one bad field skips only that value for
        // that row. Example: total_members of "12", "" and "5" give 17, because parseInt("")
        // throws and adds nothing; a decimal such as "12.5" or a null field is skipped the same
        // way. Sums use int arithmetic, which wraps silently past Integer.MAX_VALUE.
        for (int i = 0; i < list.size(); i++)
        {
            try {
                totalMembers= Integer.parseInt(list.get(i).total_members)+totalMembers;
            }catch (Exception e){

            }
            try {
                credits_issued_visits= Integer.parseInt(list.get(i).credits_issued_visits)+credits_issued_visits;
            }catch (Exception e){

            }
            try {
                credits_redeemed_visits= Integer.parseInt(list.get(i).credits_redeemed_visits)+credits_redeemed_visits;
            }catch (Exception e){

            }
            try {
                coupon_redeemed_visits= Integer.parseInt(list.get(i).coupon_redeemed_visits)+coupon_redeemed_visits;
            }catch (Exception e){

            }
            try {
                rewards_redeemed_visits= Integer.parseInt(list.get(i).rewards_redeemed_visits)+rewards_redeemed_visits;
            }catch (Exception e){

            }
            try {
                checkin_visits= Integer.parseInt(list.get(i).checkin_visits)+checkin_visits;
            }catch (Exception e){

            }
            try {
                total_visits= Integer.parseInt(list.get(i).total_visits)+total_visits;
            }catch (Exception e){

            }

            try {
                credits_issued_billing= Integer.parseInt(list.get(i).credits_issued_billing)+credits_issued_billing;
            }catch (Exception e){

            }
            try {
                credits_redeemed_billing= Integer.parseInt(list.get(i).credits_redeemed_billing)+credits_redeemed_billing;
            }catch (Exception e){

            }
            try {
                checkin_billing= Integer.parseInt(list.get(i).checkin_billing)+checkin_billing;
            }catch (Exception e){

            }
            try {
                total_billing= Integer.parseInt(list.get(i).total_billing)+total_billing;
            }catch (Exception e){

            }

            try {
                credits_issued= Integer.parseInt(list.get(i).credits_issued)+credits_issued;
            }catch (Exception e){

            }
            try {
                credits_redeemed= Integer.parseInt(list.get(i).credits_redeemed)+credits_redeemed;
            }catch (Exception e){

            }
            try {
                credits_expired= Integer.parseInt(list.get(i).credits_expired)+credits_expired;
            }catch (Exception e){

            }
            try {
                credits_usage= Integer.parseInt(list.get(i).credits_usage)+credits_usage;
            }catch (Exception e){

            }

            try {
                coupons_issued= Integer.parseInt(list.get(i).coupons_issued)+coupons_issued;
            }catch (Exception e){

            }

            try {
                coupons_redeemed= Integer.parseInt(list.get(i).coupons_redeemed)+coupons_redeemed;
            }catch (Exception e){

            }
            try {
                coupons_expired= Integer.parseInt(list.get(i).coupons_expired)+coupons_expired;
            }catch (Exception e){

            }
            try {
                coupons_usage= Integer.parseInt(list.get(i).coupons_usage)+coupons_usage;
            }catch (Exception e){

            }
            try {
                rewards_issued= Integer.parseInt(list.get(i).rewards_issued)+rewards_issued;
            }catch (Exception e){

            }
            try {
                rewards_redeemed= Integer.parseInt(list.get(i).rewards_redeemed)+rewards_redeemed;
            }catch (Exception e){

            }
            try {
                rewards_expired= Integer.parseInt(list.get(i).rewards_expired)+rewards_expired;
            }catch (Exception e){

            }
            try {
                rewards_usage= Integer.parseInt(list.get(i).rewards_usage)+rewards_usage;
            }catch (Exception e){

            }


            try {
                ewallet_quantity_sold= Integer.parseInt(list.get(i).ewallet_quantity_sold)+ewallet_quantity_sold;
            }catch (Exception e){

            }
            try {
                ewallet_revenue= Integer.parseInt(list.get(i).ewallet_revenue)+ewallet_revenue;
            }catch (Exception e){

            }
            try {
                booklets_quantity_sold= Integer.parseInt(list.get(i).booklets_quantity_sold)+booklets_quantity_sold;
            }catch (Exception e){

            }
            try {
                booklets_revenue= Integer.parseInt(list.get(i).booklets_revenue)+booklets_revenue;
            }catch (Exception e){

            }
        }

        // Each total is formatted by a NumberFormat for the en-IN locale, which inserts that
        // locale's digit grouping separators.
        blSld.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(booklets_quantity_sold));
        blErn.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(booklets_revenue));

        walltSld.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(ewallet_quantity_sold));
        walltErn.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(ewallet_revenue));

        rwdRdm.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(rewards_redeemed));

        cpnRdm.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(coupons_redeemed));

        cdrtIsu.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(credits_issued));

        crdtRdm.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(credits_redeemed));

        crdtExp.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(credits_expired));

        crdtisuBill.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(credits_issued_billing));

        crdtRdmBill.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(credits_redeemed_billing));

        chekInBill.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(checkin_billing));

        Totbill.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(total_billing));

        creditIsuVSt.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(credits_issued_visits));

        creditRDmVst.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(credits_redeemed_visits));
        couponRdmVst.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(coupon_redeemed_visits));
        RewardRdmVst.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(rewards_redeemed_visits));
        CheckInVst.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(checkin_visits));
        totVst.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(total_visits));
        totMem.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(totalMembers));
        // Ends the spinner that loadData started; picker applies reach this line too.
        progress.dismiss();
    }

    /**
     * Builds the title-less, cancelable account picker over the given items; its apply button runs
     * selectemail, which dismisses the dialog only when at least one account is ticked. The
     * parameter shadows the selectedEmail field, but loadData passes emailitems, whose items are
     * the same objects.
     */
    private void preparepopup(List<EmailListItem> selectedEmail) {
        dialog = new Dialog(ProgramOverViewNew.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_overview_email);
        dialog.setCancelable(true);
        RelativeLayout main=dialog.findViewById(R.id.main);
        RecyclerView rv=dialog.findViewById(R.id.email_list_rv);
        TextView apply=dialog.findViewById(R.id.apply_but);
        rv.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        // The adapter gets the dialog's context and the item list; it reads and writes the same
        // EmailListItem objects that selectemail reads through selectedEmail.
        adapter=new EmaillistAdapter(dialog.getContext(),selectedEmail);
        rv.setAdapter(adapter);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectemail();
            }
        });

    }


    /**
     * Shows one checkbox row per EmailListItem, position 0 being "All"; a tap updates the cheecked
     * flags on the shared items and refreshes rows so "All" and the account boxes agree.
     */
    private class EmaillistAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<EmailListItem> emailList=new ArrayList<>();

        public EmaillistAdapter(Context context, List<EmailListItem> emailList) {
            this.context = context;
            this.emailList = emailList;
        }


        /**
         * Posts one notifyItemChanged per account row, starting at 1 so the "All" row is skipped;
         * the Handler uses the current thread's looper, so each notice runs after the click
         * handler has returned rather than during it.
         */
        public void notifyAdapter() {
            for(int j=1;j<emailList.size();j++)
            {
                // A copy is needed because the anonymous Runnable can only capture an effectively
                // final local variable.
                int finalJ = j;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(finalJ, emailList.get(finalJ));
                    }
                });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.email_drop_down_list_row,parent,false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolderItemNew viewHolderItemNew=(ViewHolderItemNew) holder;
            viewHolderItemNew.emailNmae.setText(emailList.get(position).emailNmae);
            // The box is always set from the item's flag, since a recycled row may still show
            // another item's state.
            if(emailList.get(position).cheecked) {
                viewHolderItemNew.checkBox.setChecked(true);
            }
            else {
                viewHolderItemNew.checkBox.setChecked(false);
            }
            // The listener captures position at bind time; the box has already toggled when
            // onClick runs, so isChecked() reports the new state.
            viewHolderItemNew.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(viewHolderItemNew.checkBox.isChecked())
                    {
                        // Ticking "All" ticks every item, itself included; the account rows are
                        // redrawn by notifyAdapter below.
                        if(position==0) {
                            for (int i=0;i<emailList.size();i++) {
                                EmailListItem email=selectedEmail.get(i);
                                email.cheecked = true;
                            }
                        }
                        else {
                            EmailListItem email=selectedEmail.get(position);
                            email.cheecked=true;
                            // tick "All" once every account is checked
                            List<EmailListItem> templist =new ArrayList<>();
                            templist.addAll(emailitems);
                            templist.remove(0);
                            // Serializes the account items, without "All", to JSON and looks for
                            // the text "false", which appears while any account's cheecked flag is
                            // false. Example: flags true and true give no "false", so "All" is
                            // ticked.
                            Gson gson=new Gson();
                            String x= gson.toJson(templist);
                            if (!x.contains("false")) {
                                emailList.get(0).cheecked = true;
                            }
                            notifyDataSetChanged();
                        }
                    }
                    else {
                        // Unticking "All" clears every flag, itself included.
                        if (position == 0) {
                            for (int i=0;i<emailList.size();i++) {
                                EmailListItem email=selectedEmail.get(i);
                                email.cheecked = false;
                            }
                        }
                        else {
                            EmailListItem email=selectedEmail.get(position);
                            email.cheecked=false;
                          // Any unticked account also unticks "All", so "All" stays true only
                          // while every account is ticked.
                          emailList.get(0).cheecked = false;
                            notifyDataSetChanged();
                        }

                    }
                    // Runs after every branch; for taps on "All", which skip notifyDataSetChanged,
                    // it is the only refresh of the account rows.
                    notifyAdapter();
                }
            });

        }

        @Override
        public int getItemCount() {
            return emailList.size();
        }

        /**
         * Holds the row's name text and checkbox, looked up once when the row is inflated.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView emailNmae;
            CheckBox checkBox;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                emailNmae=itemView.findViewById(R.id.email_name);
                checkBox=itemView.findViewById(R.id.check_box);
            }
        }
    }

    /**
     * Toggles a section: a GONE body gets its arrow turned to -90 degrees and is passed to
     * AddUsers.expand; any other visibility, INVISIBLE included, goes to AddUsers.collapse and the
     * arrow returns to 0. Both arrow turns take 200 ms.
     */
    public void expandView(LinearLayout view, ImageView viewimage)
    {
        if
                (

                view.getVisibility
                        ()


                        ==

                        View.GONE)
        {
            ViewAnimator.animate(viewimage)

                    .rotation(-90f)


                    .duration(200)

                    .start();

            AddUsers.expand(view);

        } else

        {

            AddUsers.collapse

                    (view);

            ViewAnimator.animate(viewimage)

                    .rotation(0)


                    .duration(200)

                    .start();
        }
    }
}
