package cn.alnora.router.modules;

import app.sso.client.SsoLifecycle;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.mvvm.view.activity.SSOLoginTempSkipActivity;

/**
 * The classes of module "sso" that the router reads (see ModuleManager).
 */
public final class SsoModule {
    public static final Class<?>[] CLASSES = {
            SSOLoginTempSkipActivity.class, SSOLoginActivity.class, SsoLifecycle.class};

    private SsoModule() {
    }
}
