/*
 * Shows a settled bill, filling its text views from a JSON payload passed in the launching Intent,
 * and lets the user print the bill or share it as a PDF through WhatsApp. The int extra decision
 * chooses the model that the payMode JSON is parsed into; both branches fill the same views and
 * the phoneNumber field, and both join the server, table, section, channel and service lists into
 * comma-separated text. Printing and sharing both capture the backgroundOfPdf view through
 * getScreenShot. Sharing first goes through requestPermission, and savePdf then writes the
 * captured bitmap into an A4 PDF and sends it to the stored phone number.
 */
package com.valteto.merchant.GMS.gms_bill;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_list.Channel;
import com.valteto.merchant.models.gms_bill_list.Response;
import com.valteto.merchant.models.gms_bill_list.Section;
import com.valteto.merchant.models.gms_bill_list.Server;
import com.valteto.merchant.models.gms_bill_list.Service;
import com.valteto.merchant.models.gms_bill_list.Table;
import com.valteto.merchant.models.payment.CommonResponseData;
import com.valteto.merchant.models.payment.PaymentModel;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BillGmsActivity extends AppCompatActivity {
    private ImageView profilePic, imgWhatsApp, gmsBillPrint;
    private TextView userNameAndNumberViewConfirm, billNumberConfirm, couponAmountSettle, couponCodeSettle,
            creeditsReedemed, serverNameCnfrm, serviceNameCnfrm, tablesConfirm, sectionConfirm, coverConfirm, dateTime, netBillSettle, subTotalAmountSettled,
            netBillPayAmountSett, merchantNameBill, channelConfirm;
    private TextView cancelPayment;
    public SharedPreferences prefs;
    /**
     * Comma-joined names for the bill's server, channel, table, section and service, rebuilt in
     * onCreate from whichever payload arrived.
     */
    private String server;
    private String channel;
    private String table;
    private String section;
    private String service;
    /**
     * Customer mobile number from the payload; savePdf later uses it to address the WhatsApp
     * share.
     */
    private String phoneNumber;
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult before the PDF is
     * saved.
     */
    private static final int REQUEST_WRITE_PERMISSION = 222;
    /**
     * The bill layout that is captured as a bitmap for both printing and the PDF.
     */
    private RelativeLayout backgroundOfPdf;
    private LinearLayout cftgLayout;
    public UserLogin merchantDetails;

    /**
     * file Uri of the last written PDF; savePdf resets it to null on any failure and checks it to
     * choose between sending and the error toast.
     */
    private Uri path = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_done_bill);

        // Merchant details are read from the JSON saved under user_data_valteto; the business name
        // shown on the bill comes from it.
        merchantDetails=new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        serverNameCnfrm = findViewById(R.id.serverNameCnfrm);
        serviceNameCnfrm = findViewById(R.id.serviceNameCnfrm);
        tablesConfirm = findViewById(R.id.tablesConfirm);
        sectionConfirm = findViewById(R.id.sectionConfirm);
        coverConfirm = findViewById(R.id.coverConfirm);
        couponCodeSettle = findViewById(R.id.couponCodeSettle);
        channelConfirm = findViewById(R.id.coverConfirm);
        merchantNameBill = findViewById(R.id.merchantNameBill);
        backgroundOfPdf = findViewById(R.id.backgroundOfPdf);
        billNumberConfirm = findViewById(R.id.billNumberConfirm);
        gmsBillPrint = findViewById(R.id.gms_bill_print);
        netBillPayAmountSett = findViewById(R.id.netBillPayAmountSett);
        cftgLayout = findViewById(R.id.cftgLayout);
        subTotalAmountSettled = findViewById(R.id.subTotalAmountSettled);
        couponAmountSettle = findViewById(R.id.couponAmountSettle);
        profilePic = findViewById(R.id.imgView2);
        userNameAndNumberViewConfirm = findViewById(R.id.userNameAndNumberViewConfirm);
        creeditsReedemed = findViewById(R.id.creeditsReedemed);
        merchantNameBill.setText(merchantDetails.details.business_name);
        imgWhatsApp = findViewById(R.id.imgWhatsApp);
        cancelPayment = findViewById(R.id.cancelPayment);
        netBillSettle = findViewById(R.id.netBillSettle);
        dateTime = findViewById(R.id.dateTime);


        // An absent decision extra reads as 0 and takes the PaymentModel branch; any non-zero
        // value parses payMode as a gms_bill_list Response.
        if (getIntent().getIntExtra("decision", 0) != 0) {


            // In this branch the values come straight from Response, and the subtotal view shows
            // the gross amount.
            Response response = new Gson().fromJson(getIntent().getStringExtra("payMode"), Response.class);
            phoneNumber = response.getCustomer_mobile_number();
            couponAmountSettle.setText("[-] " + response.getDiscount());
            netBillSettle.setText(response.getNet_bill());
            subTotalAmountSettled.setText(response.getGross_amount());
            // An empty coupon code name is shown as N/A.
            couponCodeSettle.setText(!response.getCode_name().isEmpty() ? response.getCode_name() : "N/A");
            netBillPayAmountSett.setText(response.getNet_amount_after_tax());
            creeditsReedemed.setText("[-] " + response.getPoints_redeemed());
            userNameAndNumberViewConfirm.setText(response.getCustomer_mobile_number() + " | " + (response.getUname()));
            billNumberConfirm.setText(response.getBill_number());
            // Date and time are joined with one space to match the input pattern of
            // parseDateToddMMyyyy; text that does not match leaves the view with null text.
            dateTime.setText(parseDateToddMMyyyy(response.getDate() + " " + response.getTime()));

            // Each list here is joined the same way: names A and B give "A,B" with no spaces, a
            // single name is used as is, and an empty list gives an empty string.
            ArrayList<Server> serverArrayList= (ArrayList<Server>) response.getServer();
            if (serverArrayList.isEmpty()) {
                server = "";
            } else {
                for (int i = 0; i < serverArrayList.size(); i++) {
                    if (i == 0) {
                        server = serverArrayList.get(i).getName();
                    } else {
                        server = server + "," + serverArrayList.get(i).getName();
                    }
                }
            }


            serverNameCnfrm.setText(server);

            ArrayList<Table> tderService= (ArrayList<Table>) response.getTable();
            if (tderService.isEmpty()) {
                table = "";
            } else {
                for (int i = 0; i < tderService.size(); i++) {
                    if (i == 0) {
                        table = tderService.get(i).getName();
                    } else {
                        table = table + "," + tderService.get(i).getName();
                    }
                }
            }
            tablesConfirm.setText(table);
            ArrayList<Section> sectionService=(ArrayList<Section>) response.getSection();
            if (sectionService.isEmpty()) {
                section = "";
            } else {
                for (int i = 0; i < sectionService.size(); i++) {
                    if (i == 0) {
                        section = sectionService.get(i).getName();
                    } else {
                        section = section + "," + sectionService.get(i).getName();
                    }
                }
            }
            sectionConfirm.setText(section);
            ArrayList<Channel> channelService=(ArrayList<Channel>)response.getChannel();
            if (channelService.isEmpty()) {
                channel = "";
            } else {
                for (int i = 0; i < channelService.size(); i++) {
                    if (i == 0) {
                        channel = channelService.get(i).getName();
                    } else {
                        channel = channel + "," + channelService.get(i).getName();
                    }
                }
            }
            channelConfirm.setText(channel);
            ArrayList<Service> serviceService=(ArrayList<Service>)response.getService();
            if (serviceService.isEmpty()) {
                service = "";
            } else {
                for (int i = 0; i < serviceService.size(); i++) {
                    if (i == 0) {
                        service = serviceService.get(i).getName();
                    } else {
                        service = service + "," + serviceService.get(i).getName();
                    }
                }
            }
            serviceNameCnfrm.setText(service);

        } else {
            // Here the values sit under getResponse(), and the subtotal view shows getSubTotal.
            PaymentModel s = new Gson().fromJson(getIntent().getStringExtra("payMode"), PaymentModel.class);
            phoneNumber = s.getResponse().getCustomerMobileNumber();
            couponAmountSettle.setText("[-] " + s.getResponse().getDiscount());
            subTotalAmountSettled.setText(s.getResponse().getSubTotal());
            netBillSettle.setText(s.getResponse().getNetBill());
            netBillPayAmountSett.setText(s.getResponse().getNetAmountAfterTax());
            couponCodeSettle.setText(!s.getResponse().getCode_name().isEmpty() ? s.getResponse().getCode_name() : "N/A");
            creeditsReedemed.setText("[-] " + s.getResponse().getPointsRedeemed());
            userNameAndNumberViewConfirm.setText(s.getResponse().getCustomerMobileNumber() + " | " + (s.getResponse().getUserName()));
            billNumberConfirm.setText(s.getResponse().getBillNo());
            dateTime.setText(parseDateToddMMyyyy(s.getResponse().getDate() + " " + s.getResponse().getTime()));
            // These lists hold CommonResponseData items but are joined by the same comma rule as
            // in the other branch.
            ArrayList<CommonResponseData> serverArrayList = s.getResponse().getServer();

            if (serverArrayList.isEmpty()) {
                server = "";
            } else {

                for (int i = 0; i < serverArrayList.size(); i++) {

                    if (i == 0) {
                        server = serverArrayList.get(i).getName();
                    } else {
                        server = server + "," + serverArrayList.get(i).getName();
                    }
                }

            }

            serverNameCnfrm.setText(server);

            ArrayList<CommonResponseData> tableArrayList = s.getResponse().getTable();


            if (tableArrayList.isEmpty()) {
                table = "";
            } else {


                for (int i = 0; i < tableArrayList.size(); i++) {
                    if (i == 0) {
                        table = tableArrayList.get(i).getName();
                    } else {
                        table = table + "," + tableArrayList.get(i).getName();
                    }

                }

            }
            tablesConfirm.setText(table);
            ArrayList<CommonResponseData> section1 = s.getResponse().getSection();

            if (section1.isEmpty()) {
                section = "";
            } else {
                for (int i = 0; i < section1.size(); i++) {
                    if (i == 0) {
                        section = section1.get(i).getName();
                    } else {
                        section = section + "," + section1.get(i).getName();
                    }
                }
            }
            sectionConfirm.setText(section);

            ArrayList<CommonResponseData> channel1 = s.getResponse().getChannel();


            if (channel1.isEmpty()) {
                channel = "";
            } else {


                for (int i = 0; i < channel1.size(); i++) {
                    if (i == 0) {
                        channel = channel1.get(i).getName();
                    } else {
                        channel = channel + "," + channel1.get(i).getName();
                    }
                }
            }
            channelConfirm.setText(channel);

            ArrayList<CommonResponseData> service1 = s.getResponse().getService();

            if (service1.isEmpty()) {
                service = "";
            } else {
                for (int i = 0; i < service1.size(); i++) {
                    if (i == 0) {
                        service = service1.get(i).getName();
                    } else {
                        service = service + "," + service1.get(i).getName();
                    }
                }
            }
            serviceNameCnfrm.setText(service);

        }

        // The logo source is read from the local database, and the placeholder shows in profilePic
        // until Glide has loaded the image.
        DBManager dbManager = new DBManager(getApplicationContext());
        Glide.with(getApplicationContext()).load(dbManager.getBusinessLogo())
                .fitCenter()
                .crossFade()
                .dontAnimate()
                .placeholder(R.drawable.ic_user_placeholder).into(profilePic);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // Sharing starts with the permission step; the PDF is written only after it, in savePdf.
        imgWhatsApp.setOnClickListener((view) -> {

            requestPermission();


        });

        // Printing sends the captured bitmap straight to the print framework, so it does not go
        // through the storage permission step.
        gmsBillPrint.setOnClickListener(v -> {
            openPrintOptions();
        });

        cancelPayment.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Enables the view's drawing cache and returns the cached bitmap of the bill as currently
     * drawn, so print and PDF both match what is on screen.
     */
    Bitmap getScreenShot() {

        View v = backgroundOfPdf;
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    /**
     * The quoted th is literal text and follows every day number, the month name uses the default
     * locale, and a time part of 14:05:00 shows as 2:05 PM; input that fails to parse only logs
     * the exception and returns null.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd'th' MMM, yyyy | h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    void openPrintOptions() {
        // SCALE_MODE_FIT scales the bill image to fit the page without cropping; the first
        // argument to printBitmap is the print job name.
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("droids.jpg - test print", getScreenShot());
    }

    void toast(String str) {

        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }

    /**
     * Writes the bill bitmap as a one-page A4 PDF, then shares it to WhatsApp for phoneNumber; any
     * exception while writing clears path, which leads to the error toast.
     */
    void savePdf() {

        Document document = new Document();
        Bitmap bitmap = getScreenShot();
        try {
            // The fixed file name in the external storage root means each save replaces the
            // previous file.
            File outputFile = new File(Environment.getExternalStorageDirectory(), "Bill_GMS.pdf");
            path = Uri.fromFile(outputFile);
            // The writer has to be attached before open so that everything added to the document
            // is written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(outputFile));
            document.open();

            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect; the encoded bytes are
            // what Image.getInstance takes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bas);
            byte[] byteArray = bas.toByteArray();

            Image image = Image.getInstance(byteArray);

            Rectangle pageSize = PageSize.A4;

            // scaleToFit keeps the aspect ratio, and the paddings then center the image: one
            // scaled to 595 by 400 points on A4's 595 by 842 gets xPadding 0 and yPadding 221.
            image.scaleToFit(pageSize.getWidth(), pageSize.getHeight());
            float xPadding = (pageSize.getWidth() - image.getScaledWidth()) / 2;
            float yPadding = (pageSize.getHeight() - image.getScaledHeight()) / 2;
            image.setAbsolutePosition(xPadding, yPadding);

            document.add(image);
            // Closing the document finishes writing the PDF to the file before it is shared.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        if (path != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra("android.intent.extra.PHONE_NUMBER", phoneNumber);
            // The number is logged as text, so a missing number logs as null.
            Log.d("HELOOPHN", String.valueOf(phoneNumber));
            intent.putExtra("jid", PhoneNumberUtils.stripSeparators("+" + phoneNumber) + "@s.whatsapp.net");
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, path);
            // setPackage sends the intent only to the WhatsApp app, with no chooser shown.
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        } else {
            toast("Something went wrong");
        }
    }

    /**
     * Requests the storage write permission on Android 6.0 and above, otherwise saves the PDF directly.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The answer arrives later in onRequestPermissionsResult, which is where savePdf runs
            // on these versions; no prior check is made, so the request is made on every tap.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);

        } else {

            savePdf();

        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Only the first result is checked because just one permission is requested; an empty
        // result array, as after an interrupted request, is treated as a denial.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePdf();
        } else {
            Toast.makeText(getApplicationContext(),"Sorry please enable permission", Toast.LENGTH_LONG).show();
        }
    }
}
