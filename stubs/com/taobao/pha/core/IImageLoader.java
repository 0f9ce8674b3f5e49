// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: the app's image loader (the plain container shows no images of its own). */
public interface IImageLoader {
}
