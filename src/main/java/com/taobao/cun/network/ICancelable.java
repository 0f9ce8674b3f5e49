/*
 * Single-method contract for objects whose pending work can be abandoned.
 */
package com.taobao.cun.network;

public interface ICancelable {
	void cancel();
}
