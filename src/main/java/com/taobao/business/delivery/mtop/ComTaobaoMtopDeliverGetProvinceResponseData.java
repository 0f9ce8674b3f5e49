/*
 * Carries the province list as a DivisionInfo array, the same element type the child-division
 * reply uses. The field and its accessors share one reference, null until assigned.
 */
package com.taobao.business.delivery.mtop;

import com.taobao.business.delivery.dataobject.DivisionInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverGetProvinceResponseData implements IMTOPDataObject {

	public DivisionInfo[] province; 
	/**
	 * get province
	 * @return
	 */
	public DivisionInfo[] getProvince() {
		return province;
	}
	/**
	 * set province
	 * @param province
	 */
	public void setProvince(DivisionInfo[] province) {
		this.province = province;
	}
	
	
}
