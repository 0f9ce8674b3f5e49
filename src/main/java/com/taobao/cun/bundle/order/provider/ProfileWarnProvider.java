/*
 * Reports order-kit warnings as failure alarms under the order module. Null or empty arguments
 * become "" first, so commitFail always gets non-null strings.
 */
package com.taobao.cun.bundle.order.provider;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.order.protocol.ProfileWarnProtocol;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

@Implementation(target = OrderProfiler.class, injectType = InjectType.STATIC)
public class ProfileWarnProvider implements ProfileWarnProtocol {

	@Override
	public void onWarn(String point, String des, String errorMsg) {
		point = TextUtils.isEmpty(point) ? "" : point;
		des = TextUtils.isEmpty(des) ? "" : des;
		errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
		AppMonitor.Alarm.commitFail(WarnCode.MODULE, point, des, errorMsg);
	}

}
