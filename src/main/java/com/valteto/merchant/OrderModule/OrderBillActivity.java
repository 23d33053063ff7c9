/*
 * Fetches a customized bill for the outlet and posid extras and shows its BillMainItem rows in a
 * RecyclerView inside a NestedScrollView. Tapping the share icon asks for storage permission; when
 * it is granted, savePdf draws the scroll view's whole child onto a bitmap. It writes that bitmap
 * as one centred image on an A4 PDF page in the external cache, then sends the file's Uri with an
 * ACTION_SEND intent. Errors from the bill request show a message and leave the screen.
 */
package com.valteto.merchant.OrderModule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valteto.merchant.OrderModule.Adapter.BillMainAdapter;
import com.valteto.merchant.OrderModule.Model.BillMainItem;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderBillActivity extends BaseActivity {

    NestedScrollView billlay;
    RecyclerView mainRecyclerView;
    ImageView imgWhatsApp;
    List<BillMainItem> list = new ArrayList<>();
    BillMainAdapter adapter;
    /**
     * Public and static, and replaced in every onCreate with data parsed from the stored login
     * JSON. Other code reading it sees the most recent parse.
     */
    public static UserLogin merchantDetails = new UserLogin();
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's storage request.
     */
    private static final int REQUEST_WRITE_PERMISSION = 222;
    /**
     * Uri that is shared. It is set back to null when writing the PDF fails, and savePdf then
     * shows a toast instead of sharing.
     */
    private Uri path = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_new);


        billlay = findViewById(R.id.lay);
        imgWhatsApp = findViewById(R.id.imgWhatsApp);
        mainRecyclerView = findViewById(R.id.recyclerView);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        imgWhatsApp.setOnClickListener(view -> {
            requestPermission();
        });

        ((ImageView) findViewById(R.id.banck)).setOnClickListener(view -> onBackPressed());

        adapter = new BillMainAdapter(this, list);
        getData();
    }

    /**
     * There are three outcomes: an error flag in the body shows its message and goes back, a
     * non-2xx status shows an error and goes back, and success replaces the list and binds a new
     * adapter.
     */
    private void getData() {

        showDialog(this);

        new ApiManager().service.generateCustomizedBill(
                merchantDetails.details.merchantID,
                getIntent().getStringExtra("outlet"),
                getIntent().getStringExtra("posid"))
                .enqueue(new Callback<BillItemModel>() {
                    @Override
                    public void onResponse(Call<BillItemModel> call, Response<BillItemModel> response) {

                        if (response.isSuccessful()) {

                            if (response.body().error) {
                                showToast(response.body().message);
                                onBackPressed();
                            } else {


                                // Clears before adding so that a repeated load does not duplicate
                                // rows.
                                list.clear();
                                list.addAll(response.body().response_data);
                                mainRecyclerView.setLayoutManager(new LinearLayoutManager(OrderBillActivity.this));
                                mainRecyclerView.setAdapter(new BillMainAdapter(OrderBillActivity.this, list));

                            }
                        } else {
                            showMyError();
                            onBackPressed();
                        }
                        // Runs after every onResponse branch, so the dialog closes on both success
                        // and error.
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<BillItemModel> call, Throwable t) {
                        // The dialog is hidden before going back and showing the failure message.
                        hideDialog();
                        onBackPressed();
                        showApiFailure();
                    }
                });

    }

    /**
     * Captures the full height of the scroll view's single child, not only the visible part, so
     * long bills fit on one page.
     */
    void savePdf() {
        Document doc = new Document();
        // The sizes are passed as height and then width, matching getBitmapFromView's parameter
        // order.
        Bitmap screenShot = getBitmapFromView(billlay, billlay.getChildAt(0).getHeight(), billlay.getChildAt(0).getWidth());
        try {

            // Uses a fixed file name, so each share overwrites the previous PDF.
            File outputFile = new File(getExternalCacheDir(), "Bill_COPY.pdf");
            path = Uri.fromFile(outputFile);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = FileProvider.getUriForFile(this, "com.valteto.merchant.provider", outputFile);
            }

            PdfWriter.getInstance(doc, new FileOutputStream(outputFile));
            doc.open();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            screenShot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            // scaleToFit keeps the aspect ratio inside A4 (595 by 842 points). For example, an
            // image scaled to 595 by 400 gets x = 0 and y = (842 - 400) / 2 = 221, which centres
            // it vertically.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            float x = (PageSize.A4.getWidth() - image.getScaledWidth()) / 2;
            float y = (PageSize.A4.getHeight() - image.getScaledHeight()) / 2;
            image.setAbsolutePosition(x, y);
            doc.add(image);
            doc.close();

        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        if (path != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Bill Copy");
            startActivity(shareIntent);
        } else
            showToast("Something went wrong");

    }


    private void requestPermission() {

        // From API 23 the permission is granted at runtime, and savePdf runs from
        // onRequestPermissionsResult. Older versions grant it at install, so the PDF is saved at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            savePdf();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only one permission is requested, so grantResults[0] is the only result checked. An
        // empty array, which can happen if the request is interrupted, counts as denied.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            savePdf();

        } else {
            Toast.makeText(getApplicationContext(), "Sorry please enable permission", Toast.LENGTH_LONG).show();
        }
    }

    Bitmap getScreenShot() {
        View screenView = billlay;
        screenView.setDrawingCacheEnabled(true);
        return screenView.getDrawingCache();
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the given size. Both dimensions must be
     * positive for createBitmap.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap b = null;


        b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(c);
        } else {
            //does not have background drawable, then draw white background on the canvas
            c.drawColor(Color.WHITE);
        }
        // Draws the view and its children at full size onto the bitmap, including rows scrolled
        // off screen, because the bitmap matches the child's size.
        view.draw(c);
        return b;
    }


}
