/*
 * Watches scanned QR code text and, when it carries a preview marker, turns on the shared preview
 * flag and shows a short toast.
 */
package com.taobao.cun.bundle.preview;

import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;
import com.taobao.cun.util.StringUtil;

public class DynamicPreviewIntercept implements QrcodeResultIntercept {

	@Override
	public boolean doIntercept(String result) {
		if (StringUtil.isBlank(result)) {
			return false;
		}
		
		// Either substring is enough, anywhere in the text; this path only ever sets the flag to
		// true.
		if (result.contains("marketing/preview") || result.contains("preview=true")) {
			DynamicPreviewManager.getInstance().setDynamicPreview(true);
			Toast.makeText(BundlePlatform.getContext(), "已开启预览模式", Toast.LENGTH_SHORT).show();
		}
		
		// Every path returns false, whether or not preview was just turned on.
		return false;
	}

}
