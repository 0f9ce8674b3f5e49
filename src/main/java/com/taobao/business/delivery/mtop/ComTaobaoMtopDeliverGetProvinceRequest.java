package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取省份的信息
 * 
 */
public class ComTaobaoMtopDeliverGetProvinceRequest implements IMTOPDataObject {
	
	/**
	 * API名
	 */
	public String API_NAME = "com.taobao.mtop.deliver.getProvince";
	/**
	 * 版本号
	 */
	public String VERSION = "2.0";
	/**
	 * 是否用需要ecode
	 */
	public boolean NEED_ECODE=false;
	/**
	 * 是否需要Session
	 */
	public boolean NEED_SESSION=false;
	
	/**
	 * get Api Name
	 * @return
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * set Api Name
	 */
	public void setAPI_NAME(String api_name) {
		// This request has no parameters beyond the API name, the version and the two flags.
		this.API_NAME = api_name;
	}
	/**
	 * get version
	 * @return
	 */
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * set version
	 */
	public void setVERSION(String version) {
		this.VERSION = version;
	}
	/**
	 * is need ecode
	 * @return
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	/**
	 * set need ecode
	 * @param need_ecode
	 */
	public void setNEED_ECODE(boolean need_ecode) {
		// NEED_ECODE and NEED_SESSION default to false, as in the division-child request.
		this.NEED_ECODE = need_ecode;
	}
	/**
	 * is need session
	 * @return
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	/**
	 * set need session
	 * @param need_session
	 */
	public void setNEED_SESSION(boolean need_session) {
		this.NEED_SESSION = need_session;
	}
	
}
