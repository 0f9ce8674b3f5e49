/*
 * Router operation that shows the configured tip as a short toast when it is not blank, then
 * always reports the configured next action to the callback, which defaults to "__success__".
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import android.content.Context;
import android.widget.Toast;

import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

public class ToastOperation extends Operation<ToastOperation.Config> {

    public ToastOperation(String nextAction, String configString) {
        super(nextAction, configString);
    }

    @Override
    public void execute(Context context, Callback callback) {

        if (StringUtil.isNotBlank(config.tip)) {
            UIHelper.showToast(context, Toast.LENGTH_SHORT, config.tip);
        }
        callback.onResult(config.next);
    }

    public static class Config {
        public String tip;
        public String next = "__success__";
    }
}
