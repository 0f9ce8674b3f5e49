// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: what replaces the container's built-in scripts. */
public interface IBuiltInLibraryInterceptor {
}
