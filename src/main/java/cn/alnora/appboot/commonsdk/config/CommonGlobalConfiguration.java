package cn.alnora.appboot.commonsdk.config;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.GlobalConfig;

import cn.alnora.basicres.app.ComponentInitializer;

/**
 * Contributes only the image loader strategy to the global config.
 */
public final class CommonGlobalConfiguration implements ComponentInitializer {
    @Override
    public void initComponent(@NonNull Context context, @NonNull GlobalConfig.Builder builder) {
        // Each call passes a new strategy instance.
        builder.setImageLoaderStrategy(new CommonImageLoaderStrategy());
    }
}
