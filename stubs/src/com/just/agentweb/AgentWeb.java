// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: drives a WebView put
// into the page's layout, with a progress bar, a chain of web clients, an error view for the main
// frame, a file chooser whose files go through FileCompressor, back navigation and the
// WebView's life cycle.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.just.agentweb.filechooser.FileCompressor;

import java.util.ArrayList;
import java.util.List;

public class AgentWeb {

    /** Kept for the callers; JavaScript interfaces are safe on every API level this app runs on. */
    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    private final Builder builder;
    private final WebView webView;
    private final FrameLayout frame;
    private final ProgressBar indicator;
    private View errorView;
    /** The chrome middlewares, then the page's own chrome client. */
    private android.webkit.WebChromeClient chromeChain;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder b, String url) {
        builder = b;
        Activity activity = b.activity;
        webView = b.webView != null ? b.webView : new WebView(activity);
        b.settings.bind(webView);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
        indicator.setVisibility(View.GONE);
        frame.addView(indicator, new FrameLayout.LayoutParams(-1,
                (int) (b.indicatorHeightDp * activity.getResources().getDisplayMetrics().density)));
        b.parent.addView(frame, b.params);

        chromeChain = b.chromeClient;
        for (int i = b.chromeMiddlewares.size() - 1; i >= 0; i--) {
            b.chromeMiddlewares.get(i).setNext(chromeChain);
            chromeChain = b.chromeMiddlewares.get(i);
        }
        webView.setWebChromeClient(new Chrome());
        android.webkit.WebViewClient chain = new DefaultWebClient(activity, b.webViewClient, b.ways,
                b.interceptUnknownUrl, this::showErrorView);
        for (int i = b.middlewares.size() - 1; i >= 0; i--) {
            b.middlewares.get(i).setNext(chain);
            chain = b.middlewares.get(i);
        }
        webView.setWebViewClient(chain);
        if (url != null && !url.isEmpty()) webView.loadUrl(url);
    }

    private void showErrorView() {
        // With no error layout set, this stub shows no error view at all; AgentWeb falls back to
        // its own built-in error page layout.
        if (builder.errorLayout == -1 || errorView != null) return;
        errorView = View.inflate(builder.activity, builder.errorLayout, null);
        View reload = builder.reloadViewId == -1 ? errorView : errorView.findViewById(builder.reloadViewId);
        reload.setOnClickListener(v -> {
            frame.removeView(errorView);
            errorView = null;
            webView.reload();
        });
        frame.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    public AbsAgentWebSettings getAgentWebSettings() {
        return builder.settings;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            public void onResume() {
                webView.onResume();
            }

            public void onPause() {
                webView.onPause();
            }

            public void onDestroy() {
                if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.destroy();
            }
        };
    }

    private class Chrome extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 && builder.indicatorHeightDp > 0 ? View.VISIBLE : View.GONE);
            if (chromeChain != null) chromeChain.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeChain != null) chromeChain.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            boolean refused = builder.permissionInterceptor != null && builder.permissionInterceptor.intercept(
                    webView.getUrl(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "location");
            // This stub grants location as soon as the interceptor does not refuse it and never
            // asks for the Android runtime location permission; AgentWeb requests that permission
            // before it answers the page.
            callback.invoke(origin, !refused, false);
        }

        /** The picked files go through FileCompressor with the type "file". */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (!(builder.activity instanceof ComponentActivity)) return false;
            Intent intent = params.createIntent();
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) builder.activity).getActivityResultRegistry().register(
                    "agentweb_file_chooser", new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher[0].unregister();
                        Uri[] uris = pickedUris(result.getResultCode(), result.getData());
                        if (uris == null) callback.onReceiveValue(null);
                        else FileCompressor.getInstance().fileCompress("file", uris, callback);
                    });
            launcher[0].launch(intent);
            return true;
        }

        private Uri[] pickedUris(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null) return null;
            ClipData clip = data.getClipData();
            if (clip != null) {
                Uri[] uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) uris[i] = clip.getItemAt(i).getUri();
                return uris;
            }
            return data.getData() == null ? null : new Uri[]{data.getData()};
        }
    }

    /** Collects the settings; go(url) puts the WebView into the parent and loads the url. */
    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private int indicatorColor;
        private int indicatorHeightDp;
        private android.webkit.WebChromeClient chromeClient;
        private android.webkit.WebViewClient webViewClient;
        private AbsAgentWebSettings settings = AbsAgentWebSettings.getInstance();
        private int errorLayout = -1;
        private int reloadViewId = -1;
        private PermissionInterceptor permissionInterceptor;
        private DefaultWebClient.OpenOtherPageWays ways = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;
        private final List<MiddlewareWebClientBase> middlewares = new ArrayList<>();
        private final List<MiddlewareWebChromeBase> chromeMiddlewares = new ArrayList<>();
        private WebView webView;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int reloadViewId) {
            errorLayout = layoutRes;
            this.reloadViewId = reloadViewId;
            return this;
        }

        /**
         * The type is ignored in this stub, so STRICT_CHECK and DEFAULT_CHECK behave the same.
         */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.ways = ways;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            middlewares.add(middleware);
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            chromeMiddlewares.add(middleware);
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * Does nothing in this stub, and go(url) builds and loads everything; in AgentWeb this
         * step creates the AgentWeb and returns a separate PreAgentWeb, whose ready() and go(url)
         * follow.
         */
        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            return new AgentWeb(this, url);
        }
    }
}
