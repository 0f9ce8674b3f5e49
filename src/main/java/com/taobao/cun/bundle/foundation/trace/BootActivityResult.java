/*
 * Serializable carrier for a single public string array, activityClass.
 */
package com.taobao.cun.bundle.foundation.trace;

import java.io.Serializable;

public class BootActivityResult implements Serializable{

	public String[] activityClass;
}
