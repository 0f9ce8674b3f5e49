/*
 * Bridges popup actions from JavaScript to native code: dismiss posts a CunWeexPopupMessage on the
 * default EventBus, leaving the closing to its subscribers, then acknowledges.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.common.message.ShareImgFileMsg;
import com.taobao.cun.bundle.foundation.cunweex.dialog.CunWeexPopupMessage;
import com.taobao.cun.ui.UIHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

public class CunWeexPopupModule extends WXModule {
	@JSMethod(uiThread = true)
	public void dismiss(String message, JSCallback jsCallback) {
		EventBus.getDefault().post(new CunWeexPopupMessage());
		// The callback is optional.
		if (jsCallback != null) {
			jsCallback.invoke("success");
		}
	}
	@JSMethod(uiThread = true)
	public void doShare(JSONObject obj,JSCallback jsCallback) {
		// A taoPassword value is copied to the clipboard with a success toast, independently of
		// the share step below.
		if(obj.containsKey("taoPassword")){
			ClipboardManager myClipboard = null;
			myClipboard = (ClipboardManager) mWXSDKInstance.getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器
			myClipboard.setText(obj.getString("taoPassword"));
			UIHelper.showToastByType(mWXSDKInstance.getContext(), UIHelper.TOAST_TYPE_SUCCESS, "复制成功\n去粘贴给朋友们吧!");
		}
		// Sharing needs both channel and path; if either is missing the failure toast appears,
		// even when the password was just copied.
		if(obj.containsKey("channel") && obj.containsKey("path")){
			EventBus.getDefault().post(new ShareImgFileMsg(obj.getIntValue("channel"),obj.getString("path")));
		}else{
			Toast.makeText(mWXSDKInstance.getContext(),"数据为空，唤起应用分享失败",Toast.LENGTH_SHORT).show();
		}
	}
}
