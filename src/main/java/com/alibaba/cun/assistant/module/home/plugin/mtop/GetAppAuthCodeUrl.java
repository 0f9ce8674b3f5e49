/*
 * Param for the app auth-code URL call. The constructor attaches an empty request. executeOver
 * copies the returned result string into resultUrl, but only after the message helper accepts the
 * call and it succeeded.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import android.os.Message;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.util.MessageHelper;
import com.taobao.cun.network.BaseProxy;

public class GetAppAuthCodeUrl extends BaseProxy.Param<GetAppAuthCodeUrlResponse> {
    public String resultUrl;

    public GetAppAuthCodeUrl(Message msg) {
        super(msg);
        GetAppAuthCodeUrlRequest request = new GetAppAuthCodeUrlRequest();
        setRequest(request);
    }

    @Override
    public void executeOver() {
        // The call is handed to MessageHelper with the top activity first; if that returns false,
        // the method stops and resultUrl stays null.
        if (!MessageHelper.getInstance().process(this, CunAppActivitiesManager.getTopActivityInstance())) {
            return;
        }
        // Each level is checked in turn: success, then response, then data. If any of them fails
        // or is null, resultUrl is left null rather than throwing.
        if (isSuccessed()) {
            GetAppAuthCodeUrlResponse response = getResponse();
            if (response != null) {
                GetAppAuthCodeUrlResponseData appAuthCodeUrl = response.getData();
                if (appAuthCodeUrl != null) {
                    resultUrl = appAuthCodeUrl.result;
                }
            }
        }
    }
}
