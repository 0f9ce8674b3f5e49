package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: keeps the built-in scripts. */
public class DefaultBuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {
}
