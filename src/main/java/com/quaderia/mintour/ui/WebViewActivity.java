/*
 * Shows a web page named by the launching intent in a CusWebView. initViews sets up the title bar,
 * using the "titleName" extra when present, and initializes the view's settings. setupView then
 * loads the "URL" extra.
 */
package com.quaderia.mintour.ui;

import android.os.Bundle;

import com.quaderia.mintour.R;
import com.quaderia.mintour.widget.CusWebView;
import com.quaderia.mintour.widget.TitleBar;

public class WebViewActivity extends BaseActivity {

    private CusWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
        TitleBar tb = ((TitleBar) findViewById(R.id.titlebar_activity_webview));
        String titleName = getIntent().getStringExtra("titleName");
        // Without the extra, no title text is set here.
        if(titleName != null)
            tb.setTitleText(titleName);
        tb.setLeftImage(R.drawable.icon_back_white);
        tb.setLeftText("返回");
        tb.setLeftButtonClickListener(new WebBackListener(this));
        webView = (CusWebView) findViewById(R.id.mwv_activity_activity_webview);
        webView.initSettings();
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("URL");
        // Loads through the inner webView field; initViews must already have assigned webView and
        // run initSettings.
        webView.webView.loadUrl(url);
    }
}
