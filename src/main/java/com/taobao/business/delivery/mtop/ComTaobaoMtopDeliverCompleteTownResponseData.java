/*
 * Carries one result string from completeTown, null until assigned.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/***
 * 校验乡镇数据返回结果
 * 
 */
public class ComTaobaoMtopDeliverCompleteTownResponseData  implements IMTOPDataObject{

	public String result = null; 
}
