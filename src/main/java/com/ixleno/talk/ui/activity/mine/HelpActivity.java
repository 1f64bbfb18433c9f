/*
 * Displays a web page in an embedded WebView, opened through static helpers that put a URL and an
 * optional title into the launching Intent. initView reads those extras, sets the title bar,
 * enables JavaScript and loads the URL. The chrome client toggles a loading view from page
 * progress. The back button and the system back key both walk back through the WebView's history
 * before closing. The WebView is paused and resumed along with the activity.
 */
package com.ixleno.talk.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.HelpBinding;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;

public class HelpActivity extends BaseActivity<HelpBinding> implements View.OnClickListener {

    /**
     * Intent extra keys; initView reads the title with the literal "title", which equals
     * KEY_TITLE, so the two must stay in step.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "title";

    /**
     * Any exception while building or starting the Intent is printed and swallowed, so callers get
     * no signal that the screen failed to open.
     */
    public static void startWithTitle(Activity activity, String title, String url) {
        try {
            Intent intent = new Intent(activity, HelpActivity.class);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias that behaves exactly like startWithTitle.
     */
    public static void start(Activity activity, String title, String url) {
        startWithTitle(activity, title, url);
    }

    /**
     * No title extra is set, so initView leaves the title text as the layout provides and stores
     * an empty string in title.
     */
    public static void startWithUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent(activity, HelpActivity.class);
            intent.putExtra(KEY_URL, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String title;
    String url;

    @Override
    protected View createContentView() {
        binding = HelpBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    /**
     * Keeps the loading view in step with page load. It is hidden only at progress 100, and shown
     * for every lower value, including 0 on a new navigation.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Skips view updates once the activity is finishing, since progress callbacks can
            // still arrive during teardown.
            if (!isFinishing()) {
                if (100 == newProgress) {
                    binding.loadingView.setVisibility(View.GONE);
                } else {
                    binding.loadingView.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The URL was stored as a String, which is Serializable, so reading it as a serializable
        // extra and casting returns the same value.
        url = (String) intent.getSerializableExtra(KEY_URL);

        title = intent.getStringExtra("title");
        if (StringUtils.isNotEmpty(title)) {
            binding.titleBar.titleText.setText(title);
        }else {
            title = "";
        }
        Utils.setStatusBar(this,binding.titleBar.statusBar);
        binding.progressBar.setBarWidth(Utils.dip2px(this, 1.5f));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(url);
        binding.titleBar.backButton.setOnClickListener(this);
    }



    /**
     * Back steps through the WebView's history first, so only a press on the first loaded page
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id m_back_iv triggers navigation, but every click routed here is
        // still reported to analytics below.
        if (v.getId() == R.id.m_back_iv) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                finish();
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwarding pause and resume lets the WebView suspend and restart its own processing along
     * with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }
}
