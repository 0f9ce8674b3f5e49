/*
 * Maps a path to the class loader to use for it.
 */
package com.taobao.cun.bundle.framework;

public interface BundleClassloaderProvider {
    ClassLoader getClassLoader(String path);
}
