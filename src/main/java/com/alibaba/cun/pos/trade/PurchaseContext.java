/*
 * Holds the state of one checkout as a process-wide singleton and drives it through building,
 * adjusting, creating, paying for and confirming an order. Public entry points send requests
 * through a query proxy, and listener callbacks come back to the on...Over and on...Fail methods,
 * which update the shared state and either move to the next step or report over the EventBus. The
 * cart map, the customer and payment codes, the headers collected from the build response and the
 * current order and payment results are kept between calls. An order must be built before it can
 * be created, and created before it can be paid or polled. reset clears everything for the next
 * customer, with a fresh engine and a proxy that has a new business id.
 */
package com.alibaba.cun.pos.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.cun.pos.common.data.GoodsItem;
import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.alibaba.cun.pos.common.event.GoodsDeductionEvent;
import com.alibaba.cun.pos.trade.data.BuildOrderData;
import com.alibaba.cun.pos.trade.data.ConsumerInfo;
import com.alibaba.cun.pos.trade.data.CreateOrderDTO;
import com.alibaba.cun.pos.trade.data.PaymentDTO;
import com.alibaba.cun.pos.trade.data.PaymentQueryDTO;
import com.alibaba.cun.pos.trade.data.StockErrorData;
import com.alibaba.cun.pos.trade.helper.PurchaseApiHelper;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;
import com.alibaba.cun.pos.trade.listener.AdjustOrderListener;
import com.alibaba.cun.pos.trade.listener.BuildOrderListener;
import com.alibaba.cun.pos.trade.listener.CancelOrderListener;
import com.alibaba.cun.pos.trade.listener.CreateOrderListener;
import com.alibaba.cun.pos.trade.listener.PaymentListener;
import com.alibaba.cun.pos.trade.listener.QueryPaymentListener;
import com.alibaba.cun.pos.trade.message.BuildOrderFailedMessage;
import com.alibaba.cun.pos.trade.message.CashReceiveMessage;
import com.alibaba.cun.pos.trade.message.SettleMessage;
import com.alibaba.cun.pos.trade.presenter.IPurchasePresenter;
import com.alibaba.cun.pos.trade.presenter.IScanQrCodeListener;
import com.alibaba.cun.pos.trade.presenter.ISettlementUi;
import com.alibaba.cun.pos.trade.presenter.PurchaseRuntime;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;
import com.taobao.tao.purchase.network.QueryParamsMaker;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * ctpos 的购物核心上下文
 */
public class PurchaseContext {
    // 轮询的窗口时间长度，毫秒
    private static final int POLLING_GAP = 1000 * 20;
    // 最新的组装订单的结果
    private BuildOrderData buildOrderData;
    // 创单的结果
    private CreateOrderDTO createOrderDTO;
    // 支付的结果
    private PaymentDTO paymentDTO;

    /**
     * The component engine for the current order. Adjust, validate and submit all read it, and
     * reset and a failed validation replace it with a new one, so any earlier component state is
     * dropped.
     */
    public BuyEngine buyEngine = new BuyEngine();
    // 自己维护的 Activity 栈，用来提供给 purchase 来弹窗
    private Stack<Context> activities = new Stack();
    // 网络的通信代理
    private PurchaseQueryProxy queryClient = new PurchaseQueryProxy(createBizId());
    // 顾客的标识符
    private String userQrCode;
    // 付款码
    private String payQrCode;//扫码内容和门店协议时该值为空
    // 语义表达，这个userQrCode是不是一个顾客编号
    private boolean userQrCodeIsCustomerId;
    // 客户名称
    private String customerName;
    // 交易的界面
    private IPurchasePresenter uiPresenter;
    // 结算 UI 的接口
    private ISettlementUi settlementUi;
    // 购买池
    private HashMap<String, PurchaseItem> items = new HashMap<>();
    /**
     * The id for a pay request, reused across retries and manual confirmation of the same order.
     * It is cleared by reset and after a definite payment failure, so the next attempt gets a new
     * UUID.
     */
    private String paymentRequestId;
    // 首次 PayTimestamp
    private long paymentTimeStamp;
    // 实际付款的渠道
    private String paymentChannel = "alipay_facepay";
    // 扫付款码界面的标题
    private String scanQrcodeTitle;
    //现金收款金额
    private long cashPayFee = 0;

    /**
     * Lazy holder singleton: the instance is created when PurchaseContextInstance is first
     * touched, and the JVM runs that class initialization only once.
     */
    public static PurchaseContext getInstance() {
        return PurchaseContextInstance.instance;
    }

    /**
     * 静态内部类持有单例
     */
    public static class PurchaseContextInstance {
        private static final PurchaseContext instance = new PurchaseContext();
    }

    /**
     * 从响应头中收集的字段, key lower-case, value string.
     */
    private HashMap<String, String> cookies = new HashMap<String, String>();

    /**
     * When true, create, pay and query failures, and unfinished query states, are all treated as a
     * successful sale.
     */
    private boolean isMockMode;

    /**
     * Supplies the store seller id when building BuildOrderData, so it must be set before any
     * build or adjust response arrives.
     */
    private IDelegate delegate;

    public void setDelegate(IDelegate delegate) {
        this.delegate = delegate;
    }

    public interface IDelegate {

        String getStoreSellerId();
    }

    private PurchaseContext() {
    }

    /**
     * 清空本次购物流程的状态
     */
    public void reset(boolean withFlightReport) {
        // Cancels any in-flight query first, so a late callback from the old flow doesn't act on
        // the freshly cleared state.
        if (queryClient != null) {
            queryClient.cancelQuery();
        }
        // Runs before the proxy is replaced, because closeOrder needs the current proxy and the
        // order id that is still stored.
        closeOrder(withFlightReport);
        buyEngine = new BuyEngine();
        buildOrderData = null;
        // A new proxy with a new business id, so the next checkout gets its own trace id.
        queryClient = new PurchaseQueryProxy(createBizId());
        items.clear();
        cookies.clear();

        userQrCode = null;
        payQrCode = null;
        userQrCodeIsCustomerId = false;
        customerName = null;

        paymentDTO = null;
        paymentRequestId = null;

        paymentChannel = "alipay_facepay";
        paymentTimeStamp = 0;
        // The presenter must already be set, since reset is reached from many failure and success
        // paths.
        uiPresenter.reset();
    }

    private void closeOrder(boolean withFlightReport) {
        // The close request with reason "8" is sent only when an order exists and the caller asks
        // for it. The success path passes false, so a paid order is never closed.
        if (createOrderDTO != null) {
            if (withFlightReport) {
                Map<String, String> params = new HashMap<>();
                // 关单原因 8 取消结算
                params.put("closeReason", "8");
                params.put("bizOrderIds", createOrderDTO.bizOrderId);
                queryClient.initQuery(null, null, PurchaseConstance.API_CLOSE_ORDER,
                        PurchaseConstance.API_CLOSE_ORDER_V, params,
                        new CancelOrderListener(this)).executeQuery();
            }
        }

        // Cleared whether or not a close request went out, so a later pay() returns early until a
        // new order is created.
        createOrderDTO = null;
    }

    public void startPurchaseFlow() {
        // A customer code left from an earlier step skips the scan. Build failures clear the code,
        // so the next start scans again.
        if (hasUserQrCode()) {
            buildOrder();
        } else {
            scanUserQrCode();
        }
    }


    private void scanUserQrCode() {
        // peek needs at least one attached activity, since an empty java.util.Stack throws
        // EmptyStackException here.
        uiPresenter.scanUserQrCode(activities.peek(), new IScanQrCodeListener() {
            @Override
            public void onScanQrCode(String code) {
                // 扫码成功后会跑下来
                setUserQrCode(code);
                // The build is started only from the scan callback. Cancelling the scan leaves the
                // flow idle with no request sent.
                buildOrder();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void scanPaymentQrCode() {
        uiPresenter.scanPayQrCode(activities.peek(), scanQrcodeTitle, new IScanQrCodeListener() {
            @Override
            public void onScanQrCode(String code) {
                // Stores the scanned payment code before pay(), which then sees hasPayQrCode()
                // true and sends the pay request instead of scanning again.
                setPayQrCode(code);
                pay();
            }

            @Override
            public void onCancel() {
                //扫码取消回调
                SettleMessage.notifyScanCancelMessage(PurchaseHelper.isCashPayment(paymentChannel) ? 1 : 2);
            }
        });
    }

    private boolean hasUserQrCode() {
        return StringUtil.isNotBlank(userQrCode);
    }

    public boolean isCustomerPurchased() {
        return userQrCodeIsCustomerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public boolean hasPayQrCode() {
        return StringUtil.isNotBlank(payQrCode);
    }


    /**
     * qrCode 视语义，可能是一个客户的 Id
     */
    public void setUserQrCode(String qrCode) {
        // Any text that isn't a JSON object makes parsing throw or return null, and it is then
        // treated as a plain payment code.
        JSONObject client = null;
        try {
            client = JSONObject.parseObject(qrCode);
        } catch (Exception e) {
            // do nothing
        }

        // 二维码内容为带顾客编号的 JSON
        if (client != null && client.containsKey("#customerId#")) {
            // A JSON code holding the customer id key switches the request parameters to
            // "customerId" and buyMode 1.
            userQrCodeIsCustomerId = true;
            this.userQrCode = client.getString("#customerId#");
            customerName = client.getString("#customerName");
        } else {
            // 支付宝付款码
            userQrCodeIsCustomerId = false;
            // Any other content is kept unchanged as the code, sent as "qrCode" with buyMode 0,
            // and the customer name is left as it was.
            this.userQrCode = qrCode;
        }
    }

    public void setPayQrCode(String payQrCode) {
        this.payQrCode = payQrCode;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    /**
     * @return 此次上下文中的购物流程的流水线ID.
     */
    public String getTraceId() {
        // Returns an empty string rather than null when no proxy exists.
        return queryClient == null ? "" : queryClient.getTraceId();
    }

    public void setCashPayFee(long cashPayFee) {
        this.cashPayFee = cashPayFee;
        // Every call posts a CashReceiveMessage, even when the amount is unchanged.
        EventBus.getDefault().post(new CashReceiveMessage(cashPayFee));
    }

    public long getCashPayFee() {
        return cashPayFee;
    }

    public boolean isMockMode() {
        return isMockMode;
    }

    /**
     * 扫码模式为协议代扣时使用userCode当付款码
     */
    public void useUserCodeAsPayCode() {
        // A customer id is never copied into the payment code. Only a scanned payment code can be
        // reused this way.
        if (!userQrCodeIsCustomerId) {
            payQrCode = userQrCode;
        }
    }

    private void parseComponents(List<Component> components, ConsumerInfo consumerInfo) {
        // Null or empty components leave buildOrderData null, which both build and adjust
        // callbacks treat as an unknown failure.
        if (components == null || components.isEmpty()) {
            buildOrderData = null;
        } else {
            // Built from the live cart map, so the order data reflects the items at the moment the
            // response arrives.
            buildOrderData = new BuildOrderData(items, components, consumerInfo, delegate.getStoreSellerId());
        }
    }

    public void onBuildOrderOver(List<Component> components, ConsumerInfo consumerInfo) {
        hideProgress();

        // 解析构建订单的 Components
        parseComponents(components, consumerInfo);
        // Headers are collected even when the build turns out to have failed, but the reset on
        // that path clears them again.
        MtopResponse response = queryClient.getOriResponse();
        if (response != null) {
            Map<String, List<String>> headers = response.getHeaderFields();
            Set<String> keys = headers.keySet();
            // 收集 mtop-ctpos- 开头的响应头，每个只取第一个值
            for (String key : keys) {
                if (key != null) {
                    // Keys are lower-cased so the lookups in createOrder and unlockStock, for
                    // example "mtop-ctpos-usertoken", match however the server capitalises them.
                    String lower = key.toLowerCase(); //小写
                    if (lower.startsWith("mtop-ctpos-")) {
                        List<String> values = headers.get(key);
                        if (values != null && !values.isEmpty()) {
                            // Only the first value of each header is kept, and a later build
                            // overwrites an earlier entry with the same key.
                            cookies.put(lower, values.get(0));
                        }
                    }
                }
            }
        }
        if (buildOrderData == null) {
            // 组装 BuildOrderData 失败
            PurchaseHelper.traceFail("BuildOrder", "pos_exception");
            // 提示未知的异常~
            EventBus.getDefault().post(new BuildOrderFailedMessage("unknown", "预览订单失败，请稍后重试"));
            // reset(false) because no order exists yet at build time, so there is nothing to
            // close.
            reset(false);
            return;
        }

        if (!buildOrderData.invalidItems.isEmpty()) {
            PurchaseHelper.traceFail("BuildOrder", "invalid_products");
            // 部分商品已失效
            EventBus.getDefault().post(new BuildOrderFailedMessage("invalid_product", buildOrderData.invalidItems));
            // The whole invalidItems map goes out with the message, so the UI can mark each
            // failing item.
            reset(false);
            return;
        }
        PurchaseHelper.traceSuccess("BuildOrder");
        // Settlement opens only when the components parsed and every item is valid.
        uiPresenter.gotoSettlement(activities.peek());
    }


    public void onAdjustOrderOver(List<Component> components) {
        hideProgress();

        // Keeps the consumer info from the previous build, because an adjust response carries only
        // components. If the earlier data is already gone, it passes null.
        parseComponents(components, buildOrderData == null ? null : buildOrderData.consumerInfo);
        if (buildOrderData == null) {
            PurchaseHelper.traceFail("BuildOrder", "pos_adjust_exception");

            // 提示未知的异常~
            uiPresenter.showToast(activities.peek(), "预览订单失败，请稍后重试");
            // Pay is disabled because buildOrderData is now null, and the cash pay entry points
            // return early on null anyway.
            settlementUi.enablePay(false);
            return;
        }
        if (!buildOrderData.invalidItems.isEmpty()) {
            PurchaseHelper.traceFail("BuildOrder", "adjust_failed");
            // Only the first invalid-item message is shown. The loop breaks after one toast.
            for (String message : buildOrderData.invalidItems.values()) {
                uiPresenter.showToast(activities.peek(), message);
                break;
            }

            settlementUi.enablePay(false);
            return;
        }

        PurchaseHelper.traceSuccess("BuildOrder");
        settlementUi.enablePay(true);
        settlementUi.update(this.buildOrderData);
    }

    public void onAdjustOrderFail(String code, String data) {
        hideProgress();

        // For an inventory error, the memo replaces the raw data as the toast text. A memo-less
        // stock error falls back to the default stock message.
        StockErrorData stockErrorData = fetchStockError(code, data);
        if (stockErrorData != null) {
            data = StringUtil.defaultIfBlank(stockErrorData.memo, "部分商品可能库存不足，请重新购买");
        }
        uiPresenter.showToast(activities.peek(), data);
        settlementUi.enablePay(false);
    }

    public void onBuildOrderFail(String code, String data) {
        hideProgress();

        // 失败后清除顾客码
        setUserQrCode("");
        // 构建买单失败就要抛消息回去~
        if ("NO_ADDRESS".equals(code)) {
            // Returns before the stock handling. The customer code was already cleared above and
            // no reset runs.
            EventBus.getDefault().post(new BuildOrderFailedMessage("no_address", data));
            return;
        }
        // Worked case: errorCode "400" with errorMessage ["A","B"] gives barcodes and no memo, so
        // both A and B map to the default stock message and "stock_error" is posted. Any other
        // errorCode gives only a memo, the map stays empty, and the original code is posted with
        // the memo as text.
        StockErrorData stockErrorData = fetchStockError(code, data);
        HashMap<String, String> failMap = new HashMap<>();
        if (stockErrorData != null) {
            data = StringUtil.defaultIfBlank(stockErrorData.memo, "部分商品可能库存不足，请重新购买");
            if (stockErrorData.barcodes != null) {
                for (int i = 0; i < stockErrorData.barcodes.size(); i++) {
                    String item = stockErrorData.barcodes.getString(i);
                    if (StringUtil.isNotBlank(item)) {
                        failMap.put(item, data);
                    }
                }
            }
        }
        if (failMap.isEmpty()) {
            EventBus.getDefault().post(new BuildOrderFailedMessage(code, StringUtil.defaultIfBlank(data, "预览订单失败")));
        } else {
            EventBus.getDefault().post(new BuildOrderFailedMessage("stock_error", failMap));
        }
    }

    private StockErrorData fetchStockError(String code, String data) {
        // Any inventory error code returns a non-null object, even when the data won't parse.
        // Callers then fall back to their default messages.
        if ("INVENTORY_SERVER_ERROR".equals(code)) {
            // 说明 data 为库存不足的异常信息
            StockErrorData errorData = new StockErrorData();
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    // A "400" errorCode means errorMessage is an array of failing barcodes.
                    // Otherwise errorMessage is plain text.
                    if ("400".equals(jsonObject.getString("errorCode"))) {
                        errorData.barcodes = jsonObject.getJSONArray("errorMessage");
                    } else {
                        errorData.memo = jsonObject.getString("errorMessage");
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
            return errorData;
        }
        return null;
    }

    private String createBizId() {
        // Format is storeId-millis-random, with a random part from 0 to 9999. For example store
        // "88", time 5000 and random 37 give "88-5000-37".
        return StringUtil.defaultIfBlank(PurchaseRuntime.sharedStoreId) + "-"
                + Calendar.getInstance().getTimeInMillis() + "-" + new Random().nextInt(10000);
    }

    /**
     * 发起扫码支付，尚未创单时先创单
     */
    public void startAliPayFlow(Context context) {
        // The payment code is not cleared here, so a code set earlier, for example by
        // useUserCodeAsPayCode, lets pay() skip the scan.
        paymentChannel = "alipay_facepay";
        scanQrcodeTitle = "扫码支付";
        if (createOrderDTO == null) {
            createOrder(context);
        } else {
            // With an order already created, payment is retried on the same order and request id.
            pay();
        }
    }

    public void startCashPayNow(Context context) {
        if (buildOrderData == null) {
            return;
        }
        // Orders holding only store goods are settled as "cash_info_sync". Otherwise the owner's
        // agreement deduction channel is used, which pay() sends without any scan.
        paymentChannel = buildOrderData.onlyStoreGoods()
                ? "cash_info_sync" : "alipay_agreement_instant";
        scanQrcodeTitle = "门店协议代扣";
        // Clears any earlier payment code so pay() chooses its path from the channel and the goods
        // alone.
        payQrCode = "";
        if (createOrderDTO == null) {
            createOrder(context);
        } else {
            pay();
        }
    }

    // 店主扫码代付，payQrCode 为空
    public void startCashPayByScan(Context context) {
        if (buildOrderData == null) {
            return;
        }
        // With non-store goods the channel is "cash". With no payment code that isn't store-only,
        // pay() falls through to scanning a payment code.
        paymentChannel = buildOrderData.onlyStoreGoods()
                ? "cash_info_sync" : "cash";
        scanQrcodeTitle = "店主扫码代付";
        payQrCode = "";
        if (createOrderDTO == null) {
            createOrder(context);
        } else {
            pay();
        }
    }

    public boolean isAgreementInstantPay() {
        return paymentChannel.equals("alipay_agreement_instant");
    }

    /**
     * 发起一次组装订单的请求
     */
    private void buildOrder() {
        // The progress shown here is hidden by onBuildOrderOver or onBuildOrderFail.
        uiPresenter.showProgress(activities.peek());


        // 拼装全局的参数
        JSONObject extra = new JSONObject();
        extra.put("deviceId", PurchaseRuntime.deviceId);
        extra.put("serialNumber", PurchaseRuntime.serialNumber);
        extra.put("utdid", PurchaseRuntime.utdid);
        JSONObject exParams = new JSONObject();
        // The device fields are serialised into a string and nested inside exParams, which is
        // itself serialised below, so the server receives JSON inside a JSON string.
        exParams.put("ctPosExtra", extra.toJSONString());
        exParams.put("ctPos", "1");
        exParams.put("coVersion", "2.0");

        Map<String, String> params = new HashMap<>();
        // The cart is sent as buyParam and never as a single buy-now item.
        params.put("buyNow", "false");
        params.put("buyParam", PurchaseHelper.assembleProductsParam(items));
        // 额外的全局参数
        params.put("exParams", exParams.toJSONString());
        // 根据语义区分，这个是顾客编号，还是二维码
        params.put(userQrCodeIsCustomerId ? "customerId" : "qrCode", StringUtil.defaultIfBlank(userQrCode));
        // 用于分别订单是自用或者下面贵宾的消费
        params.put("buyMode", String.valueOf(userQrCodeIsCustomerId ? 1 : 0));

        // 发起网络的构建订单
        queryClient.initQuery(null, null, PurchaseConstance.API_BUILD_ORDER,
                PurchaseConstance.API_BUILD_ORDER_V, params, new BuildOrderListener(this, userQrCode)).executeQuery();
    }

    /**
     * 调整订单的结构
     *
     * @param cmpt 发生变化的组件
     */
    public void adjustOrder(Component cmpt) {
        uiPresenter.showProgress(activities.peek());
        JSONObject extra = new JSONObject();
        extra.put("deviceId", PurchaseRuntime.deviceId);
        extra.put("serialNumber", PurchaseRuntime.serialNumber);
        extra.put("utdid", PurchaseRuntime.utdid);
        JSONObject exParams = new JSONObject();
        exParams.put("ctPosExtra", extra.toJSONString());
        exParams.put("ctPos", "1");
        exParams.put("coVersion", "2.0");
        // Only the changed component is encoded, zipped, by the engine. makeAdjustOrderParams
        // marks the payload as gzip.
        final String params = buyEngine.generateAsyncRequestDataWithZip(cmpt);
        Map<String, String> map = makeAdjustOrderParams(params);
        map.put("exParams", exParams.toJSONString());
        // The same customer or code key and buyMode as in the build, so the server treats the
        // adjust as the same buyer.
        map.put(userQrCodeIsCustomerId ? "customerId" : "qrCode", StringUtil.defaultIfBlank(userQrCode));
        map.put("buyMode", String.valueOf(userQrCodeIsCustomerId ? 1 : 0));
        queryClient.initQuery(null, null, PurchaseConstance.API_QUERY_ADJUST,
                PurchaseConstance.API_QUERY_ADJUST_V, map, new AdjustOrderListener(this, userQrCode)).executeQuery();
    }

    public static Map<String, String> makeAdjustOrderParams(String tradeData) {
        Map<String, String> params = new HashMap<>();
        // Tells the server that the params value is gzip-compressed.
        params.put("feature", "{\"gzip\":\"true\"}");
        params.put("params", tradeData);
        return params;
    }

    /**
     * 提交预览页面，创建订单
     */
    public void createOrder(Context context) {
        // Returns silently with no order data, for example after a failed validation.
        if (buildOrderData == null) {
            return;
        }
        // A null result means validation failed and was already reported, so no progress is shown
        // and nothing is sent.
        Map<String, String> params = assembleCreateOrderParam(context);
        if (params == null) {
            return;
        }
        uiPresenter.showProgress(activities.peek());
        params.put(userQrCodeIsCustomerId ? "customerId" : "qrCode", StringUtil.defaultIfBlank(userQrCode));
        // 用于分别订单是自用或者下面贵宾的消费
        params.put("buyMode", String.valueOf(userQrCodeIsCustomerId ? 1 : 0));
        // The user token comes from the headers of the build response. When it is absent it is
        // sent blank.
        params.put("userToken", StringUtil.defaultIfBlank(cookies.get("mtop-ctpos-usertoken")));
        // The stock-out bill id is added only when the build response carried one. The same header
        // is used by unlockStock.
        String stockOutBillId = cookies.get("mtop-ctpos-stockoutbillid");
        if (StringUtil.isNotBlank(cookies.get("mtop-ctpos-stockoutbillid"))) {
            params.put("stockOutBillId", stockOutBillId);
        }

        // 发起服务的调用，这个是创建订单的处理哦
        queryClient.initQuery(context, null, PurchaseConstance.API_CREATE_ORDER,
                PurchaseConstance.API_CREATE_ORDER_V, params, new CreateOrderListener(this)).executeQuery();
    }

    private Map<String, String> assembleCreateOrderParam(Context context) {
        // Validation runs on the engine state left by the latest build or adjust.
        ValidateResult result = buyEngine.validate();
        if (!result.isValid()) {
            String error = result.getErrorMsg();
            if (TextUtils.isEmpty(error)) {
                error = "创建订单失败，必要参数缺失";
            }
            // 提示构建错误的消息
            uiPresenter.showToast(activities.peek(), error);
            // Drops the order data and engine so the user must rebuild. Every pay entry point then
            // returns early.
            buildOrderData = null;
            buyEngine = new BuyEngine();
            SettleMessage.notifyFailedMessage("invalid_params", "");
            return null;
        }
        // The final submit data comes zipped from the engine and is wrapped into create-order
        // parameters.
        return QueryParamsMaker.makeCreateOrderParams(context, buyEngine.generateFinalSubmitDataWithZip());
    }

    private void unlockStock(@PurchaseApiHelper.CloseOrderReason int reason) {
        // Does nothing when the build response carried no bill id.
        String unlockStockBillId = cookies.get("mtop-ctpos-stockoutbillid");
        if (!TextUtils.isEmpty(unlockStockBillId)) {
            PurchaseApiHelper.unlockStock(unlockStockBillId, reason);
        }
    }

    private void pay() {
        if (createOrderDTO == null) {
            return;
        }
        // Sets the start of the 20-second polling window. Each call to pay() opens a new window
        // and makes pending poll retries from the old one stale.
        paymentTimeStamp = SystemClock.uptimeMillis();
        // A direct pay request is sent for the agreement channel, for a known payment code, or for
        // store-only goods. In any other case the payment code must be scanned first.
        if (isAgreementInstantPay()
                || hasPayQrCode()
                || buildOrderData.onlyStoreGoods()) {
            uiPresenter.showProgress(activities.peek(), isAgreementInstantPay() ? "正在发起店主协议代扣" : null);
            Map<String, String> params = new HashMap<>();
            params.put("qrCode", StringUtil.defaultIfBlank(payQrCode));
            params.put("checkoutId", createOrderDTO.alipayOrderId);
            params.put("requestId", getPaymentRequestId());
            // Store-only orders pay the full total. Otherwise only otherPrice is charged through
            // this request.
            if (buildOrderData.onlyStoreGoods()) {
                params.put("payFee", String.valueOf(buildOrderData.totalPrice));
            } else {
                params.put("payFee", String.valueOf(buildOrderData.otherPrice));
            }
            params.put("paymentChannel", paymentChannel);
            queryClient.initQuery(null, null, PurchaseConstance.API_PAY,
                    PurchaseConstance.API_PAY_V, params, new PaymentListener(this)).executeQuery();
        } else {
            // After the scan, the callback sets the code and calls pay() again, which then takes
            // the direct branch.
            scanPaymentQrCode();
        }
    }

    // 复用同一个 requestId，直到被清空后再重新生成
    private String getPaymentRequestId() {
        // A blank id is replaced with a fresh UUID. A non-blank id is returned unchanged so
        // retries stay idempotent.
        if (StringUtil.isBlank(paymentRequestId)) {
            paymentRequestId = UUID.randomUUID().toString();
        }
        return paymentRequestId;
    }

    private void queryPayment() {
        // A cancelable progress dialog, so the cashier can stop waiting for the payment result.
        uiPresenter.showCancelableProgress(activities.peek(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideProgress();
                // Zeroing the timestamp makes any retry already scheduled see a mismatch and skip
                // its query.
                paymentTimeStamp = 0;
                queryClient.cancelQuery();
                SettleMessage.notifyPaymentExceptionMessage("cancel_query", "");
            }
        });
        Map<String, String> params = new HashMap<>();
        // pay user id
        params.put("userId", paymentDTO.attributes == null ? "" : StringUtil.defaultIfBlank(paymentDTO.attributes.payUserId));
        // 使用 alipayOrderId 作为 checkoutId
        params.put("checkoutId", createOrderDTO.alipayOrderId);
        // Needs both paymentDTO and createOrderDTO. It is reached only after onPayOver has stored
        // paymentDTO and from the polling retries.
        queryClient.initQuery(null, null, PurchaseConstance.API_QUERY_PAYMENT, PurchaseConstance.API_QUERY_PAYMENT_V, params, new QueryPaymentListener(this)).executeQuery();
    }


    public void onCreateOrderOver(@NonNull CreateOrderDTO dto) {
        // Stored before anything else so that cancelAndExit on a partial success can unlock stock
        // and close this order.
        createOrderDTO = dto;
        hideProgress();

        // A partial success is cancelled as a whole. The order is closed with reason "8" and the
        // stock is unlocked.
        if (dto.partSuccess) {
            PurchaseHelper.traceFail("CreateOrder", "invalid_products");
            // 取消订单并清场
            cancelAndExit();
            SettleMessage.notifyFailedMessage("partSuccess", "部分商品失效");
            return;
        }
        PurchaseHelper.traceSuccess("CreateOrder");
        // pay() may already open the scan screen or send the request before the order-created
        // message is posted.
        pay();
        SettleMessage.notifyOrderCreatedMessage();
    }


    public void onCreateOrderFail(String code, String data) {
        hideProgress();
        // In mock mode a create failure finishes the sale as if it had been paid.
        if (isMockMode) {
            successAndExit();
            return;
        }
        // Code "1018" clears the customer code so the next start scans a customer again.
        if ("1018".equals(code)) {
            PurchaseHelper.traceFail("UserCodeInvalid", code);

            setUserQrCode("");
        }
        // Unlike the build failure path, the stock error is reported as a set of barcodes with the
        // memo, with no map to a message.
        StockErrorData stockErrorData = fetchStockError(code, data);
        if (stockErrorData != null) {
            HashSet<String> failBarCodeSet = new HashSet<>();
            if (stockErrorData.barcodes != null) {
                for (int i = 0; i < stockErrorData.barcodes.size(); i++) {
                    String item = stockErrorData.barcodes.getString(i);
                    if (StringUtil.isNotBlank(item)) {
                        failBarCodeSet.add(item);
                    }
                }
            }
            SettleMessage.notifyStockFailedMessage(stockErrorData.memo, failBarCodeSet);
        } else {
            uiPresenter.showToast(activities.peek(), StringUtil.defaultIfBlank(data, "创建订单失败"));
            SettleMessage.notifyFailedMessage(code, data);
        }
        // Always ends the flow. Stock is unlocked and the order closed only if an order had been
        // stored earlier.
        cancelAndExit();
    }

    public void onPayOver(@NonNull PaymentDTO api) {
        hideProgress();
        paymentDTO = api;
        // Success ends the sale. The next branch relies on && binding tighter than ||, so it
        // covers FAIL with PAY_FEE_EXCEED_TOTAL_FEE, UNKOWN, or a blank status, all of which are
        // resolved by querying.
        if ("RESULT_STATUS_SUCCESS".equals(api.resultStatus)) {
            successAndExit();
        } else if ("RESULT_STATUS_FAIL".equals(api.resultStatus)
                && "PAY_FEE_EXCEED_TOTAL_FEE".equals(api.resultCode)
                || "RESULT_STATUS_UNKOWN".equals(api.resultStatus)
                || StringUtil.isBlank(api.resultStatus)) {
            // Progress was hidden above. queryPayment shows a cancelable one for the polling.
            queryPayment();
        } else {
            if (isMockMode) {
                successAndExit();
                return;
            }
            if ("RESULT_STATUS_FAIL".equals(api.resultStatus)) {
                // Only a definite FAIL drops the request id, so a retry is a new payment. Other
                // statuses keep the id.
                paymentRequestId = null;
            }
            SettleMessage.notifyPaymentExceptionMessage(api.resultStatus, api.resultMessage);
        }
    }

    public void onPayFail(String code, String data) {
        hideProgress();
        if (isMockMode) {
            successAndExit();
            return;
        }
        // The server message is shown only when non-blank, but the exception message is posted
        // either way.
        if (StringUtil.isNotBlank(data)) {
            uiPresenter.showToast(activities.peek(), data);
        }
        if ("1018".equals(code) || "INVALID_QRCODE".equals(code)) {
            PurchaseHelper.traceFail("UserCodeInvalid", code);
            // 支付码无效
            setPayQrCode("");
        }
        SettleMessage.notifyPaymentExceptionMessage(code, data);
    }

    private void successAndExit() {
        //先执行店内商品扣减
        notifyGoodsDeduction();
        // Channel type 1 means a cash channel and 2 means any other, matching the scan-cancel
        // message.
        SettleMessage.notifySuccessMessage(createOrderDTO != null ? createOrderDTO.bizOrderId : "", PurchaseHelper.isCashPayment(paymentChannel) ? 1 : 2);
        reset(false);
    }


    /**
     * Scan the goods bar code successfully, trigger the store goods inventory deduction
     */
    private void notifyGoodsDeduction() {
        GoodsDeductionEvent event = new GoodsDeductionEvent();
        //获取购买商品
        Collection<PurchaseItem> purchaseItems = items.values();
        // Adds every cart item's goods to one event. The event is posted before the success
        // message because successAndExit calls this first.
        for (PurchaseItem item : purchaseItems) {
            event.addGoodsInfo(item.goodsItem);
        }
        EventBus.getDefault().post(event);
    }


    /**
     * 手动确认支付成功
     */
    public void confirmSuccessManual() {
        // Does nothing before an order exists.
        if (createOrderDTO == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("checkoutId", createOrderDTO.alipayOrderId);
        params.put("requestId", getPaymentRequestId());
        // Sent with no listener, so its result is not awaited or checked, and the sale is finished
        // right after.
        queryClient.initQuery(null, null, "mtop.cuntao.wireless.postrade.inflightpay", "1.0", params, null).executeQuery();
        successAndExit();
    }

    public void cancelAndExit() {
        // Stock is unlocked with reason 3 only once an order exists. reset(true) then closes that
        // order.
        if (createOrderDTO != null) {
            unlockStock(3);
        }
        reset(true);
    }

    public void onQueryOver(@NonNull PaymentQueryDTO dto) {
        // Only PAID finishes the sale. CREATED and TERM_READY mean the payment is still pending.
        if ("PAY_ORDER_STATUS_PAID".equals(dto.checkoutStatus)) {
            hideProgress();
            successAndExit();
        } else if ("PAY_ORDER_STATUS_CREATED".equals(dto.checkoutStatus)
                || "PAY_ORDER_STATUS_TERM_READY".equals(dto.checkoutStatus)) {
            if (isMockMode) {
                hideProgress();
                successAndExit();
                return;
            }
            // The progress dialog stays up while polling continues.
            pollingQueryPaymentIfNeed(dto.resultMessage);
        } else {
            hideProgress();
            if (isMockMode) {
                successAndExit();
                return;
            }
            SettleMessage.notifyPaymentExceptionMessage(dto.checkoutStatus, StringUtil.defaultIfBlank(dto.resultMessage));
        }
    }

    public void onQueryFail(String code, String data) {
        if (isMockMode) {
            hideProgress();
            successAndExit();
            return;
        }
        // A failed query is retried like a pending one, within the same time window.
        pollingQueryPaymentIfNeed(data);
    }

    private void pollingQueryPaymentIfNeed(String data) {
        // Worked case: pay() at uptime 100000 allows retries until 120000. Each retry is scheduled
        // 500 ms later on the main thread, and after the window the flow reports a timeout.
        if (paymentTimeStamp + POLLING_GAP > SystemClock.uptimeMillis()) {
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                // Captures the timestamp when the retry is scheduled. A cancel (0) or a new pay()
                // changes the field, so a stale retry does nothing.
                long timeStamp = paymentTimeStamp;

                @Override
                public void run() {
                    if (timeStamp == paymentTimeStamp) {
                        queryPayment();
                    }
                }
            }, 500);
        } else {
            // The window has closed, so the dialog is hidden and the last message is passed along.
            hideProgress();
            SettleMessage.notifyPaymentExceptionMessage("polling_timeouot", data);
        }
    }

    public BuildOrderData getBuildOrderData() {
        return buildOrderData;
    }

    public CreateOrderDTO getCreateOrderDTO() {
        return createOrderDTO;
    }

    public Set<PurchaseItem> getItems() {
        // A new set over the same PurchaseItem objects, so changes to the set don't touch the cart
        // map.
        return new HashSet<>(items.values());
    }


    // 把扫码获取到的商品添加进购买池，同一商品累加
    public boolean addPurchaseItem(GoodsItem goodsItem) {
        if (goodsItem == null) {
            return false;
        }

        // Items are keyed by product key. Scanning the same product again merges it into the
        // existing entry through addMore, with no second entry.
        String barcode = goodsItem.getProductKey();
        PurchaseItem item = items.get(barcode);
        if (item != null) {
            item.addMore(goodsItem);
        } else {
            items.put(barcode, new PurchaseItem(goodsItem));
        }
        return true;
    }

    private void hideProgress() {
        uiPresenter.hideProgress();
    }


    public void setUiPresenter(IPurchasePresenter presenter) {
        uiPresenter = presenter;
    }

    public void attachActivity(Context activity) {
        // An activity is pushed only once. peek elsewhere uses the most recently pushed one for
        // dialogs and scans.
        if (!activities.contains(activity)) {
            this.activities.push(activity);
        }
    }

    public void attachSettlementUi(ISettlementUi presenter) {
        settlementUi = presenter;
    }

    public void detachSettlementUi() {
        settlementUi = null;
    }

    public void detachActivity(Context context) {
        // Removes the context from any position in the stack, not only from the top.
        activities.remove(context);
    }

    public void printLog(Map<String, String> components) {
        for (Map.Entry<String, String> entry : components.entrySet()) {
        }
    }
}
