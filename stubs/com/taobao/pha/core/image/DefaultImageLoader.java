// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.image;

import com.taobao.pha.core.IImageLoader;

/** Stand-in for the PHA container SDK: the image loader used when the app sets none. */
public class DefaultImageLoader implements IImageLoader {
}
