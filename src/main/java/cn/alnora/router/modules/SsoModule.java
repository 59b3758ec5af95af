/*
 * ModuleManager finds this class by name for host sso and reads CLASSES, checking each listed
 * class for RouterAnno and ModuleAppAnno.
 */
package cn.alnora.router.modules;

import app.sso.client.SsoLifecycle;
import cn.alnora.sso.mvvm.view.activity.SSOLoginTempSkipActivity;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;

/**
 * The classes of module "sso" that the router reads (see ModuleManager).
 */
public final class SsoModule {
    public static final Class<?>[] CLASSES = {
            SSOLoginTempSkipActivity.class, SSOPageActivity.class, SsoLifecycle.class};

    private SsoModule() {
    }
}
