/*
 * Parses call parameters and rejects a request whose appKey is empty. Otherwise it passes str1 and
 * tokens to updateDeviceToken on the TCMPushIO singleton and returns that TCMResult as a string
 * under "data".
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;

public class UpdateDeviceTokenAction implements Action<CallTcmsParam> {

	@Override
	public CallTcmsParam parser(String paramsStr) {

		return CallTcmsParam.parse(paramsStr);
	}

	@Override
	public void process(CallTcmsParam params, ResultReceiver rc) {

		if(TextUtils.isEmpty(params.appKey)){
			Bundle bundle = new Bundle();
			bundle.putString("data", new TCMResult<String>(2,TCMSErrorInfo.MSG_PARAM_ERROR).toString());
			rc.send(-1, bundle);
			// Returning here keeps updateDeviceToken from running on bad parameters; the caller
			// sees code -1 and error value 2.
			return;
		}
		
		TCMResult<String> result = TCMPushIO.getInstance().updateDeviceToken(params.str1, params.tokens);
		
        Bundle bundle = new Bundle();
        bundle.putString("data", result.toString());
        // Code 0 is sent whenever updateDeviceToken returns, whatever the TCMResult holds, so
        // callers must read the data string to learn the outcome.
        rc.send(0, bundle);

	}

	@Override
	public boolean checkLogin() {
		return true;
	}

	@Override
	public void setContext(Context context) {

	}

}
