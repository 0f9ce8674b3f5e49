package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: the container's assets. */
public class AssetsHandler {
}
