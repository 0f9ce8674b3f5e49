/*
 * Carries the addressId of a new address, reachable both as a public field and through its getter
 * and setter.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/***
 * 新建地址获取乡镇数据返回结果
 * 
 */
public class ComTaobaoMtopDeliverCreateAddressResponseData implements IMTOPDataObject {
	public String addressId;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	
}
