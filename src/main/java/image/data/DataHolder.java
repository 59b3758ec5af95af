/*
 * Holds the DataComponent that GlobalConfig passes through AppComponentImpl. It stays null unless
 * the config set one; setComponent can swap it later but refuses null.
 */
package image.data;

import androidx.annotation.Nullable;

import app.core.basicres.util.ComponentFactory;
import app.core.basicres.util.Preconditions;
import app.core.basicres.util.ViewUtils;

/**
 * 数据容器
 *
 */

public class DataHolder {
   private DataComponent component;

    public DataHolder(DataComponent component) {
        this.component = component;
    }

    /**
     * Returns the global component's shared holder instead of creating a new one.
     */
    public static DataHolder getInstance() {
        return ComponentFactory.getGlobalComponent(ViewUtils.getApplication()).getDataHolder();
    }

    @Nullable
    public DataComponent getComponent() {
        return component;
    }

    public void setComponent(DataComponent component) {
        Preconditions.checkNotNull(component, "strategy == null");
        this.component = component;
    }

}
