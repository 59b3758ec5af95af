/*
 * Stand-in for the store web SDK (com.xiaoe.shop.webcore), which no registry here serves: the store's
 * pages in an android.webkit.WebView, with only the members the app calls. The bridge delivers to
 * the listener, on the main thread, what the page sends: the title it receives (action 4), each page
 * it opens (action 5), and whatever the page posts through window.XiaoEJsBridge.postMessage(action,
 * data) (1 share data, 2 login needed). share() asks the page for its share data by calling its
 * window.xeShare(), whose answer comes back as action 1. sync(XEToken) hands the store login to the
 * page as a cookie and reloads it; userLogout clears the store's cookies.
 */
package com.xiaoe.shop.webcore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;

public class XiaoEWeb {
    public static final int REQUEST_FILE_CHOOSER = 0x5e1;

    private final Activity activity;
    private final WebView webView;
    private JsBridgeListener listener;
    private XEToken token;
    private ValueCallback<Uri[]> fileCallback;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private Integer indicatorColor;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /** The SDK's own loading and error views: the WebView's defaults here. */
        public Builder useDefaultUI() {
            return this;
        }

        public Builder useDefaultTopIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        public XiaoEWeb buildWeb() {
            return new XiaoEWeb(this);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private XiaoEWeb(Builder builder) {
        activity = builder.activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "XiaoEJsBridge");
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar indicator = null;
        if (builder.indicatorColor != null) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (3 * activity.getResources().getDisplayMetrics().density)));
        }
        final ProgressBar topIndicator = indicator;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (token != null) {
                    setTokenCookie(url);
                }
                deliver(5, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                deliver(4, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (topIndicator != null) {
                    topIndicator.setProgress(newProgress);
                    topIndicator.setVisibility(newProgress < 100 ? android.view.View.VISIBLE : android.view.View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
        if (builder.parent != null) {
            builder.parent.addView(frame, builder.params);
        }
    }

    /** The page's messages to the app. */
    private class Bridge {
        @JavascriptInterface
        public void postMessage(int actionType, String data) {
            deliver(actionType, data);
        }
    }

    private void deliver(int actionType, String data) {
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onJsInteract(actionType, new JsCallbackResponse(data));
            }
        });
    }

    public XiaoEWeb loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void share() {
        webView.evaluateJavascript("window.xeShare ? JSON.stringify(window.xeShare()) : null", value -> {
            if (value != null && !"null".equals(value)) {
                // the result comes JSON-encoded: a quoted string holding the share JSON
                deliver(1, com.google.gson.JsonParser.parseString(value).getAsString());
            }
        });
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void handlerBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Hands the store login to the page (a cookie for its site) and reloads it. */
    public void sync(XEToken token) {
        this.token = token;
        String url = webView.getUrl();
        if (url != null) {
            setTokenCookie(url);
            webView.reload();
        }
    }

    private void setTokenCookie(String url) {
        CookieManager.getInstance().setCookie(url, token.getTokenKey() + "=" + token.getTokenValue());
    }

    /** Stops handing a store login to the page. */
    public void syncNot() {
        token = null;
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
