/*
 * Supplies the shared data component for pages whose only configured part is the empty state,
 * which shows the base empty-data tip.
 */
package cn.alnora.appboot.commonsdk.config;

import app.core.basicres.util.ViewUtils;
import cn.alnora.basicres.R;
import image.data.DataComponent;
import image.data.DataModel;
import image.data.EmptyConfig;
import image.data.Marker;
import image.data.ViewItem;

/**
 * The model, marker and view item getters return null, so callers must handle them; the empty
 * page is the plain tip without an image.
 */
public class CommonDataComponent implements DataComponent {
    private ViewItem viewItem;
    private Marker marker;
    private DataModel model;

    public CommonDataComponent(){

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

    @Override
    public EmptyConfig getEmptyConfig() {
        // A new config is built on each call, so the tip string is read from resources every time.
        return new EmptyConfig(0, ViewUtils.getString(R.string.base_empty_data_tip));
    }
}
