/*
 * Shows a web page inside the app, with JavaScript enabled and a loading view that follows page
 * progress. The address comes from the "url" intent extra. initView must run first: it stores
 * pageUrl and attaches both clients that the later callbacks rely on. Link clicks in the page go
 * through the WebViewClient, which keeps http and https links in the WebView and hands other
 * schemes to an outside app. The back button closes the screen.
 */
package com.ixleno.talk.ui.activity.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.databinding.PlayResourseBinding;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;

public class PlayResourseActivity extends BaseActivity<PlayResourseBinding> implements View.OnClickListener {


    /**
     * Set once in initView from the "url" extra and read again by the link handler's fallback, so
     * it must be assigned before any navigation.
     */
    String pageUrl;

    @Override
    protected View createContentView() {
        binding = PlayResourseBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    @Override
    protected void initView() {
        binding.toolbar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.toolbar.statusBar);
        binding.toolbar.titleText.setText("学习资源");
        binding.toolbar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        pageUrl = getIntent().getStringExtra("url");

        binding.circleProgress.setBarWidth(Utils.dip2px(this, 1.5f));

        // Both clients are attached before loadUrl so the first load already reports progress and
        // has its links routed.
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(pageUrl);

        binding.toolbar.backButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
        // Every click is reported to the tracker, including a back click after finish() has been
        // requested.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    // Non-web schemes are handed to an external app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                // Returning true on every path tells the WebView that this handler took the
                // navigation, so the WebView does not also load the url itself.
                return true;
            } catch (Exception ignored) {
                // Fall back to opening the original page outside the app
                Uri uri = Uri.parse(pageUrl);
                // Reached when parsing or startActivity throws, for example when no installed app
                // handles the scheme; the page this screen was given is then opened externally
                // instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            return true;
        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @SuppressLint("WrongConstant")
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Skipped once the activity is finishing, so late progress callbacks leave its views
            // alone.
            if (!isFinishing()) {
                // Only an exact 100 hides the loader; any lower value, such as 10 at the start of
                // a new navigation, shows it again.
                if (100 == newProgress) {
                    binding.loadingView.setVisibility(View.GONE);
                } else {
                    binding.loadingView.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    };

}
