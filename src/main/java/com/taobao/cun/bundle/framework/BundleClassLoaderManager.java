/*
 * Keeps a process-wide set of class loaders gathered from activator constructors and falls back to
 * them when a class is not found through a given loader.
 */
package com.taobao.cun.bundle.framework;

import java.util.HashSet;

public class BundleClassLoaderManager {

    /**
     * A set, so each loader is kept once, and its iteration order, which is also the fallback
     * order, is unspecified.
     */
    private static HashSet<ClassLoader> classLoaders = new HashSet<>();

    public static void collect(ClassLoader loader) {
        if (loader != null)
            classLoaders.add(loader);

    }

    /**
     * Returns null rather than throwing when neither the given loader nor any collected one can
     * load the class.
     */
    public static Class<?> findClass(String targetClass, ClassLoader classLoader) {

        Class<?> clz = null;

        if (classLoader != null) {
            try {
                clz = classLoader.loadClass(targetClass);
            } catch (ClassNotFoundException e) {
            }
        }

        if (clz != null)
            return clz;

        // 依次尝试其它已收集的ClassLoader
        for (ClassLoader loader : classLoaders) {
            if (loader == classLoader)
                continue;

            try {
                clz = loader.loadClass(targetClass);
            } catch (ClassNotFoundException e) {
            }

            if (clz != null)
                return clz;
        }

        return null;
    }

}
