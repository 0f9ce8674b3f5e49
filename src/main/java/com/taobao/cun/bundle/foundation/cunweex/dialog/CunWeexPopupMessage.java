/*
 * Empty marker event; posting it on EventBus dismisses each registered CunWeexPopupDialog.
 */
package com.taobao.cun.bundle.foundation.cunweex.dialog;

import java.io.Serializable;

public class CunWeexPopupMessage implements Serializable{

	/**
     * Close dialog information
     */
    public CunWeexPopupMessage() {
		
    }
}
