/*
 * Shows a web page in an in-app WebView, taking the URL and title from intent extras. A feedback
 * or blog URL is shown without the address bar; otherwise the link and name come from a JSON
 * SocialLink extra. The WebViewClient keeps http and https navigation inside the view, mirrors the
 * current URL into the address bar and hides the loading indicator when a page finishes. Back
 * presses walk the page history before closing, while the toolbar's up button closes the screen at
 * once.
 */
package com.valteto.merchant.activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.SocialListModel;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    String url;
    ImageView webback,webfwd;
    Toolbar toolbar;
    TextView ttl;
TextView linktext;
LinearLayout address_bar;
AVLoadingIndicatorView avi_idicator;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_web_view);
        webView =findViewById(R.id.webView);
        linktext=findViewById(R.id.linkText);
        ttl=findViewById(R.id.ttl);
        toolbar=findViewById(R.id.toolbar);
        address_bar=findViewById(R.id.address_bar);
        avi_idicator=findViewById(R.id.avi);
        avi_idicator.show();
        HomeNew.toBeRefreshed =false;
        // Parsed before the branch but read only in the final else, so feedback and blog launches
        // need no SocialLink extra.
        SocialListModel socialListModel=new Gson().fromJson(getIntent().getStringExtra("SocialLink"),SocialListModel.class);
        if (getIntent().getBooleanExtra("isFromfeedback",false)){
            url=getIntent().getStringExtra("url");
            ttl.setText("Feedback");
            address_bar.setVisibility(View.GONE);


        }
       else if (getIntent().getBooleanExtra("isFromBlog",false)){
            url=getIntent().getStringExtra("url");
            ttl.setText("");
            address_bar.setVisibility(View.GONE);


        }
        else {
             url=socialListModel.social_link.toString();
            String title=socialListModel.social_name;
            ttl.setText(title);
            toolbar.setVisibility(View.VISIBLE);
            address_bar.setVisibility(View.VISIBLE);
        }
        webback=findViewById(R.id.webback);
        webfwd=findViewById(R.id.webfwd);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The up arrow is swapped for a cancel icon, and onSupportNavigateUp finishes the activity
        // at once instead of walking the page history.
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_cancel, null);
        actionbar.setHomeAsUpIndicator(upArrow);
linktext.setText(url);
// Steps back one page when history allows it and does nothing otherwise.
webback.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if(webView.canGoBack())
        {
            webView.goBack();
        }
    }
});

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheMaxSize( 8 * 1024 * 1024 );
        webView.getSettings().setAppCachePath( "/cache/" );
        webView.canGoBack();
        webView.canGoForward();
        // Serves cached resources even when they are stale, and goes to the network only when
        // nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.computeScroll();
        webView.getSettings().setAppCacheEnabled(true);
       linktext.setText(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never navigates on its own. URLs starting with
                // "http" are loaded here and shown in the address bar, and other schemes are
                // dropped.
                if (url.startsWith("http")){
                    view.loadUrl(url);
                    linktext.setText(url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                avi_idicator.hide();

                linktext.setText(url);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        webView.loadUrl(appendWeb(url));

    }
    /**
     * Wraps the drawable and tints it with the given color resource using SRC_ATOP, which recolors
     * opaque pixels and keeps transparency.
     */
    public Drawable getItTint(Drawable icon, int resId){
        Drawable wrappedDrawable = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, resId));
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
        return wrappedDrawable;
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        // System back returns to the previous page while the WebView has history, and only then
        // closes the activity.
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
    public String appendWeb(String url){
        if(!url.startsWith("http")){
            return "http://" + url;
        }
        return url;
    }
}
