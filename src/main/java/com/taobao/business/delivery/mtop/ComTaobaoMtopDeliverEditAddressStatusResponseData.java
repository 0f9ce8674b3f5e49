package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 编辑地址状态返回结果
 * 
 */
public class ComTaobaoMtopDeliverEditAddressStatusResponseData implements IMTOPDataObject {

}
