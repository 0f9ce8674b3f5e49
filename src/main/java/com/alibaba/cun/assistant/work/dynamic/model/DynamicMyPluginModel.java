/*
 * Empty serializable model for code "4" on pages other than cunpartner_home.
 */
package com.alibaba.cun.assistant.work.dynamic.model;

import java.io.Serializable;

public class DynamicMyPluginModel implements Serializable {

	public DynamicMyPluginModel() {
		super();
	}
	
}
