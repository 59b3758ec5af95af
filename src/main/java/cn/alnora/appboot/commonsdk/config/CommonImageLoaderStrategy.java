/*
 * Turns a GlideImageConfig into a Glide request, adding placeholder and error images only when
 * they are set, and clears a view's pending load.
 */
package cn.alnora.appboot.commonsdk.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import cn.alnora.appboot.commonsdk.http.glide.GlideImageConfig;
import image.loader.ImageLoaderStrategy;

/**
 * Loads GlideImageConfig requests with Glide.
 */
public class CommonImageLoaderStrategy implements ImageLoaderStrategy<GlideImageConfig> {

    @Override
    public void loadImage(Context context, GlideImageConfig config) {
        // Without a config or a target view there is nothing to load into, so the call fails here
        // at once rather than inside Glide.
        if (config == null || config.getImageView() == null) {
            throw new NullPointerException("GlideImageConfig with an ImageView is required");
        }
        RequestBuilder<?> request = manager(context, config).load(config.getUrl());
        if (config.getPlaceholder() != 0) {
            request = request.placeholder(config.getPlaceholder());
        }
        if (config.getErrorPic() != 0) {
            request = request.error(config.getErrorPic());
        }
        request.into(config.getImageView());
    }

    @Override
    public void clearImage(Context context, GlideImageConfig config) {
        // Clearing is skipped, not failed, when the config or its view is missing.
        if (config != null && config.getImageView() != null) {
            manager(context, config).clear(config.getImageView());
        }
    }

    /**
     * A null context falls back to the view, which ties the request to the lifecycle of that
     * view's host.
     */
    private static RequestManager manager(Context context, GlideImageConfig config) {
        return context != null ? Glide.with(context) : Glide.with(config.getImageView());
    }
}
