/*
 * Data part of the item spread-URL response: model holds the short URL, a password string and the
 * full URL, any of which may be null when absent.
 */
package com.taobao.cun.bundle.share.sharepassword.mtop;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodPasswordData implements IMTOPDataObject {
	private GoodModel model;

	public GoodModel getModel() {
		return model;
	}

	public void setModel(GoodModel model) {
		this.model = model;
	}

	@Keep
	public static class GoodModel implements IMTOPDataObject {
		private String shortURL;
		private String taoPassword;
		private String url;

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
