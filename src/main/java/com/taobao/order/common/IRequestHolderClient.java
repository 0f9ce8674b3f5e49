/*
 * Extends the inject Definition with one start call that receives the storage component, event
 * namespace, recommendation adapter and host activity.
 */
package com.taobao.order.common;

import android.app.Activity;

import com.taobao.order.component.biz.StorageComponent;
import com.taobao.tao.purchase.inject.Definition;

public interface IRequestHolderClient extends Definition {
    void onStart(StorageComponent msg,
                 String namespace,
                 AbsRecommendAdapter adpter,
                 Activity act);

}
