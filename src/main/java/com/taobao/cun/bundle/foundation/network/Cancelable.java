package com.taobao.cun.bundle.foundation.network;

/**
 * 可取消的
 */
public interface Cancelable {

	/**
	 * 取消
	 */
	void cancel();
}
