/*
 * A process-wide registry filled by registerArr. For each host it loads the class list by
 * reflection, maps annotated activities to host/path keys and keeps at most one lifecycle per
 * host. find then answers Navigator's lookups, and all public methods synchronize on the single
 * instance.
 */
package cn.alnora.router.impl.application;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import cn.alnora.router.application.IApplicationLifecycle;
import cn.alnora.router.component.ModuleAppAnno;
import cn.alnora.router.component.RouterAnno;

/**
 * The registered modules. A module named host lists its classes in
 * cn.alnora.router.modules.[Host]Module.CLASSES: activities with RouterAnno become routes
 * host/path, and ModuleAppAnno lifecycles are created and started on registration.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<String, IApplicationLifecycle> lifecycles = new HashMap<>();
    private Application application;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before registerArr for a module's onCreate to be called; init itself calls no
     * lifecycle.
     */
    public synchronized void init(Application application) {
        this.application = application;
    }

    public synchronized void registerArr(String... hosts) {
        for (String host : hosts) {
            // A host already seen is skipped, even one with no lifecycle, because null is stored
            // for it too.
            if (lifecycles.containsKey(host)) {
                continue;
            }
            IApplicationLifecycle lifecycle = null;
            for (Class<?> c : moduleClasses(host)) {
                RouterAnno route = c.getAnnotation(RouterAnno.class);
                if (route != null) {
                    // A later class with the same path replaces the earlier one under that key.
                    routes.put(host + "/" + route.path(), c);
                }
                // If several classes carry the annotation, the last one in CLASSES wins; a class
                // that is not an IApplicationLifecycle fails the cast.
                if (c.isAnnotationPresent(ModuleAppAnno.class)) {
                    lifecycle = (IApplicationLifecycle) newInstance(c);
                }
            }
            lifecycles.put(host, lifecycle);
            if (lifecycle != null && application != null) {
                lifecycle.onCreate(application);
            }
        }
    }

    public synchronized Class<?> find(String host, String path) {
        return routes.get(host + "/" + path);
    }

    private static Class<?>[] moduleClasses(String host) {
        // Upper-cases the host's first letter, so host sso reads
        // cn.alnora.router.modules.SsoModule; an empty host throws before any lookup.
        String name = "cn.alnora.router.modules." + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "Module";
        try {
            return (Class<?>[]) Class.forName(name).getField("CLASSES").get(null);
        } catch (ReflectiveOperationException e) {
            // A missing class or CLASSES field surfaces from registerArr, with the hosts before it
            // already registered.
            throw new IllegalArgumentException("no module " + host, e);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
