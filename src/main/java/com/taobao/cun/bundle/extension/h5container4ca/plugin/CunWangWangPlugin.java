/*
 * Lets H5 pages send an IM message to a named user through the JavaScript bridge, under the module
 * name CUNWangWang. The call checks its parameters, picks text or image sending, and answers the
 * page through the WindVane callback, either at once on bad input or later when the ImService
 * callback fires. One JSONObject carries both the early error text and the asynchronous success or
 * failure result.
 */
package com.taobao.cun.bundle.extension.h5container4ca.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.im.ImSendMsgCallback;
import com.taobao.cun.bundle.im.ImService;
import com.taobao.cun.util.StringUtil;

/** <PRE>
 * 具体旺旺信息的
 * 
 *  <b>功能：</b>旺旺会话的消息转发
 * </PRE>
 */
public class CunWangWangPlugin extends CunAbstractPlugin
{
	
	// ---------------------------------------------------------
	//
	//                   旺旺消息转发
	//
	// ---------------------------------------------------------
	
	/** H5执行===》此处接受===》发送至指定人==》等待发送成功==》H5接受发送结果
	 */
    @JavascriptInterface(module="CUNWangWang")
    public void sendMessageToPerson(JSONObject param, final WVCallBackContext callbackContext) {		
		// Declared final so the anonymous callbacks can capture it; on success it gains code and
		// message, on error only msg.
		final JSONObject jsonObject = new JSONObject();

		String userName = param.getString("userName");
		String msgText = param.getString("messageText");
		String msgImgUrl = param.getString("messageImageUrl");

		// A blank nickname ends the call with an error before any service lookup or send.
		if (StringUtil.isBlank(userName)) {
			jsonObject.put("msg", "用户昵称不能为空");
			callbackContext.error(jsonObject.toString());
			return;
		}

		// At least one of text or image URL is required: for example, blank text with a blank URL
		// reports an empty message.
		if (StringUtil.isBlank(msgText) && StringUtil.isBlank(msgImgUrl)) {
			jsonObject.put("msg", "发送的消息为空");
			callbackContext.error(jsonObject.toString());
			return;
		}

		ImService imService = null;
		
		// -------------------------------
		//
		// 发送普通消息给指定人
		//
		// --------------------------------
		if (StringUtil.isNotBlank(msgText)) {
			// Text takes priority: given text "hi" and an image URL, only the text is sent and the
			// URL is ignored.
			imService = BundlePlatform.getService(ImService.class);
			imService.asyncSendMessageTextToPerson(userName, msgText,new ImSendMsgCallback() {
								@Override
								public void onSuccess(String friendUserName) {
									// Code "1" marks a text send and "2" an image send, so the
									// page can tell which path ran; message holds the recipient
									// name the service reports.
									jsonObject.put("code", "1");
									jsonObject.put("message", friendUserName);
									WvApiPluginUtil.packSuccessResult(jsonObject, callbackContext);
								}

								@Override
								public void onFailure(int code, String msg) {
									jsonObject.put("msg", msg);
									callbackContext.error(jsonObject.toString());
								}
							});
		// -------------------------------------------------------------------------------
		//
		// 照片消息转发给指定人
		//
		// -------------------------------------------------------------------------------
		} else {
			imService = BundlePlatform.getService(ImService.class);
			// Reached only with blank text, which after the earlier check means the image URL is
			// non-blank.
			imService.asyncSendNetImageMsgToPerson(userName, msgImgUrl,
					new ImSendMsgCallback() {
						@Override
						public void onSuccess(String friendUserName) {
							jsonObject.put("code", "2");
							jsonObject.put("message", friendUserName);
							WvApiPluginUtil.packSuccessResult(jsonObject, callbackContext);
						}

						@Override
						public void onFailure(int code, String msg) {
							jsonObject.put("msg", msg);
							callbackContext.error(jsonObject.toString());
						}
					});
		}
	}
	
}
