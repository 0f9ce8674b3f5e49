/*
 * Runs the event configured for a BasicInfo and routes the result to the operation's callback.
 * startOrderOperate picks the event id and looks the event up in TemplateManager, falling back to
 * the "doAny" event. doEventOperate then branches on the event class. URL, alert, toast, native
 * and current-view events go straight to the callback, while mtop events go through
 * sendRequestMtop. That method records the operation in a map keyed by BasicInfo, fills in the
 * shared parameters and starts a new OrderRequestClient. Its listener reports back and removes the
 * map entry on failure, and cancelOrderOperate uses the same map to cancel by BasicInfo.
 */
package com.taobao.order.service;

import android.text.TextUtils;

import com.taobao.order.OrderSdk;
import com.taobao.order.network.OrderRequestClient;
import com.taobao.order.network.RequestClient;
import com.taobao.order.network.RequestClientListener;
import com.taobao.order.protocol.ApiProtocol;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.order.template.event.AlertEvent;
import com.taobao.order.template.event.BaseEvent;
import com.taobao.order.template.event.CurrentViewUrlEvent;
import com.taobao.order.template.event.MtopEvent;
import com.taobao.order.template.event.NativeEvent;
import com.taobao.order.template.event.ToastEvent;
import com.taobao.order.template.event.UrlEvent;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.ParseCellAsyncTask;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderService {

    /**
     * free sets this to null, so the next getInstance builds a new service with an empty operation
     * map.
     */
    private static OrderService ourInstance = new OrderService();

    public static final String TAG = "OrderService";

    //用于保存当前操作事件
    private HashMap<BasicInfo, OrderEventOperation> mCurrentOperateMap = new HashMap<>();

    public static OrderService getInstance() {
        if(ourInstance == null) {
            ourInstance = new OrderService();
        }
        return ourInstance;
    }

    public static void free() {
        ourInstance = null;
    }

    private OrderService() {
    }

    /**
     * A null operation throws, but a null info returns silently. isDoAny records whether the
     * fallback ran. Example: nextEventId "b" and eventId "a" looks up "b"; if "b" has no event,
     * the "doAny" event runs with isDoAny true.
     */
    public void startOrderOperate(OrderEventOperation operate) {
        if (operate == null) {
            throw new IllegalArgumentException("operate must not be null.");
        }
        BasicInfo info = operate.getInfo();
        if (info == null) {
            return;
        }
        //兼容：下一个事件优先于该模块事件
        String eventId = TextUtils.isEmpty(info.nextEventId) ? info.eventId : info.nextEventId;
        OrderProfiler.d(TAG, "eventId:" + eventId);
        BaseEvent event = TemplateManager.getTemplateManager().getEventByEventId(eventId);//通过id获取event
        if (event != null) {//若发现某事件定义了下一个事件eventId， 则直接去做下一个事件，fixme:这里可能存在该事件来回执行情况
            info.isDoAny = false;
            doEventOperate(event, operate);
        } else {//执行默认doAny事件
            info.isDoAny = true;
            doEventOperate(TemplateManager.getTemplateManager().getEventByEventId("doAny"), operate);
            OrderProfiler.e(TAG, "doAny eventId:"+ eventId);
        }
    }


    /**
     * A null event, such as a missing "doAny" template, ends here with no callback. A null info
     * only sends onMtopEnd, and event classes other than the six below do nothing.
     */
    private void doEventOperate(BaseEvent event, OrderEventOperation operate) {
        if (event == null) {
            return;
        }
        BasicInfo info = operate.getInfo();
        final OrderOperateCallback callback = operate.getOperateCallback();
        if (info == null) {
            if (callback == null) {
                return;
            }
            callback.onMtopEnd();
            return;
        }
        OrderProfiler.d(TAG, event.getEventType());//做当前事件的类型
        if (event instanceof UrlEvent) {//url的事件，拼装好url即可直接返回，不需要阻塞等待结果了
            UrlEvent urlEvent = (UrlEvent) event;
            // H5 events get a full URL, while native ones get a parameter map that also includes
            // the operation's extra data.
            if (urlEvent.isH5) {
                callback.onH5(info, urlEvent.assemblyUrl(info, operate.getComponent(), operate.getIndex()), false);
            } else {
                callback.onNativeUrl(info, operate.getComponent(), urlEvent.assemblyParams(info, operate.getComponent(), operate.getIndex(), operate.getExtra()));
            }

        } else if (event instanceof MtopEvent) {
            MtopEvent mtopEvent = (MtopEvent) event;
            sendRequestMtop(operate, mtopEvent.getApi(), mtopEvent.getV(), mtopEvent.assemblyParams(info, operate.getComponent(), operate.getIndex(), operate.getExtra()));
        } else if (event instanceof AlertEvent) {
            AlertEvent alertEvent = (AlertEvent) event;
            // Storing the follow-up id on info means the next startOrderOperate call with this
            // info runs the chained event instead of info.eventId.
            info.nextEventId = alertEvent.getNextEventId();
            callback.onAlert(info, operate.getComponent(), alertEvent.getTitle(), alertEvent.getMsg());
        } else if (event instanceof ToastEvent) {
            ToastEvent toastEvent = (ToastEvent) event;
            callback.onToast(info, operate.getComponent(), toastEvent.getMsg());
        } else if (event instanceof NativeEvent) {
            NativeEvent nativeEvent = (NativeEvent) event;
            info.nextEventId = nativeEvent.getNextEventId();
            Map<String, Object> nativeResponse = nativeEvent.getNativeResponse();
            Map<String, String> params = nativeEvent.assemblyParams(info, operate.getComponent(), operate.getIndex(), operate.getExtra());
            // Assembled parameters are written into the event's native response map, overwriting
            // any keys the two share.
            if (params != null && params.size() > 0) {
                nativeResponse.putAll(params);
            }
            callback.onNative(info, operate.getComponent(), nativeResponse);
        } else if (event instanceof CurrentViewUrlEvent) {
            CurrentViewUrlEvent currentViewUrlEvent = (CurrentViewUrlEvent) event;
            callback.onH5(info, currentViewUrlEvent.url, true);
        }
    }

    /**
     * 发送mtop请求
     *
     */
    public void sendRequestMtop(OrderEventOperation eventOperation, String api, String version, Map<String, String> params) {
        // Cancels an earlier request on the same operation so only one client per operation is
        // live.
        if (eventOperation.getRequestClient() != null) {//有重复的事件，取消掉当前事件
            eventOperation.free();
        }
        // Only the first operation stored for an equal info is kept; a later one with an equal
        // info does not replace it, so cancelOrderOperate acts on the first.
        if (!mCurrentOperateMap.containsKey(eventOperation.getInfo())) {//放入当前事件
            mCurrentOperateMap.put(eventOperation.getInfo(), eventOperation);
        }

        // page: 申请翻页的input值, condition：查询条件过滤项
        if (!TextUtils.isEmpty(eventOperation.getAnchor())) {
            // Writes into the caller's params map, so that map must be mutable.
            params.put("page", eventOperation.getAnchor());
        }
        if (!TextUtils.isEmpty(eventOperation.getCondition())) {
            params.put("condition", eventOperation.getCondition());
        }

        // appName is always sent, as an empty string when the SDK has none.
        params.put("appName", OrderSdk.getAppName() == null ? "" : OrderSdk.getAppName());
        if (OrderEventOperation.EVENT_OPERATE_TAG_LIST.equals(eventOperation.getTag())
                || OrderEventOperation.EVENT_OPERATE_TAG_DETAIL.equals(eventOperation.getTag())) {
            params.put("appVersion", OrderSdk.getAppVersion() == null ? "" : OrderSdk.getAppVersion());
        }

        // api名字变更 or 参数名变更
        ApiProtocol protocol= OrderSdk.getApiProtocol();//设置上行接口
        String apiName;
        String apiVersion;
        // Without an ApiProtocol, the event's own api name and version are used unchanged.
        if (protocol != null) {
            apiName = protocol.convertApiName(api);//converts the input API name to the target API name.
            apiVersion = protocol.convertApiVersion(api, version);//update the input API version according to the API name.
        } else {
            apiName = api;
            apiVersion = version;
        }

        // Each call builds a new client whose listener is bound to this operation.
        RequestClient client  = new OrderRequestClient();
        eventOperation.setRequestClient(client);
        client.initParam(apiName, apiVersion, OrderSdk.getAppTtid() == null ? "" : OrderSdk.getAppTtid(),
                params, new MtopRequestListener(eventOperation));

        client.onStartRequest();
    }

    /**
     * The entry is removed only when the stored operation has a client; otherwise it stays in the
     * map.
     */
    public void cancelOrderOperate(BasicInfo info) {
        if (info != null) {
            OrderEventOperation operation = mCurrentOperateMap.get(info);
            if (operation != null && operation.getRequestClient() != null) {
                operation.getRequestClient().onCancelRequest();
                mCurrentOperateMap.remove(info);
            }
        }
    }

    /**
     * Reports the results of one operation's request and keeps the shared operation map in step.
     */
    class MtopRequestListener implements RequestClientListener {
        private OrderEventOperation mEventOperation;
        private MtopRequestListener(OrderEventOperation eventOperation) {
            mEventOperation = eventOperation;
        }

        @Override
        public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object tag, Map<String, String> ext) {
            // Parsing is handed to a ParseCellAsyncTask with the operation and the shared map;
            // this listener does not remove the entry on success.
            ParseCellAsyncTask task = new ParseCellAsyncTask(mEventOperation, mCurrentOperateMap);
            task.execute(response);
        }

        @Override
        public void onError(MtopResponse response, Object tag, Map<String, String> ext) {

            // onMtopEnd comes before onMtopError, and the map entry is removed even when there is
            // no callback.
            BasicInfo info = mEventOperation.getInfo();
            if (mEventOperation.getOperateCallback() != null) {
                mEventOperation.getOperateCallback().onMtopEnd();
                mEventOperation.getOperateCallback().onMtopError(info, response);
            }
            mCurrentOperateMap.remove(mEventOperation.getInfo());
        }

        @Override
        public void onSystemError(MtopResponse response, Object tag, Map<String, String> ext) {
            BasicInfo info = mEventOperation.getInfo();
            if (mEventOperation.getOperateCallback() != null) {
                mEventOperation.getOperateCallback().onMtopEnd();
                mEventOperation.getOperateCallback().onMtopSystemError(info, response);
            }
            mCurrentOperateMap.remove(mEventOperation.getInfo());
        }

        @Override
        public void parseParamError(String msgCode, String msgData, Map<String, String> ext) {
            // Parameter errors send only onMtopEnd, with no error callback.
            if (mEventOperation.getOperateCallback() != null) {
                mEventOperation.getOperateCallback().onMtopEnd();
            }
            mCurrentOperateMap.remove(mEventOperation.getInfo());
        }

        @Override
        public void onStart(Map<String, String> ext) {
            if (mEventOperation.getOperateCallback() != null) {
                mEventOperation.getOperateCallback().onMtopStart();
            }
        }
    }

}
