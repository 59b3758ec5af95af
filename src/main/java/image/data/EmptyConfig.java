/*
 * Each alias getter delegates to its primary getter, so a subclass overriding getImageResId,
 * getMessage or getCustomView changes both names at once.
 */
package image.data;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * The app-wide look of an empty page: an image, a tip, or a whole custom view. The two sets of
 * getters are the same values under the names the activity and fragment pages use.
 */
public class EmptyConfig {
    private final int imageResId;
    private final String message;

    /** imageResId 0 shows no image. */
    public EmptyConfig(int imageResId, String message) {
        this.imageResId = imageResId;
        this.message = message;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getMessage() {
        return message;
    }

    /** A view that replaces the image and tip; null keeps them. */
    @Nullable
    public View getCustomView() {
        // Always null here; only a subclass that overrides this supplies a view.
        return null;
    }

    public int getEmptyIconRes() {
        return getImageResId();
    }

    public String getEmptyTip() {
        return getMessage();
    }

    @Nullable
    public View createEmptyView() {
        return getCustomView();
    }
}
