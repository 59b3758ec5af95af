package cn.alnora.appboot.commonsdk.config;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import cn.alnora.appboot.commonsdk.http.glide.GlideImageConfig;
import image.loader.ImageLoaderStrategy;

/**
 * Loads GlideImageConfig requests through Glide.
 */
public class CommonImageLoaderStrategy implements ImageLoaderStrategy<GlideImageConfig> {
    @Override
    public void loadImage(@Nullable Context context, @Nullable GlideImageConfig config) {
        if (context == null || config == null || config.getImageView() == null) {
            return;
        }
        Glide.with(context).load(config.getUrl())
                .placeholder(config.getPlaceholder())
                .error(config.getErrorPic())
                .into(config.getImageView());
    }

    @Override
    public void clearImage(@Nullable Context context, @Nullable GlideImageConfig config) {
        if (context != null && config != null && config.getImageView() != null) {
            Glide.with(context).clear(config.getImageView());
        }
    }
}
