/*
 * Response type whose data field holds a list of message main items, read through getData; the
 * nested Data class implements the SDK's data-object interface.
 */
package com.taobao.cun.bundle.publics.message.mtop.beans;

import com.taobao.cun.bundle.message.model.MessageMainItem;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMobileserverCuntaomobilepushMsgMainResponse extends BaseOutDo {

	public Data data;
	
	public Data getData() {
		return data;
	}
	
	public static class Data implements IMTOPDataObject {
		public List<MessageMainItem> items;
	}

}
