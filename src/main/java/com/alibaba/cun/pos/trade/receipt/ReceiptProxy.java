/*
 * Fetches a shopping receipt for one order through the API service, then either hands it to a
 * caller or prints it. print and request start the call and pass its executor to the delegate's
 * progress display; the proxy itself receives the success or failure. The callback from the latest
 * request is kept in a field, so a success on this instance goes to whichever callback was set
 * last. A null callback means the receipt is printed through ReceiptPrintHelper.
 */
package com.alibaba.cun.pos.trade.receipt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.alibaba.cun.pos.trade.data.ReceiptData;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

public class ReceiptProxy implements ApiFailureCallback, ApiSuccessCallback {

    private Context context;
    private ProgressDelegate delegate;
    private Callback callback;

    public ReceiptProxy(Context context, ProgressDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public void print(String bizOrderId) {
        request(bizOrderId, null);
    }

    /**
     * A blank order id returns at once: no request is sent and no progress is shown.
     */
    public void request(String bizOrderId, Callback callback) {
        if (StringUtil.isBlank(bizOrderId)) {
            return;
        }

        this.callback = callback;

        ApiExecutor executor = requestReceipt(bizOrderId);
        if (delegate != null) {
            delegate.show(context, executor);
        }
    }

    @Override
    public void onSuccess(int requestCode, @NonNull Object retData, Object... uiParams) {
        if (delegate != null) {
            delegate.hide();
        }

        traceSuccess();

        ReceiptData receiptData = (ReceiptData) retData;
        if (receiptData.getData() != null) {
            if (this.callback != null) {
                this.callback.onRequestOver(receiptData.getData());
            } else {
                ReceiptPrintHelper.printReceipt(receiptData.getData());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, ResponseMessage retMessage) {
        if (delegate != null) {
            delegate.hide();
        }

        // A blank return code is traced as UNKNOWN, and a short toast then tells the user that the
        // request failed.
        traceFailed(StringUtil.defaultIfBlank(retMessage.getRetCode(), "UNKNOWN"));

        Toast.makeText(context, "请求电子发票出现问题，请稍微重试", Toast.LENGTH_SHORT).show();
    }

    private ApiExecutor requestReceipt(String bizOrderId) {
        ApiService service = BundlePlatform.getService(ApiService.class);
        HashMap<String, Object> param = new HashMap<>();
        // The order id is sent as the only request parameter, and the response is parsed into
        // ReceiptData.
        param.put("", bizOrderId);
        return service.sendRequest("mtop.cuntao.wireless.postrade.shoppingreceipt.get", "1.0",
                this, param, ReceiptData.class);
    }

    private void traceSuccess() {
        BundlePlatform.getService(TraceService.class).traceSuccess("CUN_POS_PURCHASE", "RequestInvoice");
    }

    private void traceFailed(String errorCode) {
        BundlePlatform.getService(TraceService.class).traceFail("CUN_POS_PURCHASE", "RequestInvoice", null,
                errorCode, null);
    }

    public interface ProgressDelegate {
        void show(Context context, ApiExecutor executor);

        void hide();
    }

    public interface Callback {
        void onRequestOver(ReceiptData.ReceiptWrapper wrapper);
    }
}
