package com.alibaba.cun.assistant.module.home.sharepassword.mtop;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

/**
 * Payload of the genpassword response: the share password text and its link.
 */
public class GenPasswordData implements MTOPDataObject {

	private String content;

	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
