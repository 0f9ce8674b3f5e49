package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 编辑地址请求
 * 
 */
public class ComTaobaoMtopDeliverEditAddressRequest implements IMTOPDataObject{
	/**
	 * API名
	 */
	public String API_NAME = "com.taobao.mtop.deliver.editAddress";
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
	 * 邮编
	 */
	public String post = null;
	/**
	 * 地址Id
	 */
	public String deliverId = null;
	/**
	 * 地区编码
	 */
	public String divisionCode = null;
	/**
	 * 姓名
	 */
	public String fullName = null;
	/**
	 * 地址详情
	 */
	public String addressDetail = null;
	/**
	 * 乡镇编码
	 */
	public String townDivisionCode = null;
	/**
	 * 电话
	 */
	public String mobile = null;
	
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
		// Replaces the default editAddress API name. The value is stored unchecked.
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
		// NEED_ECODE and NEED_SESSION default to true. The version defaults to 2.0.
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
	 * get post
	 * @return
	 */
	public String getPost() {
		return post;
	}
	/**
	 * set post
	 * @param post
	 */
	public void setPost(String post) {
		// All seven address fields start as null and the setters store values unchecked. The
		// fields are public, so they can also be assigned directly.
		this.post = post;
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
		this.deliverId = deliverId;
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
		this.divisionCode = divisionCode;
	}
	/**
	 * get full name
	 * @return
	 */
	public String getFullName() {
		return fullName;
	}
	/**
	 * set full name
	 * @param fullName
	 */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	/**
	 * get address detail
	 * @return
	 */
	public String getAddressDetail() {
		return addressDetail;
	}
	/**
	 * set address detail
	 * @param addressDetail
	 */
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}
	/**
	 * get mobile
	 * @return
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * set mobile
	 * @param mobile
	 */
	public void setMobile(String mobile) {
		// The mobile number is stored as given. No format check is done here.
		this.mobile = mobile;
	}
	/**
	 * get town division code
	 * @return
	 */
	public String getTownDivisionCode() {
		return townDivisionCode;
	}
	/**
	 * set town division code
	 * @param townDivisionCode
	 */
	public void setTownDivisionCode(String townDivisionCode) {
		// townDivisionCode is held separately from divisionCode. Nothing here checks that the two
		// agree.
		this.townDivisionCode = townDivisionCode;
	}
}
