/*
 * Sends a scanned code URL to a remote MTOP compatibility check and leaves the
 * AntifakeCheckCompatibleResponse to the caller's listener.
 */
package com.taobao.taobao.scancode.antifake.business;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taobao.scancode.antifake.object.AntiFakeCheckCompatibleRequest;
import com.taobao.taobao.scancode.antifake.object.AntifakeCheckCompatibleResponse;

import mtopsdk.mtop.common.MtopListener;

public class BlueStarCheckBusiness {

	private int bizID = 91;

	public void getCheckCompatible(String scanCodeUrl, IRemoteBaseListener listener) {
		// An empty URL or a null listener ends the call silently; the listener is not told.
		if (TextUtils.isEmpty(scanCodeUrl)) {
			return;
		}
		if (listener == null) {
			return;
		}
		AntiFakeCheckCompatibleRequest request = new AntiFakeCheckCompatibleRequest();
		request.scanCodeUrl = scanCodeUrl;
		RemoteBusiness rb = RemoteBusiness.build(request).registeListener((MtopListener) listener);
		rb.setBizId(bizID);
		rb.startRequest(AntifakeCheckCompatibleResponse.class);
	}

}
