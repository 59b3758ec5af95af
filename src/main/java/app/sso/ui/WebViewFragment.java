/*
 * Hosts a web page inside the SSO title frame, with the URL and an optional title taken from
 * arguments. The WebView runs JavaScript and exposes a LoginJsBridge to the page as SSOComponent.
 * A progress bar follows loading, and the page title fills the header when none was passed. A load
 * error replaces the page with a reusable failure view whose reload starts the URL again. Back
 * steps through web history before leaving, and onDestroy detaches and destroys the WebView.
 */
package app.sso.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import cn.alnora.basicres.mvvm.BaseViewModel;
import cn.alnora.basicres.view.LoadingFailView;
import cn.alnora.sso.config.LoginJsBridge;

import app.core.basicres.util.Logger;
import app.sso.R;

public class WebViewFragment extends BaseTitleFragment<BaseViewModel> {

    private static final String TAG = WebViewFragment.class.getSimpleName();

    private String webUrl;
    private String webTitle;

    private WebView webView;
    private ProgressBar progressBar;
    private LoadingFailView loadFailView;
    private FrameLayout containerLayout;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs webUrl set before it runs, since it ends by loading it. The cache is cleared first, so
     * each opening fetches the page fresh.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface",})
    private void initWebView(View contentView) {
        containerLayout = contentView.findViewById(R.id.fl_web_view_container);
        progressBar = contentView.findViewById(app.appboot.R.id.pb_load);
        webView = contentView.findViewById(app.appboot.R.id.web_view);

        webView.clearCache(true);
        webView.refreshDrawableState();

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 启用内置缩放装置
        settings.setDisplayZoomControls(false); // 屏蔽视觉上的控制变焦
        settings.setJavaScriptEnabled(true); //启用JS脚本

        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new LoginJsBridge(getActivity()), "SSOComponent");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and sets its progress,
                // so a new navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title passed in arguments wins; the page title is used only when none was
                // given.
                if (TextUtils.isEmpty(webTitle)) setCenterTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug(TAG, " on error 6.0 blow: ");
                // Loading about:blank drops the browser's error page before the failure view is
                // shown over the container.
                view.loadUrl("about:blank");
                showLoadFailure();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the host the page was opened on is followed, so no other site's scripts
                // reach the SSOComponent bridge.
                return !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost());
            }
        });

        Logger.debug(TAG, " url : " + webUrl);
        webView.loadUrl(webUrl);
    }

    /**
     * The failure view is made once, filling the container, and reused on later errors. Reload
     * hides it and loads webUrl again, then clears history after 500 ms so the blank page loaded
     * on error cannot be reached by going back.
     */
    private void showLoadFailure() {
        if (loadFailView == null) {
            loadFailView = new LoadingFailView(getContext());
            loadFailView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containerLayout.addView(loadFailView);
            loadFailView.setReloadOperate(() -> {
                loadFailView.hide();
                webView.loadUrl(webUrl);
                webView.postDelayed(() -> webView.clearHistory(), 500);
            });
        }
        loadFailView.show();
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.comm_boot_activity_web_view, null);
        initWebView(contentView);
        return contentView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);
        Bundle args = getArguments();
        webUrl = args.getString("webview_url");
        webTitle = args.getString("webview_title");
        if (!TextUtils.isEmpty(webTitle)) setCenterTitle(webTitle);
    }

    @Override
    protected BaseViewModel createViewModel() {
        // This page uses no view model.
        return null;
    }

    @Override
    protected void onLeftClicked(View leftView) {
        // Title-bar back closes the whole activity, unlike goBack, which first steps back through
        // the page history.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detached from its parent before destroy, then nulled so the cleanup runs once.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers applies to all WebViews in the process, not only this one.
        webView.resumeTimers();
    }

}
