/*
 * Builds the package's class list from the JVM class path. It asks the class loader for every root
 * that holds the package path, then walks directory roots on disk and scans jar roots entry by
 * entry. The names go into a TreeSet, so a class found under several roots appears once, and the
 * result is sorted.
 */
package com.dorvoto.xyaiclass.testing;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route classes (ARouter$$Root$$x, ARouter$$Providers$$x, ARouter$$Interceptors$$x)
 * by listing the classes of package com.alibaba.android.arouter.routes in the APK's dex files.
 * Robolectric has no dex: this shadow lists the package from the JVM class path instead
 * (directories such as target/classes, and jars). Registered for every run in robolectric.properties.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    /**
     * Robolectric calls this in place of ClassUtils' method. The context is not used.
     */
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        return classesInPackage(packageName);
    }

    /**
     * Returns fully qualified names such as "a.b.C", and includes classes in subpackages. Roots
     * with a protocol other than file or jar are skipped.
     */
    public static Set<String> classesInPackage(String packageName) throws IOException {
        String path = packageName.replace('.', '/');
        Set<String> names = new TreeSet<>();
        ClassLoader cl = ShadowARouterClassUtils.class.getClassLoader();
        // getResources returns every class path root that holds the path, for example both the
        // main and the test output directories.
        for (URL url : Collections.list(cl.getResources(path))) {
            if (url.getProtocol().equals("file")) {
                Path dir;
                try { dir = Paths.get(url.toURI()); } catch (URISyntaxException e) { throw new IOException(e); }
                Path root = dir;
                // Climbs one parent per package segment to reach the class path root. The ARouter
                // routes package has five segments, so
                // ".../classes/com/alibaba/android/arouter/routes" climbs to ".../classes", and
                // relativizing a class file against it gives its dotted name.
                for (int i = 0; i < packageName.split("\\.").length; i++) root = root.getParent();
                final Path base = root;
                // Files.walk descends recursively. The try-with-resources closes the directory
                // stream.
                try (Stream<Path> s = Files.walk(dir)) {
                    s.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                        String rel = base.relativize(p).toString().replace(File.separatorChar, '.');
                        names.add(rel.substring(0, rel.length() - ".class".length()));
                    });
                }
            } else if (url.getProtocol().equals("jar")) {
                JarURLConnection c = (JarURLConnection) url.openConnection();
                // Without caches, the URL hands out its own JarFile, so closing it below does not
                // close a cached instance that other code may share.
                c.setUseCaches(false);
                try (JarFile jar = c.getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // The trailing "/" keeps a package with a longer name, such as "routesx",
                        // from matching.
                        if (n.startsWith(path + "/") && n.endsWith(".class")) {
                            names.add(n.substring(0, n.length() - ".class".length()).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
