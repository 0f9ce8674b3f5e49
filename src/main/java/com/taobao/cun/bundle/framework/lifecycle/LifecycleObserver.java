/*
 * Marker type: implementing it lets an object be registered with LifecycleCenter for
 * @LifecycleEvent callbacks.
 */
package com.taobao.cun.bundle.framework.lifecycle;

public interface LifecycleObserver {
    /*
        用法：
        1.一个类实现该接口
        2.在需要执行某些操作的生命周期方法上打上对应的标签@LifecycleEvent
        3.注册：LifecycleCenter.registerLifecycle(observer);
        4.注销：LifecycleCenter.unregisterLifecycle(observer);
     */
}
