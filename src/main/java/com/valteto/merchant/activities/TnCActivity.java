/*
 * Shows the terms from a bundled HTML asset in a WebView with JavaScript on. On API 23 and later,
 * the agree button is turned colorPrimary and enabled once the page is scrolled to the bottom;
 * earlier versions enable it straight away. Agreeing clears the "FirstTimeInstall" flag and opens
 * HomeNew if DBManager holds an email, otherwise Login. The print button hands a ViewPrintAdapter
 * to the system print service on API 19 and later. Write-storage permission is requested when the
 * screen is created.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.ViewPrintAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.utilities.App;

public class TnCActivity extends BaseActivity {
    Button argree_button;
    private WebView pdfView;
    ImageView print_btn;
    Button txt_body;
    int size;
    /**
     * Passed with the permission request and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 222;
    public Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tnc);
        print_btn = findViewById(R.id.print_btn);
        argree_button = findViewById(R.id.argree_button);
        pdfView = findViewById(R.id.pdf_web);
        pdfView.getSettings().setJavaScriptEnabled(true);
        pdfView.getSettings().setBuiltInZoomControls(false);



        pdfView.loadUrl("file:///android_asset/aphtml.html");
        requestPermission();


        pdfView.canScrollVertically(1);
        // View.setOnScrollChangeListener exists only from API 23, so older devices can't track
        // scrolling and get the button enabled at once.
        if (Build.VERSION.SDK_INT >= 23) {

            pdfView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Content height is in CSS pixels, so it is multiplied by the zoom scale to
                    // compare it with on-screen pixels.
                    int pdHeight = (int) Math.floor(pdfView.getContentHeight() * pdfView.getScale());
                    int webViewHeight = pdfView.getMeasuredHeight();

                    if (!pdfView.canScrollVertically(1)) {
                        argree_button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        argree_button.setEnabled(true);
                    }
                    // i1 is the new vertical scroll offset. With content of 3000 px and a 1200 px
                    // view, the button enables once the offset reaches 1800.
                    if (i1 + webViewHeight >= pdHeight) {

                        argree_button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        argree_button.setEnabled(true);
                    }
                }
            });
        } else {
            argree_button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            argree_button.setEnabled(true);
        }

        // Read once at creation; the click below branches on this value, not on any email stored
        // later.
        final String email = new DBManager(this).getEmail();

        argree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                argree_button.setText("Please Wait...");
                // finish() only schedules the close, so the rest of this handler still runs and
                // starts the next screen.
                finish();
                overridePendingTransition(R.anim.fab_fade_in, R.anim.fab_fade_out);
                argree_button.setEnabled(false);
                App.putBoolean("FirstTimeInstall", false);
                Log.e("entered", "after agree");
                if (!email.equals("")) {

                    Intent intent = new Intent(TnCActivity.this, HomeNew.class);
                    startActivity(intent);

                } else {
                    Intent intent1 = new Intent(TnCActivity.this, Login.class);
                    startActivity(intent1);
                }
            }
        });

        print_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PrintManager is available from API 19. The job is named "tnc_print", and null
                // attributes leave the print settings at their defaults.
                if (Build.VERSION.SDK_INT >= 19) {
                    ViewPrintAdapter printAdapter = new ViewPrintAdapter(getApplicationContext());
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    printManager.print("tnc_print", printAdapter, null);
                } else
                    Toast.makeText(getApplicationContext(), "Print function not available", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runtime permission prompts exist from API 23; earlier versions grant manifest permissions at
     * install, so nothing is asked there.
     */
    private void requestPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                // grantResults is empty if the request was cancelled; the result is
                // read but not used.
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                break;
        }

    }

}
