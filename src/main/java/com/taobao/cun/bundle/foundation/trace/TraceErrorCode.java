/*
 * Fixed string error codes: the 10x codes mark network, data, storage and parameter errors, and
 * 201 marks errors that fit none of these.
 */
package com.taobao.cun.bundle.foundation.trace;

public class TraceErrorCode {

	// 网络错误
	public static final String TRACE_ERROR_CODE_NETWORK ="101";
	
	// 接口，数据格式错误
	public static final String TRACE_ERROR_CODE_DATA = "102";
	
	// 存储出错
	public static final String TRACE_ERROR_CODE_STORAGE = "103";
	
	// 参数校验失败
	public static final String TRACE_ERROR_CODE_PARAM = "104";
	
	/**
	 * 不好分类的错误
	 */
	public static final String TRACE_ERROR_CODE_OTHER = "201";
}
