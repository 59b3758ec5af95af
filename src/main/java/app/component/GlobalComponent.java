/*
 * Gives access to the app-wide Application, Handler, DataHolder and ImageLoader, which
 * AppComponentImpl implements.
 */
package app.component;

import android.app.Application;
import android.os.Handler;

import image.data.DataHolder;
import image.loader.ImageLoader;

public interface GlobalComponent {



  Application getApplication();

  Handler getHandler();

  DataHolder getDataHolder();

  ImageLoader getImageLoader();
}
