/*
 * Holds the GlobalComponent that a model uses, resolves it from the application once when the
 * model is built, and drops it again in onDestroy.
 */
package cn.alnora.basicres.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;

import app.component.GlobalComponent;
import app.core.basicres.util.ComponentFactory;
import cn.alnora.basicres.app.BaseApplication;
import cn.alnora.basicres.app.GlobalComponentProvider;

/**
 * Each model takes the application's GlobalComponent when constructed.
 */
public class BaseModel implements Destroyable {

    protected GlobalComponent component;

    public BaseModel(@NonNull Application application) {
        //判断app是否有组件化功能,没有组件化功能默认提供
        if (!(application instanceof GlobalComponentProvider)) {
            // The BaseApplication instance replaces the given one before the component lookup.
            application = BaseApplication.getInstance();
        }
        this.component = ComponentFactory.getGlobalComponent(application);
    }

    @Override
    public void onDestroy() {
        // After this, component is null, so subclasses must not use it once the model is
        // destroyed.
        this.component = null;
    }
}
