package image.data;

/**
 * DataComponent, Model, ViewItem, Marker 成员含义请参考其包下的类文档
 */
public interface DataComponent {

    /**
     * Set through GlobalConfig.Builder.setDataComponent and held by DataHolder.
     */
    ViewItem getViewItem();

    DataModel getModel();

    Marker getMarker();

    /**
     * The default empty page of the load pages.
     */
    EmptyConfig getEmptyConfig();
}
