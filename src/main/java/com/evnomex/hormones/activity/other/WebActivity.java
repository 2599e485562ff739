/*
 * Loads one address into the layout's WebView when initData runs and keeps the page's navigation
 * inside that view.
 */
package com.evnomex.hormones.activity.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnomex.hormones.R;

/**
 * Shows the page at the "url" extra.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initData() {
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links and redirects stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // Read from the launching intent, so callers must put the address under the "url" key.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
