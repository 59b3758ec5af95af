/*
 * Builds a Umeng web-page share with a title, a description and an optional thumbnail, and sends
 * it to one platform. The listener receives the results.
 */
package cn.alnora.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page to one platform through the Umeng share SDK.
 */
public class ShareUtil {

    public static void share(Context context, SHARE_MEDIA platform, String url, String title,
                             String description, String imagePath, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // An empty or null path leaves the share without a thumbnail.
        if (!TextUtils.isEmpty(imagePath)) {
            web.setThumb(new UMImage(context, imagePath));
        }
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
