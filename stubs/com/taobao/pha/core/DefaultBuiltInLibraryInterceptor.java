// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: keeps the built-in scripts. */
public class DefaultBuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {
}
