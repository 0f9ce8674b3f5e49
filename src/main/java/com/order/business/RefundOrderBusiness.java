/*
 * Loads the refund order list page by page through RemoteBusiness, using the pageMeta of the last
 * successful response as its only paging state. requestListData builds a request for the next page
 * and forwards each callback to the RequestRemoteListener with -1 as the extra argument. clearData
 * resets paging so that the following call starts again from page 1.
 */
package com.order.business;

import android.app.Activity;
import android.app.Application;
import android.taobao.util.TaoLog;

import com.order.pojo.refundorder.querylist.RefundOrderData;
import com.order.pojo.refundorder.querylist.RefundOrderRequest;
import com.order.pojo.refundorder.querylist.RefundOrderResponse;
import com.order.pojo.refundorder.querylist.meta.PageMeta;
import com.order.share.RequestRemoteListener;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class RefundOrderBusiness {

    private static final int FIRST_PAGE = 1;
    private final Activity activity;

    private Application application;
    /**
     * Null until a success callback carries a non-null baseOutDo; while it is null, the next page
     * is FIRST_PAGE and more pages are assumed to exist.
     */
    private PageMeta pageMeta;

    private RequestRemoteListener listener;

    public RefundOrderBusiness(final RequestRemoteListener listener, final Activity activity) {
        application = Globals.getApplication();
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * 清空用户缓存的数据，这样调用requestListData之后将获取第一页数据
     */
    public void clearData() {
        pageMeta = null;
    }

    /**
     * Does nothing, not even onStart, when no application was available at construction or when
     * the last response showed no further pages.
     */
    public void requestListData(boolean isTaobaoTab) {
        if (application == null) {
            return;
        }

        if (!isHasNextPage()) {
            TaoLog.Logd(RefundOrderBusiness.class.getSimpleName(), "no next page");
            return;
        }

        RefundOrderRequest request = new RefundOrderRequest();
        request.page = getNextPage();
        if (isTaobaoTab) {
            // Only the taobao tab sets extra; otherwise it stays null.
            request.extra = "{\"taobao\":\"true\"}";
        }

        ((RemoteBusiness) RemoteBusiness.build(application, request, TaoHelper.getTTID())
                .registeListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object capedEntry) {
                        // pageMeta advances only here, so after onError or onSystemError the next
                        // call asks for the same page again.
                        if (baseOutDo != null) {
                            RefundOrderData data = (RefundOrderData) baseOutDo.getData();
                            pageMeta = data.pageMeta;
                        }
                        if (listener != null) {
                            listener.onSuccess(requestType, response, baseOutDo, capedEntry, -1);
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object capedEntry) {
                        if (listener != null) {
                            listener.onError(requestType, response, capedEntry, -1);
                        }
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object capedEntry) {
                        if (listener != null) {
                            listener.onSystemError(requestType, response, capedEntry, activity, -1);
                        }
                    }
                })
                .reqMethod(MethodEnum.POST)
                .retryTime(1))
                .startRequest(RefundOrderResponse.class);
        // onStart runs after startRequest has been issued, and only on paths that actually sent a
        // request.
        if(listener!=null){
        	listener.onStart();
        }
        
    }
    
    /**
     * Example: after a response with page 2, this returns 3.
     */
    private int getNextPage() {
        return pageMeta == null ? FIRST_PAGE : pageMeta.page + 1;
    }

    public int getCurrentPage() {
        return pageMeta == null ? FIRST_PAGE : pageMeta.page;
    }

    /**
     * More pages remain while page times pagesize is below total; page 3 with pagesize 10 and
     * total 30 gives 30 < 30, which is false, so loading stops.
     */
    public boolean isHasNextPage() {
        if (pageMeta == null) {
            return true;
        }

        TaoLog.Logd(RefundOrderBusiness.class.getSimpleName(), "currentPage:"+pageMeta.page+" PageSize:"+pageMeta.pagesize+" TotalCount:"+pageMeta.total);
        return pageMeta.page * pageMeta.pagesize < pageMeta.total;
    }
}
