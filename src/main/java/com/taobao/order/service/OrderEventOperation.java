/*
 * Carries everything needed to run one template-driven order operation: the BasicInfo being acted
 * on, where the operation was started, the item index, component, extra data, paging anchor and
 * query condition, plus the callback and the request client in flight. OrderService reads these
 * fields to build event parameters and send results back. sendRequestMtop stores a fresh client
 * here before starting it, and free cancels and drops that client.
 */
package com.taobao.order.service;

import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.network.RequestClient;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.utils.WarnCode;

public class OrderEventOperation {

    /**
     * tag="mtop"
     * 通过mtop发送请求
     */
    public static final String EVENT_OPERATE_TAG_MTOP = "mtop";
    /**
     * 从列表页发起的操作
     */
    public static final String EVENT_OPERATE_TAG_LIST = WarnCode.FROM_LIST;
    /**
     * 从详情页发起的操作
     */
    public static final String EVENT_OPERATE_TAG_DETAIL = WarnCode.FROM_DETAIL;

    /**
     * Required: OrderService.startOrderOperate does nothing when this is null, and it is the key
     * of the service's map of current operations.
     */
    private BasicInfo mInfo;
    /**
     * Compared in sendRequestMtop with the list and detail tags; only those two tags add
     * "appVersion" to the request parameters.
     */
    private String mTag;
    /**
     * Passed into each event's parameter or URL assembly along with the component and extra data.
     */
    private int mIndex;
    /**
     * Set by sendRequestMtop just before the request starts; while non-null, the next
     * sendRequestMtop cancels it first.
     */
    private RequestClient mRequestClient;
    private OrderOperateCallback mOperateCallback;
    private StorageComponent mComponent;
    /**
     * Sent as the "page" parameter when non-empty, to ask for the next page.
     */
    private String mAnchor;
    /**
     * Sent as the "condition" filter parameter when non-empty.
     */
    private String mCondition;
    //组件之间传递的数据
    private String mExtra;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public BasicInfo getInfo() {
        return mInfo;
    }

    public void setInfo(BasicInfo info) {
        mInfo = info;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public StorageComponent getComponent() {
        return mComponent;
    }

    public void setComponent(StorageComponent component) {
        mComponent = component;
    }

    public RequestClient getRequestClient() {
        return mRequestClient;
    }

    public void setRequestClient(RequestClient requestClient) {
        this.mRequestClient = requestClient;
    }

    public OrderOperateCallback getOperateCallback() {
        return mOperateCallback;
    }

    public void setOperateCallback(OrderOperateCallback operateCallback) {
        this.mOperateCallback = operateCallback;
    }

    public String getAnchor() {
        return mAnchor;
    }

    public void setAnchor(String anchor) {
        this.mAnchor = anchor;
    }

    public String getCondition() {
        return mCondition;
    }

    public void setCondition(String condition) {
        this.mCondition = condition;
    }

    /**
     * Cancels any pending request and clears the field, so a second call does nothing.
     */
    public void free() {
        if (mRequestClient != null) {
            mRequestClient.onCancelRequest();
        }
        mRequestClient = null;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        this.mExtra = extra;
    }
}
