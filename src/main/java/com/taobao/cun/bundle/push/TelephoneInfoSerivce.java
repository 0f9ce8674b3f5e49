/*
 * Contract for any component that supplies a device token string on request.
 */
package com.taobao.cun.bundle.push;

public interface TelephoneInfoSerivce {
	public String getTaobaoDeviceToken();
}
