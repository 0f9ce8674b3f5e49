/*
 * Plain holder of text, url, highlight flag, item index and a BasicInfo.
 */
package com.taobao.android.order.kit.model;

import com.taobao.order.template.BasicInfo;

public class OperateEvent {
	public boolean highlight;
	public String text;
	public String url;
	public int itemIndex;
	public BasicInfo event;
}
