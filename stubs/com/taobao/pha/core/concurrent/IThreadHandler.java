// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core.concurrent;

/** Stand-in for the PHA container SDK: the app's threads for the container. */
public interface IThreadHandler {
}
