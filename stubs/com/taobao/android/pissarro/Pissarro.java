/*
 * Stand-in for the photo picker library's entry (the library is in the tree only in part): one
 * instance holding the picker's settings, and the image loader, the library's own Phenix-backed
 * DefaultImageLoader. Only the members the project calls.
 */
package com.taobao.android.pissarro;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.impl.DefaultImageLoader;
import com.taobao.android.pissarro.external.Config;

public class Pissarro {
    private static final Pissarro INSTANCE = new Pissarro();
    private static final ImageLoader IMAGE_LOADER = new DefaultImageLoader();

    private final Config mConfig = new Config();

    public static Pissarro instance() {
        return INSTANCE;
    }

    public static ImageLoader getImageLoader() {
        return IMAGE_LOADER;
    }

    public Config getConfig() {
        return mConfig;
    }
}
