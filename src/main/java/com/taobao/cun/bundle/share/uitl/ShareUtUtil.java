/*
 * Reports share actions as widget-use events on Page_CunShare through TraceService and builds the
 * text placed in share QR codes. send maps a share handler's class to one of the TYPE_ channel
 * constants and reports it, adding the share content's bizScene when there is one.
 * getTaoPasswordQrcodeUrl uses taoPassword when it is non-empty and shareUrl otherwise. concatSM
 * passes the part from the first "http" onward through TPGenerateManager's default URL encryption
 * and keeps any text before it unchanged.
 */
package com.taobao.cun.bundle.share.uitl;

import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.share.handler.CunBasicShareHandler;
import com.taobao.cun.bundle.share.handler.CunCopyShareHandler;
import com.taobao.cun.bundle.share.handler.CunDDingShareHandler;
import com.taobao.cun.bundle.share.handler.CunQQShareHandler;
import com.taobao.cun.bundle.share.handler.CunQrcodeShareHandler;
import com.taobao.cun.bundle.share.handler.CunSmsShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentUrlShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatUrlShareHandler;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.share.taopassword.genpassword.TPGenerateManager;

import java.util.HashMap;

public class ShareUtUtil {
	public static final String SPM_CunShare = "8134396";
	public static final String Page_CunShare = "Page_CunShare";

	public static final String WXQrcodeShare = "WXQrcodeShare";
	public static final String WXMomentQrcodeShare = "WXMomentQrcodeShare";
	public static final String QQQrcodeShare = "QQQrcodeShare";
	public static final String QrcodeSave = "QrcodeSave";

	/**
	 * 分享渠道类型
	 */
	public static final String TYPE_QRCODE = "Qrcode";// 二维码分享
	/**
	 * Each TYPE_ value is the widget name that send reports for the matching handler class.
	 */
	public static final String TYPE_DDING = "DDing";// 钉钉分享
	public static final String TYPE_WX = "WX";// 微信分享
	public static final String TYPE_WX_MOMENT = "WXMoment";// 微信朋友圈分享
	public static final String TYPE_WX_URL = "WXSDKChat";// 真实微信分享
	public static final String TYPE_WX_URL_MOMENT = "WXSDKMoment";// 真实微信分享朋友圈
	public static final String TYPE_QQ = "QQ";// qq分享
	public static final String TYPE_SMS = "Sms";// 短信分享
	public static final String TYPE_COPY = "Copy";// 复制分享

	public static void widgetUsed(String widgetName) {
		Logger.v("ShareUtUtil", "widgetName = " + widgetName);
		BundlePlatform.getService(TraceService.class).widgetUsed(
				ShareUtUtil.Page_CunShare, widgetName);
	}

	/**
	 * When bizScene is blank the event is still sent through the three-argument overload, with an
	 * empty map.
	 */
	public static void widgetUsedWithBizScene(String bizScene,
			String widgetName) {
		Logger.v("ShareUtUtil", "widgetName = " + widgetName);
		TraceService traceService = BundlePlatform
				.getService(TraceService.class);
		HashMap<String, String> map = new HashMap<String, String>();
		if (StringUtil.isNotBlank(bizScene)) {
			map.put("bizScene", bizScene);
		}
		traceService
				.widgetUsed(ShareUtUtil.Page_CunShare, widgetName, map);
	}

	/**
	 * 按分享渠道记录埋点
	 */
	public static void send(CunBasicShareHandler shareHandler) {
		// Remains "" for a null handler or an unmatched class, and is still reported with that
		// empty widget name.
		String spmD = "";
		// The first matching instanceof wins, so if one handler class extends another, the
		// subclass check must stay above its parent's.
		if (shareHandler instanceof CunQQShareHandler) {
			spmD = ShareUtUtil.TYPE_QQ;
		} else if (shareHandler instanceof CunWeChatMomentShareHandler) {
			spmD = ShareUtUtil.TYPE_WX_MOMENT;
		} else if (shareHandler instanceof CunWeChatShareHandler) {
			spmD = ShareUtUtil.TYPE_WX;
		} else if (shareHandler instanceof CunDDingShareHandler) {
			spmD = ShareUtUtil.TYPE_DDING;
		} else if (shareHandler instanceof CunSmsShareHandler) {
			spmD = ShareUtUtil.TYPE_SMS;
		} else if (shareHandler instanceof CunCopyShareHandler) {
			spmD = ShareUtUtil.TYPE_COPY;
		} else if (shareHandler instanceof CunQrcodeShareHandler) {
			spmD = ShareUtUtil.TYPE_QRCODE;
		}else if(shareHandler instanceof CunWeChatUrlShareHandler) {
			spmD = ShareUtUtil.TYPE_WX_URL;
		}else if(shareHandler instanceof CunWeChatMomentUrlShareHandler) {
			spmD = ShareUtUtil.TYPE_WX_URL_MOMENT;
		}
		// A null handler or null share content falls back to the event without bizScene.
		if (shareHandler != null && shareHandler.getmShareContent() != null) {
			widgetUsedWithBizScene(shareHandler.getmShareContent().bizScene,
					spmD);
		} else {
			widgetUsed(spmD);
		}
	}

	public static String getTaoPasswordQrcodeUrl(String shareUrl,
			String taoPassword) {
		String takePasswordQrcodeUrl;
		// For example, taoPassword "abc" is passed to concatSM, which returns it unchanged because
		// it contains no "http".
		if (!TextUtils.isEmpty(taoPassword)) {
			takePasswordQrcodeUrl = ShareUtUtil.concatSM(taoPassword);
		} else {
			takePasswordQrcodeUrl = ShareUtUtil.concatSM(shareUrl);
		}
		Logger.d("getTaoPasswordQrcodeUrl", takePasswordQrcodeUrl);
		return takePasswordQrcodeUrl;
	}

	/**
	 * @return 淘口令url
	 */
	public static String concatSM(String shareUrl) {
		if (!TextUtils.isEmpty(shareUrl) && shareUrl.indexOf("http") >= 0) {
			int indexUrl = shareUrl.indexOf("http");
			String prefixStr = shareUrl.substring(0, indexUrl);// 前缀，淘口令口号
			String suffixStr = shareUrl.substring(indexUrl);// 淘口令链接
			suffixStr = TPGenerateManager.instance().encryptURLByDefault(
					suffixStr);
			StringBuffer sb = new StringBuffer();
			sb.append(prefixStr).append(suffixStr);
			return sb.toString();
		} else {
			return shareUrl;
		}
	}

}
