/*
 * Response wrapper for the item spread-URL request; SharePasswordModel reads data.model from it.
 */
package com.taobao.cun.bundle.share.sharepassword.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodPasswordResponse extends BaseOutDo {
	private GoodPasswordData data;

	@Override
	public GoodPasswordData getData() {
		return data;
	}

	public void setData(GoodPasswordData data) {
		this.data = data;
	}
}
