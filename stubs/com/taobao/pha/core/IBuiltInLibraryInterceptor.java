// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: what replaces the container's built-in scripts. */
public interface IBuiltInLibraryInterceptor {
}
