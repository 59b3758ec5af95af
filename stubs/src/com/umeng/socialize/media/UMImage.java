/*
 * Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media): an image given by URL or
 * local path.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String source;

    public UMImage(Context context, String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
