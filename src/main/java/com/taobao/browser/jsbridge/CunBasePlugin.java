/*
 * Exposes native features to web pages under the JavaScript module "CUNBase": the device IP,
 * config values, network state, client and device details, message posting, SMS composing,
 * back-press intercept and a cookie blacklist. The SMS flow runs in two phases. sendSMS stores the
 * JS callback in mWvCallBackMap under REQUEST_CODE_SENDSMS and builds a query in two fields.
 * onActivityResult then finds that callback and runs onSendSMSActivityResult, which queries the
 * SMS provider and clears those fields. networkListener registers the shared networkStatusListener
 * through the BrowserActivity handler. That listener keeps netType current, and getClientInfo
 * reports it.
 */
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.BrowserActivity;
import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.browser.listener.NetworkStatusListener;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.network.NetworkManager;
import com.taobao.cun.util.DeviceInfo;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.Locale;

public class CunBasePlugin extends CunAbstractPlugin {

	/**
	 * Checked in retrievalSMSPhone before any SMS provider query is made.
	 */
	private static final String READ_SMS_PERMISSION = "android.permission.READ_SMS";

	/**
	 * Request code passed to startActivityForResult for the SMS composer, and also the key of its
	 * callback in mWvCallBackMap.
	 */
	private static final int REQUEST_CODE_SENDSMS = 2001;

	/**
	 * Pending JS callbacks keyed by request code. There is one slot per code, so a second sendSMS
	 * before the first result replaces the earlier callback.
	 */
	private final SparseArray<WVCallBackContext> mWvCallBackMap = new SparseArray<WVCallBackContext>();

	// sendSMS
	private StringBuilder mSendSMSSelectionBuilder;
	/**
	 * Together with the builder above, this holds the selection and its arguments that sendSMS
	 * builds and onSendSMSActivityResult reads once. Both are set back to null after use, on
	 * launch failure and in onDestroy.
	 */
	private String[] mSendSMSSelectionArgsArray;

	/**
	 * Results whose request code has no stored callback, such as other components' requests, are
	 * ignored here.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		WVCallBackContext callBack = mWvCallBackMap.get(requestCode);
		if (callBack == null) {
			return;
		}

		// After dispatch, the entry for this code is removed, so a repeated result for the same
		// code finds no callback.
		switch (requestCode) {
		case REQUEST_CODE_SENDSMS:
			onSendSMSActivityResult(resultCode, data, callBack);
			break;

		}

		// 移除map
		mWvCallBackMap.remove(requestCode);
	}

	/**
	 * Dropping pending callbacks means a result that arrives after destruction is ignored by
	 * onActivityResult.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		mWvCallBackMap.clear();

		mSendSMSSelectionBuilder = null;
		mSendSMSSelectionArgsArray = null;

	}

	/**
	 * 获取sourceIp
	 * 
	 * @param param
	 * @param callback
	 */
	@JavascriptInterface(module = "CUNBase")
	public void getIpAddress(JSONObject param, WVCallBackContext callback) {
		// A blank or null IP produces a bare error with no payload.
		String ip = NetworkManager.getIp();
		if (StringUtil.isNotBlank(ip)) {
			JSONObject ipJson = new JSONObject();
			ipJson.put("ip", ip);
			callback.success(ipJson.toJSONString());
		} else {
			callback.error();
		}
	}

	/**
	 * 获取orange配置
	 * 
	 * @param jsonObject
	 * @param wvCallBackContext
	 */
	@JavascriptInterface(module = "CUNBase")
	public void getOrangeConfig(JSONObject jsonObject, WVCallBackContext wvCallBackContext) {
		// If the param or its "key" is missing, the method returns without calling success or
		// error on the callback.
		if (jsonObject == null) {
			return;
		}
		String key = jsonObject.getString("key");
		String groupName = jsonObject.getString("group");

		if (key == null) {
			return;
		}
		ConfigCenterService orange = BundlePlatform.getService(ConfigCenterService.class);
		String value;
		// When a "group" is given, the lookup is scoped to that group; otherwise the plain key
		// lookup is used. Both pass null as the default, so a missing key yields a null "value".
		if (groupName != null) {
			value = orange.getConfigByGroupName(groupName, key, null);
		} else {
			value = orange.getConfig(key, null);
		}

		JSONObject result = new JSONObject();
		result.put("value", value);
		WvApiPluginUtil.packSuccessResult(result, wvCallBackContext);
	}

    @JavascriptInterface(module = "CUNBase")
    public void getNetworkInfo(JSONObject param, WVCallBackContext callback) {
        JSONObject result = new JSONObject();
        // Reads the static network type held by NetworkManager, so it reflects whatever
        // NetworkManager last recorded.
        result.put("isWifi", NetworkManager.netType == NetworkManager.NETTYPE_WIFI);
        WvApiPluginUtil.packSuccessResult(result, callback);
    }

    @JavascriptInterface(module = "CUNBase")
    public void networkListener(final JSONObject jsonObject, final WVCallBackContext wvCallBackContext) {
        // The handler that manages listeners belongs to BrowserActivity, so any other host context
        // gets a failure result.
        if (!(mContext instanceof BrowserActivity)) {
            WvApiPluginUtil.packFailResult(wvCallBackContext);
            return;
        }

        // 1127 / 1128: add / remove network listener messages handled by BrowserActivity
        Handler handler = ((BrowserActivity) mContext).getHandler();
        // An "oper" other than "add" or "remove" sends no message but still reports success. The
        // same listener instance is used for both, so "remove" unregisters the one that "add"
        // registered.
        String oper = jsonObject.getString("oper");
        if (StringUtil.equals("add", oper)){
            handler.obtainMessage(1127, networkStatusListener).sendToTarget();
        } else if (StringUtil.equals("remove", oper)) {
            handler.obtainMessage(1128, networkStatusListener).sendToTarget();
        }
        WvApiPluginUtil.packSuccessResult(new JSONObject(), wvCallBackContext);
    }

    /**
     * Last network type seen by networkStatusListener. It stays empty until the first change
     * callback, so getClientInfo reports "" until then.
     */
    private String netType = "";

    /**
     * Converts each change into the page's 0/1/2 code, records the matching name in netType, and
     * pushes the code to the page.
     */
    private NetworkStatusListener networkStatusListener = new NetworkStatusListener() {
        @Override
        public void onNetworkChanged(int netType) {
            // value passed to the page: 0 none, 1 mobile, 2 wifi
            int newValue;
            // Any type that is neither "no network" nor wifi falls to the last branch and is
            // reported as 1 / "GPRS".
            if (netType == NetworkManager.NETTYPE_NONETWORK) {
                newValue = 0;
                CunBasePlugin.this.netType = "NONE";
            } else if (netType == NetworkManager.NETTYPE_WIFI) {
                newValue = 2;
                CunBasePlugin.this.netType = "WIFI";
            } else {
                newValue = 1;
                CunBasePlugin.this.netType = "GPRS";
            }
            // The typeof guard calls _netWorkStatusChange only when the page defines it, so pages
            // without it see no script error.
            if (mWebView != null) {
                mWebView.loadUrl("javascript:if(typeof(_netWorkStatusChange)!='undefined'){_netWorkStatusChange(" + newValue + ");}");
            }
        }
    };

    @JavascriptInterface(module = "CUNBase")
    public void getClientInfo(final JSONObject jsonBean, final WVCallBackContext wvCallBack) {
        JSONObject result = new JSONObject();
        result.put("appName", "");
        result.put("appID", CunAppContext.getAppId());
        // Built from the default locale, for example language "zh" and country "CN" give "zh-CN";
        // an empty country gives "zh-".
        result.put("lang", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        DeviceInfo info = DeviceInfo.getInstance();
        result.put("netType", netType);
        // Without a DeviceInfo instance, the result holds only appName, appID, lang and netType.
        if (info != null) {
            result.put("deviceId", info.getDeviceId());
            result.put("appVersion", CunAppContext.getVersionName());
            result.put("clientVersion", CunAppContext.getVersionCode());
            result.put("osVersion", info.getOsVersion());
            result.put("platformVersion", info.getOsVersion());
            result.put("platform", info.getPlatform());
            result.put("app_channelId", CunAppContext.getChannelId());
            result.put("mobBrand", info.getBrand());
            result.put("mobType", info.getModel());
            // Width first, for example 1080 and 1920 give "1080x1920".
            result.put("resolution", info.getScreenWidth() + "x" + info.getScreenHeight());
        }
        WvApiPluginUtil.packSuccessResult(result, wvCallBack);
    }

    /**
     * Time of the last message actually forwarded, used to pass at most one message per 500 ms.
     */
    private long LAST_SEND_TIME = 0;

    @JavascriptInterface(module = "CUNBase")
    public void postMessage(JSONObject param, WVCallBackContext callBack) {
        // A null param is passed to createMessage as an empty string.
        final Message message = BrowserFacade.createMessage(param != null ? param.toJSONString() : "");
        if (message != null) {
            // The send is deferred through a Handler on the current thread's looper. Success is
            // reported to the page at once, even if the throttle in run() later drops the message.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // For example, posts at t=0 and t=200 ms forward only the first; a post at
                    // t=600 ms is forwarded.
                    if (System.currentTimeMillis() > (LAST_SEND_TIME + 500)) {
                        BundlePlatform.postMessage(message);
                        LAST_SEND_TIME = System.currentTimeMillis();
                    }
                }
            });
            WvApiPluginUtil.packSuccessResult(new JSONObject(), callBack);
        } else {
            WvApiPluginUtil.packFailResult(callBack);
        }
    }

    @JavascriptInterface(module = "CUNBase")
    public void sendSMS(JSONObject param, WVCallBackContext callBack) {
        String message = param.getString("smsText");

        JSONArray phoneNumbers = param.getJSONArray("receiver");
        // A missing "receiver" array fails early, before any SMS state is touched.
        if (phoneNumbers == null) {
            callBack.error(WvApiPluginUtil.toResultSimpleError());
            return;
        }

        StringBuilder phoneNumBuilder = new StringBuilder();
        // The finished selection looks like "(address LIKE ? OR address LIKE ?) AND date > ?",
        // with one placeholder per number plus the date.
        mSendSMSSelectionBuilder= new StringBuilder("(");
        // One argument per number, plus a final slot for the timestamp.
        mSendSMSSelectionArgsArray = new String[phoneNumbers.size() + 1];

        int numSize = phoneNumbers.size();
        for (int i = 0; i < numSize; ++i) {
            // Numbers are joined with ';' to form the recipient list of the smsto URI.
            phoneNumBuilder.append(phoneNumbers.getString(i)).append(';');

            mSendSMSSelectionBuilder.append("address LIKE ? OR ");
            mSendSMSSelectionArgsArray[i] = phoneNumbers.getString(i);
        }

        if (phoneNumBuilder.length() > 0) {
            phoneNumBuilder.deleteCharAt(phoneNumBuilder.length() - 1);
        }

        // A length of 1 means the receiver array was empty: the lone "(" is removed, leaving "date
        // > ?". Otherwise the trailing " OR " (4 chars) is cut and the group closed. For two
        // numbers, "(address LIKE ? OR address LIKE ? OR " becomes "(address LIKE ? OR address
        // LIKE ?) AND date > ?" with args [n1, n2, now].
        if (mSendSMSSelectionArgsArray.length == 1) {
            mSendSMSSelectionBuilder.deleteCharAt(mSendSMSSelectionBuilder.length() - 1);
            mSendSMSSelectionBuilder.append("date > ?");
        } else {
            mSendSMSSelectionBuilder.delete(mSendSMSSelectionBuilder.length() - 4, mSendSMSSelectionBuilder.length());
            mSendSMSSelectionBuilder.append(") AND date > ?");
        }
        // Taking the time before launching the composer restricts matches to rows dated after this
        // call.
        mSendSMSSelectionArgsArray[mSendSMSSelectionArgsArray.length - 1] = String.valueOf(System.currentTimeMillis());

        // 保存request
        mWvCallBackMap.put(REQUEST_CODE_SENDSMS, callBack);

        // The callback is stored above before launching, so the result can find it. The "sms_body"
        // extra pre-fills the message text.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumBuilder.toString()));
        smsIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        smsIntent.putExtra("sms_body", message);
        // A host context that is not an Activity throws ClassCastException here. The catch treats
        // it like a launch failure and undoes the stored callback and query state.
        try {
            ((Activity) mContext).startActivityForResult(smsIntent, REQUEST_CODE_SENDSMS);
        } catch (Exception e) {
            Logger.log(e);
            mWvCallBackMap.remove(REQUEST_CODE_SENDSMS);
            mSendSMSSelectionBuilder = null;
            mSendSMSSelectionArgsArray = null;

            callBack.error(WvApiPluginUtil.toResultSimpleError());
        }
    }


    /**
     * resultCode and data are not used. Whether the SMS went out is decided only by looking for a
     * matching row in the SMS provider.
     */
    private void onSendSMSActivityResult(final int resultCode, final Intent data, @NonNull WVCallBackContext callBack) {
        // The state can be null if onDestroy ran or a failed launch reset it. This is reported as
        // an error instead of querying.
        if (mSendSMSSelectionBuilder == null || mSendSMSSelectionArgsArray == null) {
            callBack.error(WvApiPluginUtil.toResult(WvApiPluginUtil.CODE_ERROR, "未知异常", null));
            mSendSMSSelectionBuilder = null;
            mSendSMSSelectionArgsArray = null;
            return;
        }

        boolean hasSent = false;
        ContentResolver contentResolver = mContext.getContentResolver();
        // Queued, outbox, failed and sent boxes are checked in that order, and the first match
        // stops the loop.
        for (Uri uri : new Uri[] {Uri.parse("content://sms/queued"),
                Uri.parse("content://sms/outbox"),
                Uri.parse("content://sms/failed"),
                Uri.parse("content://sms/sent")}) {
            if (retrievalSMSPhone(contentResolver, uri,
                    mSendSMSSelectionBuilder.toString(), mSendSMSSelectionArgsArray)) {
                hasSent = true;
                break;
            }
        }

        JSONObject data2 = new JSONObject();
        data2.put("hasSent", hasSent);
        // Success is reported even when hasSent is false, so the page must read hasSent to know
        // the outcome.
        callBack.success(WvApiPluginUtil.toResult(WvApiPluginUtil.CODE_SUCCESS, "", data2));

        mSendSMSSelectionBuilder = null;
        mSendSMSSelectionArgsArray = null;
    }

    /**
     * Without READ_SMS, this returns true without querying, so onSendSMSActivityResult then
     * reports hasSent true. A query that throws is logged and counts as no match.
     */
    private boolean retrievalSMSPhone(@NonNull ContentResolver contentResolver, Uri uri, String selectionWithPlaceholder, String[] selectionArgs) {
        if (CunAppContext.getApplication().checkCallingOrSelfPermission(READ_SMS_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[] {"_id" },
                    selectionWithPlaceholder, selectionArgs, null);
            // Any single matching row is enough to count as found.
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            // Runs on every exit path, including the early return on a match.
            SimpleMethodUtils.closeAutoCloseable(cursor);
        }

        return false;
    }

    @JavascriptInterface(module = "CUNBase")
    public void setDisappearIntercept(JSONObject param, WVCallBackContext callBack) {
        // Only BrowserHybridWebView supports the back intercept. Other web views get a success
        // result with no effect.
        if (mWebView instanceof BrowserHybridWebView) {
            ((BrowserHybridWebView) mWebView).setBackIntercept(param.getBooleanValue("disappearIntercept"));
        }
        callBack.success(WvApiPluginUtil.toResultSimpleSuccess());
    }

    @JavascriptInterface(module = "CUNBase")
    public void setCookieBlackList(JSONObject param, WVCallBackContext callBack) {
        BrowserService browserService = BundlePlatform.getService(BrowserService.class);
        // The "blackList" string is passed on as is, without parsing here.
        browserService.updateCookieBlackList(param.getString("blackList"));
        callBack.success(WvApiPluginUtil.toResultSimpleSuccess());
    }

	/**
	 * Null, empty or whitespace-only input returns 0 before the value reaches StringUtil.parseInt.
	 */
	public int parseInt(String count) {
		if (count == null || count.trim().length() == 0) {
			return 0;
		}
		return StringUtil.parseInt(count);
	}
}
