/*
 * Serializable value object for one page trace record, holding page name, spmb value, open
 * duration and load status, all as strings.
 */
package com.taobao.cun.bundle.foundation.trace;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 页面日志数据对象类
 * @Description 如果修改属性名,请在此处加注释记录
 */
@Keep
public class PageTraceLog implements Serializable {
	/**
	 * 页面名称
	 */
	public String pageName;
	/**
	 * 页面spmb值
	 */
	public String pageSpmb;
	/**
	 * 页面打开的耗时
	 */
	public String traceTime;
	/**
	 * 页面加载状态
	 */
	public String pageStatus;

	/**
	 * Stores the four arguments as given, with no validation or conversion.
	 */
	public PageTraceLog(String pageName, String pageSpmb, String traceTime, String pageStatus) {
		super();
		this.pageName = pageName;
		this.pageSpmb = pageSpmb;
		this.traceTime = traceTime;
		this.pageStatus = pageStatus;
	}
}
