/*
 * Exposes the app's GlobalComponent and its AppComponentImpl module; BaseApplication implements
 * it.
 */
package cn.alnora.basicres.app;

import app.component.GlobalComponent;
import app.config.AppComponentImpl;

public interface GlobalComponentProvider {
    GlobalComponent getGlobalComponent();

    AppComponentImpl getGlobalModule();
}
