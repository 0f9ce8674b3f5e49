package com.taobao.cun.ui.listener;

import android.content.Intent;

/**
 * 用于onActivityResult回调的回调接口
 * 
 */
public interface OnActivityResultListener {
	/**
	 * 用于onActivityResult回调的回调接口
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 在调用完成后是否需要释放对象
	 * 
	 * @return true：需要释放；false：不需要释放
	 */
	public boolean isNeedRemoveAfterInvoke();
}
