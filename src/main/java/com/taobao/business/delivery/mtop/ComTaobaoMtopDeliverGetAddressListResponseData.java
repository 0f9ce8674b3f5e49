/*
 * Carries the address list as a DeliveryInfo array in a public field that also has a getter and
 * setter. The setter stores the given array reference and the getter returns that same reference,
 * null until assigned.
 */
package com.taobao.business.delivery.mtop;

import com.taobao.business.delivery.dataobject.DeliveryInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/***
 * 获取地址返回结果
 * 
 */
public class ComTaobaoMtopDeliverGetAddressListResponseData implements IMTOPDataObject {

	public DeliveryInfo[] addressList;
	/**
	 * get address list
	 * @return
	 */
	public DeliveryInfo[] getAddressList() {
		return addressList;
	}
	/**
	 * set address list
	 * @param addressList
	 */
	public void setAddressList(DeliveryInfo[] addressList) {
		this.addressList = addressList;
	}
	 
}
