package cn.alnora.appboot.commonsdk.http.glide;

import android.widget.ImageView;

import image.loader.ImageRequest;

/**
 * An image request for CommonImageLoaderStrategy: the url, the view, and the pictures shown while
 * loading and on failure.
 */
public class GlideImageConfig extends ImageRequest {
    private int placeholder;
    private int errorPic;

    public static Builder builder() {
        return new Builder();
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }

    public static final class Builder {
        private final GlideImageConfig config = new GlideImageConfig();

        public Builder url(String url) {
            config.url = url;
            return this;
        }

        public Builder placeholder(int placeholder) {
            config.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            config.errorPic = errorPic;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            config.imageView = imageView;
            return this;
        }

        public GlideImageConfig build() {
            return config;
        }
    }
}
