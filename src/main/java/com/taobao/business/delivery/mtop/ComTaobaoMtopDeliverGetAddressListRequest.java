package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取地址列表请求
 *
 */
public class ComTaobaoMtopDeliverGetAddressListRequest implements IMTOPDataObject {

	/**
	 * API名
	 */
	public String API_NAME = "com.taobao.mtop.deliver.getAddressList";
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
	 * 卖家Id
	 */
	public String sellerId = null;
	/**
	 * 地址类型
	 */
	public String addrType = "1";
	/**
	 * 地址选项
	 */
	public String addrOption = "1";
	/**
	 * 排序方式
	 */
	public String sortType = "0";
	/**
	 * get api name
	 * @return
	 */
	public String getApiName() {
		return API_NAME;
	}
	/**
	 * set api name
	 * @param api_name
	 */
	public void setApiName(String api_name) {
		// These accessors are named getApiName and setApiName, not getAPI_NAME and setAPI_NAME as
		// in the other requests.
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
	 * set need_ecode
	 * @param need_ecode
	 */
	public void setNEED_ECODE(boolean need_ecode) {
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
	 * get seller Id
	 * @return
	 */
	public String getSellerId() {
		return sellerId;
	}
	/**
	 * set seller Id
	 * @param sellerId
	 */
	public void setSellerId(String sellerId) {
		// sellerId is the only list parameter that starts as null. The others default to non-null
		// strings.
		this.sellerId = sellerId;
	}
	/**
	 * get address type
	 * @return
	 */
	public String getAddrType() {
		return addrType;
	}
	/**
	 * set address type
	 * @param addrType
	 */
	public void setAddrType(String addrType) {
		// Replaces the default "1". Values are strings and are stored unchecked.
		this.addrType = addrType;
	}
	/**
	 * get address option
	 * @return
	 */
	public String getAddrOption() {
		return addrOption;
	}
	/**
	 * set address option
	 * @param addrOption
	 */
	public void setAddrOption(String addrOption) {
		// Replaces the default "1". No check is made on the value.
		this.addrOption = addrOption;
	}
	/**
	 * get sort type
	 * @return
	 */
	public String getSortType() {
		return sortType;
	}
	/**
	 * set sort type
	 * @param sortType
	 */
	public void setSortType(String sortType) {
		// Replaces the default "0". No check is made on the value.
		this.sortType = sortType;
	}
}
