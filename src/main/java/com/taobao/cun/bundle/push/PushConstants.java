/*
 * Mutable static push API names; PushActivator overwrites all three during selfStart, and until
 * then bind and unbind are null.
 */
package com.taobao.cun.bundle.push;

public class PushConstants {
	public static String API_NAME_BIND_USER = null;
	public static String API_NAME_UNBIND_USER = null;
	public static String API_NAME_DEVICE_REG = "mtop.cuntao.wireless.commonpush.device.reg";
}
