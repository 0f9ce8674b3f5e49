/*
 * Times order pages through AppMonitor. The constructor registers three measures (network time, UI
 * render time and page show) for both the list and detail points of the order module. commitBegin
 * and commitEnd pass on to AppMonitor.Stat only when page, measure and val are all non-empty.
 */
package com.taobao.cun.bundle.order.provider;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.taobao.order.protocol.ProfileTimeProtocol;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

@Implementation(target=OrderProfiler.class, injectType=InjectType.STATIC)
public class ProfileTimeProvider implements ProfileTimeProtocol {

	public ProfileTimeProvider() {
		// One measure set is shared by both registrations, so list and detail report the same
		// three measures.
		MeasureSet ms = MeasureSet.create();
		ms.addMeasure(new Measure(WarnCode.NET_TIME));
		ms.addMeasure(new Measure(WarnCode.UI_RENDER_TIME));
		ms.addMeasure(new Measure(WarnCode.SHOW_PAGE));
		AppMonitor.register(WarnCode.MODULE, WarnCode.FROM_LIST, ms);
		AppMonitor.register(WarnCode.MODULE, WarnCode.FROM_DETAIL, ms);

	}

	@Override
	public void commitBegin(String page, String measure, String val) {
		// A call with any empty argument is dropped without notice, so a begin can go unmatched if
		// its end has an empty value.
		if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(measure)
				&& !TextUtils.isEmpty(val)) {
			AppMonitor.Stat.begin(page, measure, val);
		}
	}

	@Override
	public void commitEnd(String page, String measure, String val) {
		if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(measure)
				&& !TextUtils.isEmpty(val)) {
			AppMonitor.Stat.end(page, measure, val);
		}
	}

}
