// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: the container's assets. */
public class AssetsHandler {
}
