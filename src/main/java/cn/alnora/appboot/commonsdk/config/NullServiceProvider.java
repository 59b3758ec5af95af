package cn.alnora.appboot.commonsdk.config;

import image.data.DataComponent;
import image.data.DataModel;
import image.data.Marker;
import image.data.ViewItem;

/**
 * Every getter returns null, so callers must handle a null model, marker and view item.
 */
public class NullServiceProvider implements DataComponent {
    private ViewItem sessionBridge;
    private Marker cacheStore;
    private DataModel sessionHandle;

    public NullServiceProvider(){

    }

    @Override
    public DataModel getModel() {
        return null;
    }

    @Override
    public Marker getMarker() {
        return null;
    }

    @Override
    public ViewItem getViewItem() {
        return null;
    }
}
