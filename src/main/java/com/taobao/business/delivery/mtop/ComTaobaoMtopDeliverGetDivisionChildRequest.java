package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取乡镇数据请求
 * 
 */
public class ComTaobaoMtopDeliverGetDivisionChildRequest implements IMTOPDataObject {
	/**
	 * API名
	 */
	public String API_NAME = "com.taobao.mtop.deliver.getDivisionChild";
	/**
	 * 版本号
	 */
	public String VERSION = "*";
	/**
	 * 是否用需要ecode
	 */
	public boolean NEED_ECODE = false;
	/**
	 * 是否需要Session
	 */
	public boolean NEED_SESSION = false;
	/**
	 * 地区编码
	 */
	public String divisionCode = null;
	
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
		// Defaults to "*" rather than a numbered version like the other requests.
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
		// Unlike the address requests, NEED_ECODE and NEED_SESSION both default to false here.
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
	/**
	 * get division code
	 * @return
	 */
	public String getDivisionCode() {
		return divisionCode;
	}
	/**
	 * set division code
	 * @param divisionCode
	 */
	public void setDivisionCode(String divisionCode) {
		// divisionCode starts as null and is stored unchecked.
		this.divisionCode = divisionCode;
	}
}
