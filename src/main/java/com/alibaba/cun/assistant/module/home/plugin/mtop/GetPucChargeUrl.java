/*
 * Param for the charge URL call. The constructor copies the credential and its type into a new
 * request, and executeOver reads the url field of the returned payload into url. The token fields
 * in the payload are not copied here.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import android.os.Message;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.util.MessageHelper;
import com.taobao.cun.network.BaseProxy;

public class GetPucChargeUrl extends BaseProxy.Param<GetPucChargeUrlResponse> {
    public String url;
    private String type;

    /**
     * code holds either an auth code or an access token; type tells which, using
     * GetPucChargeUrlRequest.TYPE_CODE or TYPE_TOKEN.
     */
    public GetPucChargeUrl(String code, String type, Message msg) {
        super(msg);
        this.type = type;
        GetPucChargeUrlRequest request = new GetPucChargeUrlRequest();
        request.setCode(code);
        request.setType(type);
        setRequest(request);
    }

    @Override
    public void executeOver() {
        // The MessageHelper check comes first. If it returns false, url is never set, even when
        // the server call succeeded.
        if (!MessageHelper.getInstance().process(this, CunAppActivitiesManager.getTopActivityInstance())) {
            return;
        }
        if (isSuccessed()) {
            GetPucChargeUrlResponse response = getResponse();
            if (response != null) {
                GetPucChargeUrlResponseData pucChargeUrl = response.getData();
                if (pucChargeUrl != null) {
                    url = pucChargeUrl.url;
                }
            }
        }
    }
}
