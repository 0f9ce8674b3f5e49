/*
 * Per-API overrides for retry count and timeouts, which MtopBizConfigFilter looks up by API name.
 */
package com.tmall.ighw.wireless.common.mtop;

public class MtopBizConfig {
	
	private String apiName;
	/**
	 * This is applied whenever it is 0 or more, so an unset value of 0 sets zero retries, while a
	 * negative value leaves retries alone.
	 */
	private int retryTimes;
	/**
	 * Both timeouts are in milliseconds; a value of 0 or less leaves the request's timeout
	 * unchanged.
	 */
	private int connectionTimeout;
	private int socketTimeout;
	
	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}
	
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}
	
	
}
