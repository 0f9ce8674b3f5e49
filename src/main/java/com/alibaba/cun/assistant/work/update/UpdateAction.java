/*
 * Exposes update checks as router actions: a foreground check, a background check, and a
 * background check for mini programs that is capped per day. The capped action keeps a per-day
 * counter in a storage named superb_update. It only calls the shared CunCheckUpdateService while
 * the counter stays below the limit.
 */
package com.alibaba.cun.assistant.work.update;

import android.support.annotation.Keep;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@Keep
public class UpdateAction {
	/**
	 * Prefix of the per-day counter keys; the date in yyyyMMdd form is appended to it.
	 */
	private String CHECK_TIMES_KEY = "superb_update_check_update";

	/**
	 * 检查更新
	 */
	@BundleAction(uri = "update/checkUpdate")
	public void checkUpdate(final RouterMessage msg, final InvokeCallback callback) {
		final CunCheckUpdateService cunCheckUpdateService = BundlePlatform.getService(CunCheckUpdateService.class);
		// Passes false as jumpSettings, while the backend and mini program actions pass true.
		cunCheckUpdateService.checkUpdate(msg.androidContext,false);
	}

	/**
	 * 小程序触发的后台检查更新，每日检查次数有上限
	 */
	@BundleAction(uri = "update/checkUpdate/miniapp")
	public void checkUpdateMiniapp(final RouterMessage msg, final InvokeCallback callback) {
		StorageService storageService = BundlePlatform.getService(StorageService.class);
		ISpStorage spStorage = storageService.createSpStorage(new StorageOption("superb_update"));

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMdd");
		String todayStr = sdf0.format(calendar.getTime());
		// Only the previous day's counter is removed. Today's key reads as 0 when it is absent.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		String yesterdayStr = sdf0.format(calendar.getTime());
		spStorage.removeByKey(CHECK_TIMES_KEY + yesterdayStr);

		String key = CHECK_TIMES_KEY + todayStr;
		// checkTimes includes this call. With the default limit of 3, the first two calls of a day
		// run (counts 1 and 2), and the third, which reaches 3, is refused.
		int checkTimes = spStorage.getInt(key, 0) + 1;

		int maxTimesADay = 3;
		// A non-blank checkTimes entry in the message data replaces the limit and is parsed with
		// Integer.parseInt.
		if (msg.data != null && msg.data.get("checkTimes") != null && msg.data.get("checkTimes").trim().length() > 0) {
			maxTimesADay = Integer.parseInt(msg.data.get("checkTimes"));
		}

		if (checkTimes >= maxTimesADay) {
			if (CunAppContext.isDebugMode()) {
				Toast.makeText(msg.androidContext, "今日已经达到检查更新次数上限", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (CunAppContext.isDebugMode()) {
			Toast.makeText(msg.androidContext, "触发后台检查跟新，当前检查次数 " + checkTimes , Toast.LENGTH_SHORT).show();
		}
		// The counter is only saved for calls that go on to check, so refused calls do not
		// increase it.
		spStorage.saveInt(key, checkTimes);
		final CunCheckUpdateService cunCheckUpdateService = BundlePlatform.getService(CunCheckUpdateService.class);
		cunCheckUpdateService.checkUpdate(msg.androidContext,true);
	}

	/**
	 * 后台检查更新
	 */
	@BundleAction(uri = "update/checkUpdate/backend")
	public void checkUpdateBackend(final RouterMessage msg, final InvokeCallback callback) {
		final CunCheckUpdateService cunCheckUpdateService = BundlePlatform.getService(CunCheckUpdateService.class);
		cunCheckUpdateService.checkUpdate(msg.androidContext,true);
	}

}
