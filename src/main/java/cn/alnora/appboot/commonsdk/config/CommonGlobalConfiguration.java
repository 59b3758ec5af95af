package cn.alnora.appboot.commonsdk.config;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.GlobalConfig;

import cn.alnora.basicres.app.ComponentInitializer;

/**
 * Contributes the image loader strategy (Glide) and the data component (the default empty page)
 * to the global config. Named in the manifest as a ComponentInitializer.
 */
public final class CommonGlobalConfiguration implements ComponentInitializer {
    @Override
    public void initComponent(@NonNull Context context, @NonNull GlobalConfig.Builder builder) {
        // Each call passes a new strategy instance.
        builder.setImageLoaderStrategy(new CommonImageLoaderStrategy());
        builder.setDataComponent(new CommonDataComponent());
    }
}
