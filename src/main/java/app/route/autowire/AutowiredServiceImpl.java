package app.route.autowire;

import android.content.Context;
import android.util.LruCache;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.List;

/**
 * init must run before autowire; both caches are created there.
 */
// Its own group: the routes class of group "arouter" is arouter-api's, which also holds the
// interceptor service that every navigation needs.
@Route(path = "/arouter/service/autowired", group = "app")
public class AutowiredServiceImpl implements AutowiredService {
    private LruCache<String, ISyringe> classCache;
    private List<String> ignoreCache;

    @Override // com.alibaba.android.arouter.facade.service.AutowiredService
    public void autowire(Object instance) {
        String className = instance.getClass().getName();
        try {
            // A class whose injector failed once is skipped from then on, with no retry.
            if (!this.ignoreCache.contains(className)) {
                ISyringe ruleInjector = this.classCache.get(className);
                if (ruleInjector == null) {
                    // Loads the injector class that ARouter's annotation processor generates for
                    // the instance's class.
                    ruleInjector = (ISyringe) Class.forName(className + "$$ARouter$$Autowired").getConstructor().newInstance();
                }
                ruleInjector.inject(instance);
                this.classCache.put(className, ruleInjector);
            }
        } catch (Exception e) {
            // Catches both a missing injector class and exceptions thrown by inject.
            this.ignoreCache.add(className);
        }
    }

    @Override // com.alibaba.android.arouter.facade.template.IProvider
    public void init(Context context) {
        // Holds at most 66 injectors; an evicted one is built again by reflection on next use.
        this.classCache = new LruCache<>(66);
        this.ignoreCache = new ArrayList<>();
    }
}
