package cn.alnora.basicres.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.alnora.basicres.app.BaseApplication;
import common.core.component.AppComponent;
import common.core.component.ComponentApplication;
import common.core.component.factory.ComponentFactory;

/**
 * Each model builds its own AppComponent when constructed.
 */
public class BaseModel implements Destroyable {

    protected AppComponent component;

    public BaseModel(@NonNull Application application) {
        //判断app是否有组件化功能,没有组件化功能默认提供
        if (!(application instanceof ComponentApplication)) {
            application = BaseApplication.getInstance();
        }
        this.component = ComponentFactory.INSTANCE.builder(application).build();
    }

    @Override
    public void onDestroy() {
        // After this, component is null; subclasses must not use it once destroyed.
        this.component = null;
    }
}
