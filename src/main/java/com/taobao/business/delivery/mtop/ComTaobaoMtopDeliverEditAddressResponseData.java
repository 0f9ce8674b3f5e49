package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 编辑地址返回结果
 * 
 */
public class ComTaobaoMtopDeliverEditAddressResponseData implements IMTOPDataObject {

}
