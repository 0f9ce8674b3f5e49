/*
 * Empty serializable model for code "4" on the cunpartner_home page.
 */
package com.alibaba.cun.assistant.work.dynamic.model;

import java.io.Serializable;

public class DynamicMyPluginModel2 implements Serializable {

	public DynamicMyPluginModel2() {
		super();
	}
	
}
