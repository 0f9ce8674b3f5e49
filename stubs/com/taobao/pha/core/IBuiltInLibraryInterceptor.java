package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: what replaces the container's built-in scripts. */
public interface IBuiltInLibraryInterceptor {
}
