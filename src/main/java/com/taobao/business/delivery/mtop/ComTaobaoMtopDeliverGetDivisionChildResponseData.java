/*
 * Carries the child divisions returned for a division code as a DivisionInfo array, plus an isTown
 * flag. Both are public fields that also have accessors.
 */
package com.taobao.business.delivery.mtop;

import com.taobao.business.delivery.dataobject.DivisionInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/***
 * 获取城镇数据返回结果
 * 
 */
public class ComTaobaoMtopDeliverGetDivisionChildResponseData  implements IMTOPDataObject{

	public DivisionInfo[] childDivision;
	/**
	 * A primitive boolean, so getIsTown returns false until setIsTown or a direct assignment sets
	 * it; the getter uses the get prefix, not is.
	 */
	public boolean isTown;

	/***
	 * get child division
	 */
	public DivisionInfo[] getChildDivision() {
		return childDivision;
	}

	/***
	 * set child division
	 */
	public void setChildDivision(DivisionInfo[] childDivision) {
		this.childDivision = childDivision;
	}
	/***
	 * get is town
	 */
	public boolean getIsTown() {
		return isTown;
	}
	/***
	 * set is town
	 */
	public void setIsTown(boolean isTown) {
		this.isTown = isTown;
	}
}
