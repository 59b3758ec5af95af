/*
 * Hosts a web page inside an activity through AgentWeb: onCreate inflates a fixed browser layout,
 * builds an AgentWeb around a BridgeWebView placed in the content container, and loads the URL a
 * subclass returns from getUrl. Subclasses hook in at onPre, which runs first in onCreate, and at
 * initView, which runs after the web view is configured and loading has begun. Navigation events
 * pass through a middleware client that hands them to a PageEventHandler, while a plain client and
 * chrome client track load progress and fill the title bar. The activity is also the file compress
 * engine for uploads from the page, registered in onCreate and unregistered in onDestroy; it
 * shrinks chosen images off the main thread before returning URIs.
 */
package cn.alnora.lib_broswer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.alnora.lib_broswer.middleware.WebChromeMiddleware;
import cn.alnora.lib_broswer.middleware.WebClientMiddleware;
import cn.alnora.lib_broswer.jsbridge.BridgeWebView;
import cn.alnora.lib_broswer.jsbridge.PageEventHandler;
import cn.alnora.lib_common.utils.FileUtils;
import cn.alnora.lib_common.utils.LogUtils;

import com.google.gson.Gson;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.filechooser.FileCompressor;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.Luban;

public abstract class BaseBrowserActivity extends AppCompatActivity implements View.OnClickListener , FileCompressor.FileCompressEngine {

    /**
     * Appended straight onto the end of the web view's existing User-Agent string in onCreate,
     * with no separator added.
     */
    public static final String XIAOE_USER_AGENT = "xiaoeapp";

    private static final String TAG = "BaseBrowserActivity  ";


    public ImageView mIvBack;
    public TextView mTvTitle;

    public LinearLayout mLlContent;

    public RelativeLayout mRlActionBar;


    public AgentWeb mAgentWeb;

    protected BridgeWebView bridgeWebView;


    public MiddlewareWebClientBase mMiddleWareWebClient;

    public MiddlewareWebChromeBase mMiddleWareWebChrome;

    /**
     * Holds a color resource id, not a color value; onCreate resolves it with
     * ContextCompat.getColor when building the progress indicator, so a subclass must change it
     * before that point, for example in onPre or a field initializer.
     */
    public int indicatorColor = AppResources.Color.color_248CF3;

    /**
     * Last progress value reported by webChromeClient, written in onProgressChanged and read in
     * onReceivedTitle to decide whether the title may be shown.
     */
    private int progress;
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any SSL error instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

    };


    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.debug(" onProgressChanged = " + newProgress, TAG);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is only applied once the page has reported 100 percent progress, so a
            // title received mid-load is dropped; a title that is empty or starts with "http",
            // such as a bare URL, also leaves the previous text in place.
            if (progress == 100 && mTvTitle != null) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mTvTitle.setText(title);
                }
            }


        }
    };


    protected abstract String getUrl();

    /**
     * Runs before super.onCreate and before the layout is set, so view fields are still null here.
     */
    public void onPre() {
    }

    protected abstract void initView();

    protected MiddlewareWebChromeBase createMiddleWareWebChrome() {
        // Stores the new instance in mMiddleWareWebChrome as well as returning it, so the field is
        // set once onCreate has built the AgentWeb.
        return mMiddleWareWebChrome = new WebChromeMiddleware() {

        };
    }

    protected MiddlewareWebClientBase createMiddleWareWebClient() {
        return mMiddleWareWebClient = new WebClientMiddleware() {
            // One handler per middleware client instance; it sees page start, page finish and URL
            // overrides in that order of events.
            PageEventHandler pageEventHandler = new PageEventHandler();


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageEventHandler.onPageStarted(view, url, favicon);
                LogUtils.debug("MiddlewareWebClientBase#  onPageStarted url:" + url, TAG);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageEventHandler.onPageFinished(view, url);

                String cookieStr = CookieManager.getInstance().getCookie(url);
                LogUtils.debug("MiddlewareWebClientBase#  onPageFinished url:" + url, TAG);
                // Cookies are re-synced only for URLs containing "megagame/activity" whose cookie
                // string holds "access_token" in any letter case; every other page leaves cookies
                // as the web view set them.
                if (!TextUtils.isEmpty(cookieStr)  && url.contains("megagame/activity")) {
                    if (cookieStr.toLowerCase().contains("access_token")) {
                        LogUtils.debug("MiddlewareWebClientBase#  同步 cookie  onPageStarted url:" + url, TAG);

                        AgentWebConfig.syncCookie(url, cookieStr);
                    }
                }


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.debug("MiddlewareWebClientBase#onReceivedError request url:" + request.getUrl().toString(), BaseBrowserActivity.TAG);
                // Only main-frame errors whose code is not ERROR_UNKNOWN reach the parent handler;
                // subresource failures and unknown errors are logged and go no further.
                if (request.isForMainFrame()) {
                    if (error.getErrorCode() != WebViewClient.ERROR_UNKNOWN) {
                        super.onReceivedError(view, request, error);
                    }

                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }


            // Request-based overload used on newer platforms; the string overload below covers
            // older ones, and both ask the PageEventHandler first.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {


                String url = request.getUrl().toString();
                LogUtils.debug("N  url: " + url, TAG);
                // A true result from the handler consumes the navigation, so the web view does not
                // load the URL and the parent client is skipped.
                if (pageEventHandler.shouldOverrideUrlLoading(view, request)) return true;
                LogUtils.debug(" url: " + url, TAG);
                return super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtils.debug("  url: " + url, TAG);
                if (pageEventHandler.shouldOverrideUrlLoading(view, url)) return true;
                LogUtils.debug(" url: " + url, TAG);
                return super.shouldOverrideUrlLoading(view, url);
            }

        };
    }

    /**
     * Logs each permission request and returns false for every one, without checking the URL or
     * action.
     */
    protected PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {

        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            Log.i(TAG, "mUrl:" + url + "  permission:" + new Gson().toJson(permissions) + " action:" + action);
            return false;
        }
    };


    @Override
    public void onBackPressed() {
        if (mAgentWeb != null) {
            // back() returns false when there is no page history to return to, and only then does
            // the activity close; if mAgentWeb is null the press is ignored.
            if (!mAgentWeb.back()) {
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.iv_browser_back) {

            if (!mAgentWeb.back()) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onPre();
        // Runs before super.onCreate, so this only takes effect if an action bar already exists at
        // this point.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        super.onCreate(savedInstanceState);



        setContentView(AppResources.Layout.activity_browser);
        mRlActionBar = findViewById(AppResources.Id.rl_browser_bar);
        mIvBack = findViewById(AppResources.Id.iv_browser_back);
        mIvBack.setOnClickListener(this);
        mTvTitle =  findViewById(AppResources.Id.tv_browser_title);
        mLlContent =  findViewById(AppResources.Id.ll_browser_content);
        // Created before the builder so the same instance is passed to setWebView and stays
        // reachable through this field for subclasses.
        bridgeWebView = new BridgeWebView(this);

        // The middleware create methods run while this chain is evaluated, so mMiddleWareWebClient
        // and mMiddleWareWebChrome are assigned by the time go(getUrl()) starts loading.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLlContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(ContextCompat.getColor(this, indicatorColor), 2)// 设置进度条颜色与高度，高度为2，单位为dp。
                .setWebChromeClient(webChromeClient)
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())//设置 AgentWebSettings。
                .setWebViewClient(webViewClient)//WebViewClient ， 与 WebView 使用一致 ，但是请勿获取WebView调用setWebViewClient(xx)方法了,会覆盖AgentWeb DefaultWebClient,同时相应的中间件也会失效。
                .setMainFrameErrorView(AppResources.Layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式 Android 4.2.2 以下会放弃注入对象 ，使用AgentWebView没影响。
                .setPermissionInterceptor(permissionInterceptor) //权限拦截
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .useMiddlewareWebClient(createMiddleWareWebClient())
                .useMiddlewareWebChrome(createMiddleWareWebChrome())
                .setWebView(bridgeWebView)
                .createAgentWeb()//创建AgentWeb。
                .ready()
                .go(getUrl());
        // These settings are applied after go() has already been called, so they take effect for
        // the web view from this point on.
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);

        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        mAgentWeb.getWebCreator().getWebView().getSettings().setUserAgentString(mAgentWeb.getWebCreator().getWebView().getSettings().getUserAgentString().concat(XIAOE_USER_AGENT));

        // setAcceptThirdPartyCookies exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mAgentWeb.getWebCreator().getWebView(), true);
        }

        // Registering here and unregistering in onDestroy keeps the compressor from holding this
        // activity after it is destroyed.
        FileCompressor.getInstance().registerFileCompressEngine(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        FileCompressor.getInstance().unregisterFileCompressEngine(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example to step back through page history; only keys it
        // does not consume reach the activity.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the web view before the activity pauses; onResume does the same in
        // the same order.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void compressFile(String type, Uri[] uris, ValueCallback<Uri[]> uploadMsg) {
        LogUtils.debug("compressFile type:" + type, TAG);
        // For the "system" type the picked URIs are returned unchanged and nothing is compressed.
        if ("system".equals(type)) {
            uploadMsg.onReceiveValue(uris);
        }else{
            // Null or empty input, or URIs that cannot be turned into file paths, are passed
            // straight back to the callback.
            if (uris !=null && uris.length !=0){
                final String[] paths = AgentWebUtils.uriToPath(this,uris);
                if (paths == null || paths.length ==0){
                    uploadMsg.onReceiveValue(uris);
                }else {
                    // Compression runs on the shared AsyncTask pool so file I/O stays off the main
                    // thread; the result is delivered back on the UI thread.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(()->{
                        try {
                            // The result keeps the input order: picking photo.jpg then notes.pdf
                            // gives the compressed photo's URI at index 0 and the original PDF URI
                            // at index 1.
                            Uri[] result = new Uri[paths.length];
                            for (int i =0;i<paths.length;i++){
                                String path = paths[i];
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(path));
                                if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")){
                                    // Luban's ignoreBy threshold is in kilobytes, so images at or
                                    // below 100 KB are not recompressed; output goes into
                                    // AgentWeb's file directory.
                                    File compressFile =  Luban.with(getApplicationContext()).ignoreBy(100) //忽略压缩图片的大小
                                            .setTargetDir(AgentWebUtils.getAgentWebFilePath(this))
                                            .get(path);

                                    Log.e(TAG,"原文件大小："+ FileUtils.formatFileSize(new File(path).length()));
                                    Log.e(TAG,"压缩后文件大小："+ FileUtils.formatFileSize(compressFile.length()));
                                    result[i] = AgentWebUtils.getUriFromFile(this,compressFile);

                                }else {
                                    result[i] = uris[i];
                                }
                            }

                            AgentWebUtils.runInUiThread(()->{
                                // If the activity is finishing by the time compression ends, the
                                // callback is not called at all.
                                if (isFinishing()) {
                                    LogUtils.debug("  compressFile isFinishing", TAG);
                                    return;
                                }
                                uploadMsg.onReceiveValue(result);
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            AgentWebUtils.runInUiThread(()-> uploadMsg.onReceiveValue(uris));
                        }
                    });
                }
            }else {
                uploadMsg.onReceiveValue(uris);
            }
        }

    }
}
