/*
 * Pluggable backend that ImageLoader delegates to; T fixes the ImageRequest subtype it loads and
 * clears, and either argument may be null.
 */
package image.loader;

import android.content.Context;

import androidx.annotation.Nullable;

public interface ImageLoaderStrategy<T extends ImageRequest> {

    /**
     * 加载图片
     */
    void loadImage(@Nullable final Context context, @Nullable final T config);

    /**
     * 清理
     */
    void clearImage(@Nullable final Context context, @Nullable final T config);
}
