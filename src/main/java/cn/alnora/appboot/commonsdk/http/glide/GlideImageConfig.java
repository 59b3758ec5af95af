/*
 * The private constructor means instances come only from builder().build(), which copies the
 * builder's four values into the request.
 */
package cn.alnora.appboot.commonsdk.http.glide;

import android.widget.ImageView;

import image.loader.ImageRequest;

/**
 * An image request for the Glide strategy: the url, the view, and the images shown while
 * loading and on failure (0 for none).
 */
public class GlideImageConfig extends ImageRequest {
    private int placeholder;
    private int errorPic;

    /**
     * url and imageView are assigned to fields inherited from ImageRequest; placeholder and
     * errorPic are kept here.
     */
    private GlideImageConfig(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }

    /**
     * Setters return the builder for chaining; any value left unset stays null or 0, and a 0
     * resource id makes the loader skip that image.
     */
    public static final class Builder {
        private String url;
        private ImageView imageView;
        private int placeholder;
        private int errorPic;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * A config built without imageView makes CommonImageLoaderStrategy.loadImage throw.
         */
        public GlideImageConfig build() {
            return new GlideImageConfig(this);
        }
    }
}
