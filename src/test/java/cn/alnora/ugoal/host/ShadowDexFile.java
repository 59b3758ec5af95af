/*
 * Lets ARouter's route scan run off-device. A DexFile here opens nothing, and its entries are the
 * class names found under the routes package on the test class path, first in plain class folders
 * and then inside jars, with repeats dropped.
 */
package cn.alnora.ugoal.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's side of ARouter's route discovery. On a device ARouter lists the APK's dex entries to
 * find the route classes that arouter-compiler generated; here the app runs from class folders and
 * jars, so this shadow lists the classes of the generated routes package from the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * No dex file is read, so fileName is ignored, and any path gives an object whose entries()
     * scans the class path.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        // The output path and flags are ignored, and this constructor call lands on the shadowed
        // one above.
        return ReflectionHelpers.callConstructor(DexFile.class,
                ReflectionHelpers.ClassParameter.from(String.class, sourcePathName));
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        ClassLoader loader = ShadowDexFile.class.getClassLoader();
        // class folders
        for (URL root : Collections.list(loader.getResources(ROUTES))) {
            if ("file".equals(root.getProtocol())) {
                File[] files = new File(root.getPath()).listFiles();
                // listFiles gives null when the path is not a readable folder, which counts as no
                // files. Only direct children are listed, and addClass drops subfolders because
                // their names lack .class.
                for (File file : files == null ? new File[0] : files) {
                    addClass(names, ROUTES + "/" + file.getName());
                }
            }
        }
        // jars: a jar need not list its folders, so they are found by a manifest or, for
        // arouter-api's own routes, by the router's class
        List<URL> jars = Collections.list(loader.getResources("META-INF/MANIFEST.MF"));
        // The jar holding ARouter is added through its class's URL. When that jar also has a
        // manifest, its entries are read twice.
        jars.add(loader.getResource("com/alibaba/android/arouter/launcher/ARouter.class"));
        for (URL url : jars) {
            if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().startsWith(ROUTES + "/")) {
                        addClass(names, entry.getName());
                    }
                }
            }
        }
        // The LinkedHashSet drops those repeats while keeping the order in which names were first
        // found.
        return Collections.enumeration(new java.util.LinkedHashSet<>(names));
    }

    @Implementation
    protected void close() {
    }

    private static void addClass(List<String> names, String path) {
        if (path.endsWith(".class")) {
            // For example, com/alibaba/android/arouter/routes/X.class becomes
            // com.alibaba.android.arouter.routes.X.
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
