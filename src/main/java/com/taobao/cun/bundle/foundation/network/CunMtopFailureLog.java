/*
 * Plain data holder for one failed mtop call: API name and version, a time string, the returned
 * code and message, and an error message, all set once by the constructor and exposed as public
 * fields.
 */
package com.taobao.cun.bundle.foundation.network;

public class CunMtopFailureLog {
	public String apiName;
	public String apiVersion;
	public String time;
	public String retCode;
	public String retMsg;
	public String errorMsg;

	public CunMtopFailureLog(String apiName, String apiVersion, String time,
			String retCode, String retMsg, String errorMsg) {
		super();
		this.apiName = apiName;
		this.apiVersion = apiVersion;
		this.time = time;
		this.retCode = retCode;
		this.retMsg = retMsg;
		this.errorMsg = errorMsg;
	}
}
