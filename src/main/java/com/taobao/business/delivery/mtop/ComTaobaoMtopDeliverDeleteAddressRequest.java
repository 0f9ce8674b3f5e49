package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 删除地址请求
 *
 */
public class ComTaobaoMtopDeliverDeleteAddressRequest implements IMTOPDataObject {
	/**
	 * API名
	 */
	public String API_NAME = "com.taobao.mtop.deliver.deleteAddress";
	/**
	 * 版本号
	 */
	public String VERSION = "2.0";
	/**
	 * 是否用需要ecode
	 */
	public boolean NEED_ECODE = true;
	/**
	 * 是否需要Session
	 */
	public boolean NEED_SESSION = true;
	/**
	 * 地址Id
	 */
	public String deliverId = null;
	/**
	 * 地址类型
	 */
	public String addressType = null;
	/**
	 * get API name
	 * @return
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * set api name
	 * @param api_name
	 */
	public void setAPI_NAME(String api_name) {
		// Replaces the default deleteAddress API name. The value is not checked.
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
	 * @param version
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
		// NEED_ECODE and NEED_SESSION both default to true for this request. The fields are
		// public, so they can be changed without the setters.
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
	 * get deliver id
	 * @return
	 */
	public String getDeliverId() {
		return deliverId;
	}
	/**
	 * set deliver id
	 * @param deliverId
	 */
	public void setDeliverId(String deliverId) {
		// Nothing checks the id here. A null deliverId stays null in the request.
		this.deliverId = deliverId;
	}
	/**
	 * get address type
	 * @return
	 */
	public String getAddressType() {
		return addressType;
	}
	/**
	 * set address type
	 * @param addressType
	 */
	public void setAddressType(String addressType) {
		// addressType has no default and is stored exactly as given.
		this.addressType = addressType;
	}
}
