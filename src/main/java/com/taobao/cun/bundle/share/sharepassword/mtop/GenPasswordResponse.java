/*
 * Response wrapper whose data field the network layer fills through setData and getData exposes.
 */
package com.taobao.cun.bundle.share.sharepassword.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GenPasswordResponse extends BaseOutDo {
	private GenPasswordData data;

	public void setData(GenPasswordData data) {
		this.data = data;
	}

	@Override
	public GenPasswordData getData() {
		return data;
	}
}
