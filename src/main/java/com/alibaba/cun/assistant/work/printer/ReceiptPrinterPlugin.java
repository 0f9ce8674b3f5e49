/*
 * Forwards two JavaScript bridge calls to the bundle router so that web pages can use a POS
 * receipt printer. One call passes the page's JSON on as a print request, and the other asks
 * whether a printer is available. Router response codes are mapped back onto the WindVane
 * callback.
 */
package com.alibaba.cun.assistant.work.printer;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.util.UrlBuilder;

/**
 * 支持通过js调用收银机打印小票功能
 */
public class ReceiptPrinterPlugin extends CunAbstractPlugin  {

	@JavascriptInterface(module = "PosPrinter")
	public void printReceipt(JSONObject jsonObj, final WVCallBackContext context) {
		if (mContext == null) {
			context.error();
		}
		// The whole argument object is serialized into a single data query parameter on the
		// pos/printReceipt route URL.
		BundlePlatform.route(mContext, new UrlBuilder().setHost("pos/printReceipt")
				.addParam("data", jsonObj.toString()).build(), new RouteResultHandler() {
					@Override
					public void onRouteResult(int respCode, Object respData) {
						// Code 0 means success and positive codes mean failure; negative codes
						// send nothing back to the page.
						if (respCode == 0) {
							context.success();
						} else if (respCode > 0) {
							context.error();
						}
					}
				});
	}

	@JavascriptInterface(module = "PosPrinter")
	public void isPrintingAvailable(JSONObject jsonObj, final WVCallBackContext context) {
		if (mContext == null) {
			context.error();
		}
		BundlePlatform.route(mContext, "pos/isPrinterAvailable", new RouteResultHandler() {
			@Override
			public void onRouteResult(int respCode, Object respData) {
				if (respCode == 0) {
					WVResult wvResult = new WVResult();
					wvResult.addData("result", respData);
					wvResult.setSuccess();
					context.success(wvResult);
				}  else if (respCode > 0) {
					WVResult wvResult = new WVResult();
					wvResult.addData("result", false);
					wvResult.setSuccess();
					context.success(wvResult);
				}
			}
		});
	}
}
