/*
 * Wraps the default EventBus behind a lazily created singleton and adds guards so register and
 * unregister can be called freely. register first scans the subscriber's class chain for a
 * @Subscribe method and skips subscribers that are already registered, while unregister acts only
 * on registered ones.
 */
package event.bus;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 事件总线辅助类
 *
 */

public final class EventBusHelper {
    private EventBusHelper() {
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile EventBusHelper instance;

    public static EventBusHelper getInstance() {
        if (instance == null) {
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    private boolean hasSubscriberMethod(Object subscriber) {
        Class<?> clazz = subscriber.getClass();
        boolean reachSubClass = false;
        while (clazz != null && !isSystemClass(clazz.getName()) && !reachSubClass) {
            Method[] methods;
            try {
                methods = clazz.getDeclaredMethods();
            } catch (Throwable th) {
                try {
                    // getMethods already covers inherited public methods, so stop after this class
                    methods = clazz.getMethods();
                    reachSubClass = true;
                } catch (Throwable th2) {
                    reachSubClass = true;
                    continue;
                }
            }
            for (Method method : methods) {
                Class<?>[] paramTypes = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscribe.class) && paramTypes.length == 1) {
                    return true;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * A plain prefix test: androidx.appcompat.app.AppCompatActivity does not start with
     * "android.", so it is still scanned, while android.app.Activity stops the walk.
     */
    private boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    public void clearEventCache() {
        EventBus.clearCaches();
    }

    public void post(Object msg) {
        EventBus.getDefault().post(msg);
    }

    public void postSticky(Object msg) {
        EventBus.getDefault().postSticky(msg);
    }

    /**
     * Registers only a subscriber that declares a @Subscribe method (EventBus refuses others) and
     * is not registered yet.
     */
    public void register(Object subscriber) {
        if (hasSubscriberMethod(subscriber) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().removeStickyEvent(eventType);
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

}
