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

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        return ReflectionHelpers.callConstructor(DexFile.class,
                ReflectionHelpers.ClassParameter.from(String.class, sourcePathName));
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        List<URL> roots = Collections.list(ShadowDexFile.class.getClassLoader().getResources(ROUTES));
        // a jar without directory entries (arouter-api's own routes) is found by its entries
        for (ClassLoader loader = ShadowDexFile.class.getClassLoader(); loader != null; loader = loader.getParent()) {
            if (loader instanceof java.net.URLClassLoader) {
                for (URL url : ((java.net.URLClassLoader) loader).getURLs()) {
                    if (url.getPath().endsWith(".jar") && new File(url.getPath()).isFile()) {
                        try (JarFile jar = new JarFile(url.getPath())) {
                            for (JarEntry entry : Collections.list(jar.entries())) {
                                if (entry.getName().startsWith(ROUTES + "/")) {
                                    addClass(names, entry.getName());
                                }
                            }
                        }
                    }
                }
            }
        }
        for (URL root : roots) {
            if ("file".equals(root.getProtocol())) {
                File[] files = new File(root.getPath()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    addClass(names, ROUTES + "/" + file.getName());
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().startsWith(ROUTES + "/")) {
                        addClass(names, entry.getName());
                    }
                }
            }
        }
        return Collections.enumeration(new java.util.LinkedHashSet<>(names));
    }

    @Implementation
    protected void close() {
    }

    private static void addClass(List<String> names, String path) {
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
