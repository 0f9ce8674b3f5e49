// Stand-in for the share-password SDK (see README, stand-ins). Passwords are made and read by the
// SDK's own server, which can't be had: every request fails as a network error.
package com.taobao.share.taopassword;

import android.content.Context;

import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;
import com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel;

public class ALPassWordSDKManager {
    public static final String NETWORK_ERROR = "NETWORK_ERROR";
    private static final ALPassWordSDKManager INSTANCE = new ALPassWordSDKManager();

    public static ALPassWordSDKManager getInstance() {
        return INSTANCE;
    }

    public void createPassWord(Context context, ALCreatePassWordModel model, ALCreateCallBack callBack) {
        callBack.onFail(NETWORK_ERROR, ": no password server");
    }

    public void recognizePassWord(Context context, ALRecognizePassWordModel model, ALRecognizeCallBack callBack) {
        callBack.onFail(NETWORK_ERROR, ": no password server");
    }
}
