package com.taobao.cun.bundle.framework.lifecycle;

/**
 * 生命周期的拥有者。
 */
public interface LifecycleOwner {
}
