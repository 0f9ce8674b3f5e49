/*
 * Parses call parameters into a CallTcmsParam and, when the appKey is empty, reports a parameter
 * error to the caller's ResultReceiver under the "data" key.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;

public class TrafficStaAction implements Action<CallTcmsParam> {

	@Override
	public CallTcmsParam parser(String paramsStr) {
		return CallTcmsParam.parse(paramsStr);
	}

	@Override
	public void process(CallTcmsParam params, ResultReceiver rc) {

		if(TextUtils.isEmpty(params.appKey)){
			Bundle bundle = new Bundle();
			// The error goes out as the TCMResult's string form, with code 2 and the
			// parameter-error message.
			bundle.putString("data", new TCMResult<String>(2,TCMSErrorInfo.MSG_PARAM_ERROR).toString());
			// Result code -1 marks the failure.
			rc.send(-1, bundle);
			return;
		}
	}

	@Override
	public boolean checkLogin() {
		return true;
	}

	@Override
	public void setContext(Context context) {

	}

}
