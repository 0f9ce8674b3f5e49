/*
 * Wires hot patching into the app lifecycle. On start it initialises and starts the patch manager
 * through HotPatchUtil, listens for app foreground and background events, and registers
 * HotpatchServiceImpl as a global service. On stop it removes the listener and the service. Coming
 * to the foreground queries for new patches in the configured group, and going to the background
 * reports a successfully applied patch version.
 */
package com.taobao.cun.bundle.foundation.hotpatch;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.util.Map;

public class HotPatchActivator extends IniBundleActivator {

    private static final String TAG = HotPatchActivator.class.getSimpleName();
    /**
     * Set from the activator params; while it is null or blank, foreground events query nothing.
     */
    private String hotPatchGroup = null;

	@Override
	public void selfStart(Map<String, Object> params) {
		setActivatorParams(params);

        HotPatchUtil.getInstance().init(CunAppContext.getApplication());

        HotPatchUtil.getInstance().start();
        BundlePlatform.registerMessageReceiver(AppEventMessage.class, appEventMessageReceiver);
		BundlePlatform.registerGlobalService(HotpatchService.class, new HotpatchServiceImpl());
	}

    @Override
    public void selfStop() {
        BundlePlatform.unregisterMessageReceiver(AppEventMessage.class, appEventMessageReceiver);
		BundlePlatform.unregisterGlobalService(HotpatchService.class);
    }

    private void setActivatorParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        hotPatchGroup = (String)params.get("hotPatchGroup");
    }

    /**
     * Kept in a field so that the same instance registered in selfStart can be unregistered in
     * selfStop.
     */
    private MessageReceiver<AppEventMessage> appEventMessageReceiver
            = new MessageReceiver<AppEventMessage>() {
        @Override
        public void onMessage(AppEventMessage o) {
            if (o.getEventType() == AppEventMessage.EVENT_ENTER_FOREGROUND) {
                // 在线查询新补丁
                Logger.i(TAG, "queryNewHotPatch,group=" + hotPatchGroup);
                if (StringUtil.isNotBlank(hotPatchGroup)) {
                    HotPatchUtil.getInstance().queryNew(hotPatchGroup);
                }
            } else if (o.getEventType() == AppEventMessage.EVENT_ENTER_BACKGROUND) {
                int version = HotPatchManager.getInstance().getPatchSuccessedVersion();
                // A version of 3, for example, is counted once under the label "3"; zero or less
                // sends nothing.
                if (version > 0) {
                    // 修复成功，会统计,否则不统计
                    BundlePlatform.getService(TraceService.class).traceCount("Page_hotpatch"
                            , "hotpatch", 1, (version + ""));
                }
            }
        }
    };
}
