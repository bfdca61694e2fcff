/*
 * Shows a web page in an in-app WebView, loading the URL from the "CONSTANT_INTENT" extra, or a
 * fixed portal address when that extra is absent. onCreate finds the views, wires swipe-to-refresh
 * and the close button, then calls loadInitialUrl, which both the first load and every refresh go
 * through. When AppPreferences.isRoleZero() is true, back and close both ask for confirmation
 * first, and only close also clears the session and opens AccountActivity.
 */
package com.dalbetec.e.feature.profile;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.account.AccountActivity;

public class WebActivity extends BaseActivity {

    WebView webView;
    SwipeRefreshLayout swipeRefresh;
    ImageView closeButton;

    /**
     * Looks up and reconfigures the WebView on every call, so a refresh reapplies all settings
     * before loading. It reads swipeRefresh, so onCreate must assign that field before the first
     * call.
     */
    private void loadWebView(String url) {
        log("WebActivity: loadWebView " + url);

        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12) AppleWebKit/602.1.50 (KHTML, like Gecko) Version/10.0 Safari/602.1.50");

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.loadUrl(url);

        // Clears the spinner as soon as the load is requested, without waiting for the page to
        // finish.
        swipeRefresh.setRefreshing(false);
    }

    private void loadInitialUrl() {
        log("WebActivity: loadWebView onInitiated");
        // A missing extra falls back to the default address, while an empty string is passed
        // through and loaded as is. Refresh therefore reloads this starting URL, not the page the
        // user has navigated to.
        if (getIntent().getStringExtra("CONSTANT_INTENT") != null) {
            log("WebActivity: loadWebView onIntent");
            loadWebView(getIntent().getStringExtra("CONSTANT_INTENT"));
        } else {
            loadWebView("https://portal.example");
        }
    }

    @Override
    public void onBackPressed() {
        log("WebActivity: onBackPressed");
        if (AppPreferences.isRoleZero()) {
            showConfirmDialog(getString(R.string.web_activity_on_back_pressed_dialog), getString(R.string.web_activity_on_back_pressed_dialog_button), dialog -> finish());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setupView();
        log("WebActivity: onCreated");
        closeButton = findViewById(R.id.web_activity_image_close);
        swipeRefresh = findViewById(R.id.swipe_container);
        TextView textView = findViewById(R.id.web_title);
        swipeRefresh.setOnRefreshListener(this::loadInitialUrl);
        closeButton.setOnClickListener(view -> closeWeb());
        loadInitialUrl();
    }

    private void closeWeb() {
        log("WebActivity: onCloseWeb");
        if (AppPreferences.isRoleZero()) {
            showConfirmDialog(getString(R.string.web_activity_close_web_dialog), getString(R.string.web_activity_close_web_dialog_button), dialog -> {
                AppPreferences.clearSession();
                openActivity(AccountActivity.class);
                this.finish();
            });
        } else {
            this.finish();
        }
    }
}
