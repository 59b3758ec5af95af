/*
 * Routes image load and clear requests to a swappable ImageLoaderStrategy. The strategy comes from
 * GlobalConfig through AppComponentImpl and is null unless the builder was given one, so both
 * request methods check it before delegating.
 */
package image.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import app.core.basicres.util.ComponentFactory;
import app.core.basicres.util.Preconditions;
import app.core.basicres.util.ViewUtils;

/**
 * 图片加载器
 *
 */

public final class ImageLoader {

    private ImageLoaderStrategy strategy;

    public ImageLoader(ImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Returns the loader owned by the global component resolved for ViewUtils' application, not a
     * new loader.
     */
    public static ImageLoader getInstance() {
        return ComponentFactory.getGlobalComponent(ViewUtils.getApplication()).getImageLoader();
    }


    /**
     * The strategy field has a raw type, so the request is handed on without any check that it
     * matches the ImageRequest subtype the strategy was written for.
     */
    public <T extends ImageRequest> void clearImage(Context context, T request) {
        Preconditions.checkNotNull(strategy, "Please implement BaseImageLoaderStrategy and call GlobalConfigModule.Builder#imageLoaderStrategy(BaseImageLoaderStrategy) in the applyOptions method of ConfigModule");
        strategy.clearImage(context, request);
    }

    @Nullable
    public ImageLoaderStrategy getStrategy() {
        return strategy;
    }


    public <T extends ImageRequest> void loadImage(Context context, T request) {
        Preconditions.checkNotNull(strategy, "Please implement BaseImageLoaderStrategy and call GlobalConfigModule.Builder#imageLoaderStrategy(BaseImageLoaderStrategy) in the applyOptions method of ConfigModule");

        strategy.loadImage(context, request);
    }

    /**
     * Rejects null, so once a strategy has been set this way it can no longer become null.
     */
    public void setStrategy(ImageLoaderStrategy strategy) {
        Preconditions.checkNotNull(strategy, "strategy == null");
        this.strategy = strategy;
    }

}
