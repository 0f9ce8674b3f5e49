package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 删除地址返回结果
 * 
 */
public class ComTaobaoMtopDeliverDeleteAddressResponseData implements IMTOPDataObject {

}
