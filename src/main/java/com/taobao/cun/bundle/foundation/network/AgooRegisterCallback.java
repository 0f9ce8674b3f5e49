/*
 * Logs Agoo registration results at error level, on success as well as failure.
 */
package com.taobao.cun.bundle.foundation.network;

import com.taobao.agoo.IRegister;
import com.taobao.cun.util.Logger;

public class AgooRegisterCallback extends IRegister {

    @Override
    public void onSuccess(String deviceId) {
        Logger.e("ACCS", "RegCallback", "register success. deviceToken = " + deviceId);
    }

    @Override
    public void onFailure(String s, String s1) {
        // The first argument is logged as the error code and the second as the message.
        Logger.e("ACCS", "RegCallback", "register failed. errorCode = " + s + ", errorMsg = " + s1);
    }
}
