/*
 * Shows the "title" extra and loads the "url" extra in a WebView; a bare file name is loaded from
 * the app's assets.
 */
package com.sollanex.vienacontrol.view;

import android.webkit.WebView;

import com.sollanex.vienacontrol.R;

public class WebViewActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.wv_web);
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url.contains("://") ? url : "file:///android_asset/" + url);
    }

    @Override
    protected void initEvent() {
    }
}
