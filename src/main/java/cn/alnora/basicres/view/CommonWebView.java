/*
 * Makes every WebView constructor pass its context through createCompatContext. On API 21 and 22
 * this swaps in a context created from a default Configuration; on other levels the given context
 * is used as is.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(createCompatContext(context));
    }

    /**
     * On Android 5.0-5.1 (API 21-22) the WebView is created with a fresh configuration context.
     */
    private static Context createCompatContext(Context context) {
        final int version = Build.VERSION.SDK_INT;
        // The lower bound is inclusive and the upper bound exclusive, so only levels 21 and 22
        // take this branch.
        if (version >= 21 && version < 23) {
            // new Configuration() carries default values, and the returned context's resources use
            // that configuration instead of the caller's.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }


    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createCompatContext(context), attrs, defStyle);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyle, defStyleRes);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(createCompatContext(context), attrs, defStyle, privateBrowsing);
    }

}
