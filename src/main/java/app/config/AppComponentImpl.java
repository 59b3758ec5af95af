/*
 * Builds and holds the app-wide objects behind GlobalComponent. It creates all of them once in the
 * constructor from the given GlobalConfig, and every getter afterwards returns those same
 * instances.
 */
package app.config;

import android.app.Application;
import android.os.Handler;
import android.util.ArrayMap;

import app.component.GlobalComponent;
import image.data.DataHolder;
import image.loader.ImageLoader;

import java.util.Map;

public class AppComponentImpl implements GlobalComponent {
    private Map<String, Object> extras;
    private Application application;

    private Handler handler;
    private GlobalConfig config;


    private ImageLoader imageLoader;
    private DataHolder dataHolder;

    public AppComponentImpl(Application application, GlobalConfig config) {
        this.application = application;
        this.config = config;
        initComponents();
    }


    private void initComponents() {
        this.extras = new ArrayMap<>();
        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // constructor must run on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.imageLoader = new ImageLoader(this.config.getImageLoaderStrategy());
        this.dataHolder = new DataHolder(this.config.getDataComponent());

    }

    @Override
    public Application getApplication() {
        return this.application;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public DataHolder getDataHolder() {
        return dataHolder;
    }


    @Override
    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    /**
     * Returns the live ArrayMap itself rather than a copy, and ArrayMap is not synchronized, so
     * all callers share and mutate one map.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }
}
