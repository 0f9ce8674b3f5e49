/*
 * Turns order-kit click reports into button-click events. The first parameter is the control name
 * and any further ones are properties. For example, {"pay", "a=1", "b=2"} logs "pay" with
 * properties {"a=1", "b=2"}. A null array, an empty array or an empty first element logs nothing,
 * and enterPage does nothing.
 */
package com.taobao.cun.bundle.order.provider;

import android.text.TextUtils;

import com.taobao.order.protocol.ProfileClickProtocol;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

@Implementation(target = OrderProfiler.class, injectType = InjectType.STATIC)
public class ProfileClickProvider implements ProfileClickProtocol {

	@Override
	public void onClick(String[] params) {
		if (params == null) {
			return;
		}
		if (params.length == 1 && !TextUtils.isEmpty(params[0])) {
			TBS.Adv.ctrlClicked(CT.Button, params[0]);
		} else if (params.length > 1 && !TextUtils.isEmpty(params[0])) {
			// Copies every element after the name; since length is at least 2 here, the property
			// array has at least one element.
			String [] property = new String[params.length - 1];
			System.arraycopy(params, 1, property, 0, params.length - 1);
			if (property.length > 0) {
				TBS.Adv.ctrlClicked(CT.Button, params[0], property);
			} else {
				TBS.Adv.ctrlClicked(CT.Button, params[0]);
			}
		}
	}

	@Override
	public void enterPage(Object page, String pageName) {
	}

}
