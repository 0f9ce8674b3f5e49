package com.taobao.cun.pha;

import com.taobao.pha.core.IImageLoader;

/** The app's image loader for the PHA SDK; the SDK's calls on it are the SDK's own, none of the app's. */
public class CunImageLoader implements IImageLoader {
}
