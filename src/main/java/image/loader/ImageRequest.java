/*
 * Plain carrier of a URL, a target size and a target ImageView for a strategy. The fields are
 * protected and have no setters, so subclasses fill them in; sizes that are never set read 0.
 */
package image.loader;

import android.widget.ImageView;

/**
 *  图片请求所需底层参数封装类
 * 可以根据所需复写此类
 *
 */
public class ImageRequest {
    protected String url;
    protected int height;
    protected int width;
    protected ImageView imageView;

    public int getHeight() {
        return height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }
}
