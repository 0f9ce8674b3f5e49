/*
 * Empty serializable model that createWrapper uses for ext type "6".
 */
package com.alibaba.cun.assistant.work.dynamic.model;

import java.io.Serializable;

public class DynamicAnnNoticeModel implements Serializable{

	public DynamicAnnNoticeModel() {
		super();
	}
	
}
