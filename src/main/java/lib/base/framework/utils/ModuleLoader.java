/*
 * Turns the manifest's application meta-data into module instances by kind. Each getter re-reads
 * the meta-data and creates fresh objects, so two calls return different instances.
 * RepositoryDelegate calls getRepositoryConfigurations this way and sorts the result itself.
 */
package lib.base.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.lifecycle.CallbackRegistrar;
import cn.alnora.basicres.app.ComponentInitializer;
import lib.base.repository.RepositoryConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's modules in the manifest: each is an application meta-data entry whose name is
 * the class and whose value is its kind ("ComponentInitializer", "CallbackRegistrar" or
 * "RepositoryConfiguration"). Each class needs a public no-argument constructor.
 */
public final class ModuleLoader {
    private final Context context;

    public ModuleLoader(Context context) {
        this.context = context;
    }

    public List<ComponentInitializer> getModules() {
        return load("ComponentInitializer", ComponentInitializer.class);
    }

    public List<CallbackRegistrar> getRegistrars() {
        return load("CallbackRegistrar", CallbackRegistrar.class);
    }

    public List<RepositoryConfiguration> getRepositoryConfigurations() {
        return load("RepositoryConfiguration", RepositoryConfiguration.class);
    }

    private <T> List<T> load(String kind, Class<T> type) {
        List<T> modules = new ArrayList<>();
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Unable to read the manifest's meta-data", e);
        }
        // An app with no meta-data at all gets an empty list rather than an error.
        if (metaData == null) {
            return modules;
        }
        // Order is the Bundle's key-set order, with no promise that it matches the manifest.
        for (String key : metaData.keySet()) {
            // String.valueOf lets non-string values be compared too: a value of 5 becomes "5" and
            // never matches a kind.
            if (!kind.equals(String.valueOf(metaData.get(key)))) {
                continue;
            }
            try {
                // The key must be a fully qualified class name. A missing class or constructor, or
                // a constructor that throws, is a ReflectiveOperationException, and a wrong type
                // fails the cast. Either one aborts the whole load.
                modules.add(type.cast(Class.forName(key).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Unable to create " + kind + " " + key, e);
            }
        }
        return modules;
    }
}
