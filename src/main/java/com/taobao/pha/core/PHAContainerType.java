package com.taobao.pha.core;

/**
 * 当前 PHA Container 的类型
 */
public enum PHAContainerType {
    /**
     * Parallels the string constants PHA_CONTAINER_TYPE_GENERIC and PHA_CONTAINER_TYPE_MINIAPP in
     * PHAConstants.
     */
    GENERIC,
    MINIAPP
}
