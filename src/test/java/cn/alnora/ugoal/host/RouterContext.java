package cn.alnora.ugoal.host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * ARouter keeps the Application it was started with in a static field and starts the activities
 * of navigation() calls that give no context from it. A process has one Application; Robolectric
 * makes one per test in the same JVM, so a test that follows routes points ARouter at its own.
 */
public final class RouterContext {

    private RouterContext() {
    }

    public static void useThisTestsApplication() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }
}
