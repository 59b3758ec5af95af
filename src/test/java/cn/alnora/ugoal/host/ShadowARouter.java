/*
 * Replaces ARouter.init so that each test's Application gets a fresh router. It resets the init
 * flags and the cached interceptor service held in static fields, empties the Warehouse route
 * tables, and only then runs the real init.
 */
package cn.alnora.ugoal.host;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's side of ARouter's start: on a device each start of the app is a new process, in which
 * ARouter.init runs with the new Application. Robolectric keeps static state from test to test, so
 * init first clears what the previous Application left in ARouter, then runs as it is.
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) {
        ClassLoader loader = ARouter.class.getClassLoader();
        // ARouter and _ARouter each carry their own hasInit flag. ARouter.init does nothing while
        // its flag is set, so both flags must be false before the real call.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        Class<?> router = ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.launcher._ARouter");
        ReflectionHelpers.setStaticField(router, "hasInit", false);
        ReflectionHelpers.setStaticField(router, "interceptorService", null);
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.core.Warehouse"), "clear");
        // directlyOn runs ARouter's own init rather than this shadow, so the call does not
        // recurse.
        Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
    }
}
