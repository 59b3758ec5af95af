/*
 * Immutable holder for the image loading strategy and the data component chosen at startup,
 * created only through its Builder. Any field the builder never set stays null, and
 * AppComponentImpl passes both values on unchanged.
 */
package app.config;

import image.loader.ImageLoaderStrategy;
import image.data.DataComponent;

public class GlobalConfig {
    private DataComponent dataComponent;

    private ImageLoaderStrategy imageLoaderStrategy;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * These getters are package-private, so only app.config code such as AppComponentImpl can read
     * the config.
     */
    ImageLoaderStrategy getImageLoaderStrategy() {
        return imageLoaderStrategy;
    }

    DataComponent getDataComponent() {
        return dataComponent;
    }

    private GlobalConfig(Builder builder) {
        this.imageLoaderStrategy = builder.imageLoaderStrategy;
        this.dataComponent = builder.dataComponent;
    }

    public static final class Builder {
        private ImageLoaderStrategy imageLoaderStrategy;

        private DataComponent dataComponent;

        /**
         * Copies the builder's current values, so later setter calls on the same builder do not
         * change configs that were already built.
         */
        public GlobalConfig build() {
            return new GlobalConfig(this);
        }

        public Builder setImageLoaderStrategy(ImageLoaderStrategy imageLoaderStrategy) {
            this.imageLoaderStrategy = imageLoaderStrategy;
            return this;
        }

        public Builder setDataComponent(DataComponent dataComponent) {
            this.dataComponent = dataComponent;
            return this;
        }

        private Builder() {
        }
    }
}
