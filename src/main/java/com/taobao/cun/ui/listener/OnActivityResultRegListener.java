package com.taobao.cun.ui.listener;

/**
 * activity根据需要实现下面的接口，用于统一处理各Fragment的onActivityResult事件
 * 
 */

public interface OnActivityResultRegListener {

	/**
	 * 注册
	 * 
	 * @param listener
	 */
	public void addOnActivityResultListener(OnActivityResultListener listener);

	/**
	 * 释放
	 * 
	 * @param listener
	 */
	public void removeOnActivityResultListener(OnActivityResultListener listener);
}
