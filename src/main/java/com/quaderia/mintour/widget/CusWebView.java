/*
 * A FrameLayout that stacks a full-size WebView and a thin horizontal progress bar along its top
 * edge. ProgressChromeClient shows the bar while a page loads and hides it at 100 percent;
 * ErrorWebViewClient swaps a failed page for an empty HTML document. The constructor does not
 * apply initSettings, so JavaScript, zoom and wide-viewport layout take effect only when callers
 * call it themselves.
 */
package com.quaderia.mintour.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quaderia.mintour.R;

/**
 * Use this view to display remote web page. It contains a progress bar which indicates web page loading progress.
 *
 */
public class CusWebView extends FrameLayout {

    /**
     * Public, so callers load pages on it directly.
     */
    public WebView webView;
    private ProgressBar progressBar;

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        webView = new WebView(context);
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        addView(webView);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 6 raw pixels high (not dp), at the top, so the bar overlays the top edge of
        // the page.
        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6, Gravity.TOP);
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_horizontal));
        addView(progressBar);

        webView.setWebViewClient(new ErrorWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Wide viewport together with overview mode lays a page out at its own width and then zooms it
     * out to fit the view; pinch zoom stays on while the on-screen zoom buttons are hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new load after a
            // finished one brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class ErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces whatever the failed load would show with an empty page.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
    }
}
