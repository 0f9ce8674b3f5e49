package com.alibaba.cun.assistant.module.home.sharepassword.mtop;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

/**
 * Payload of the genpassword response: the share password text.
 */
public class GenPasswordData implements MTOPDataObject {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
