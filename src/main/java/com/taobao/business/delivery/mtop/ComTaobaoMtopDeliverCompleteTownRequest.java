/*
 * Holds the input for the completeTown call: an API name, a version, two flags saying whether an
 * ecode and a session are needed, and four address strings that start as null. Every field is
 * private and is reached only through a getter and setter whose names follow the field names,
 * upper-case ones included. As an IMTOPDataObject it is a data object of the mtop SDK.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 检验乡镇数据的入参
 * 
 */
public class ComTaobaoMtopDeliverCompleteTownRequest implements IMTOPDataObject{
	/**
	 * API名
	 */
	private String API_NAME = "com.taobao.mtop.deliver.completeTown";
	/**
	 * 版本号
	 */
	private String VERSION = "1.0";
	/**
	 * 是否用需要ecode
	 */
	private boolean NEED_ECODE = true;
	/**
	 * 是否需要Session
	 */
	private boolean NEED_SESSION = true;
	/**
	 * deliverId
	 */
	private String deliverId = null;
	/**
	 * townDivisionCode
	 */
	private String townDivisionCode = null;
	/**
	 * divisionCode
	 */
	private String divisionCode = null;
	/**
	 * addressDetail
	 */
	private String addressDetail = null;
	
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
		// Overwrites the default completeTown API name held in the field and leaves the version,
		// flags and address fields unchanged.
		this.API_NAME = api_name;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String version) {
		// Overwrites the default version string 1.0.
		this.VERSION = version;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean need_ecode) {
		// Both flags default to true, and each setter changes only its own field.
		this.NEED_ECODE = need_ecode;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean need_session) {
		this.NEED_SESSION = need_session;
	}
	public String getDeliverId() {
		return deliverId;
	}
	/**
	 * No check is made, so a null or empty id is stored as given; null is also the starting value.
	 */
	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}
	public String getTownDivisionCode() {
		return townDivisionCode;
	}
	public void setTownDivisionCode(String townDivisionCode) {
		this.townDivisionCode = townDivisionCode;
	}
	public String getDivisionCode() {
		return divisionCode;
	}
	public void setDivisionCode(String divisionCode) {
		this.divisionCode = divisionCode;
	}
	public String getAddressDetail() {
		return addressDetail;
	}
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}
}
