/*
 * Data payload of the item spread URL response. It holds one GoodModel with a short URL, a full
 * url and a taoPassword field, and SharePasswordModel reads only the two URLs.
 */
package com.alibaba.cun.assistant.module.home.sharepassword.mtop;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

public class GoodPasswordData implements MTOPDataObject {

	/**
	 * When this is null, SharePasswordModel reports the response as a failure.
	 */
	private GoodModel model;

	public GoodPasswordData() {
	}

	public GoodModel getModel() {
		return model;
	}

	public void setModel(GoodModel model) {
		this.model = model;
	}

	public static class GoodModel {
		private String shortURL;
		private String taoPassword;
		private String url;

		public GoodModel() {
		}

		public String getShortURL() {
			return shortURL;
		}

		public void setShortURL(String shortURL) {
			this.shortURL = shortURL;
		}

		public String getTaoPassword() {
			return taoPassword;
		}

		public void setTaoPassword(String taoPassword) {
			this.taoPassword = taoPassword;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
