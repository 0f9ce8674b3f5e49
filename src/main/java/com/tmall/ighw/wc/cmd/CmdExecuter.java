/*
 * Runs a command string against a JS bridge plugin of the bound web view and blocks until the
 * plugin answers. executerCmd dispatches on the type, and only "hybrid" is handled. executeHybrid
 * parses the JSON command, looks up the plugin by name, calls its execute method through
 * reflection with a callback context, then waits on a latch that either callback releases. The
 * answer is plain text: either the plugin's reply or a fixed status string.
 */
package com.tmall.ighw.wc.cmd;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.common.utility.CommonUtils;
import com.tmall.ighw.common.utility.ReflectionUtils;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.webkit.WebViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CmdExecuter {

    private static final String METHOD_HYBRID = "hybrid";

    private WebViewHolder webViewHolder;

    public CmdExecuter(WebViewHolder webViewHolder) {
        this.webViewHolder = webViewHolder;
    }

    public void register(WebViewHolder webViewHolder) {
        this.webViewHolder = webViewHolder;
    }

    public void unRegister() {
        this.webViewHolder = null;
    }


    /**
     * Returns null when no holder is bound, as after unRegister, or when the type is unknown.
     */
    public String executerCmd(String type, String cmdStr) {
        if(webViewHolder == null) { return null; }
        switch (type) {
            case METHOD_HYBRID:
                return executeHybrid(cmdStr);
            default:
                return null;
        }
    }

    private String executeHybrid(String cmdStr) {
        Logger.debug("WebView", "Cmd", "execute cmd: " + cmdStr);
        HybridCmd cmd = null;
        try {
            cmd = JSON.parseObject(cmdStr, HybridCmd.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // A parse failure leaves cmd null, so malformed JSON and a missing plugin or action name
        // both end here.
        if (cmd == null || TextUtils.isEmpty(cmd.getPlugin()) || TextUtils.isEmpty(cmd.getAction())) {
            return "invalid_param";
        }

        Object jsObj = webViewHolder.getJsObject(cmd.getPlugin());
        // The latch and list let the callback, which may fire later, hand back its reply; only the
        // first entry is ever read.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<String> result = new ArrayList<String>();

        boolean executed = false;
        if (jsObj != null && jsObj instanceof WVApiPlugin) {
            try {
                // The Boolean result tells whether the plugin took the action. Any throwable from
                // the call is returned as its stack trace text.
                executed = (Boolean) ReflectionUtils.invokeMethod(jsObj, "execute", new Class[]{
                        String.class, String.class, WVCallBackContext.class
                }, new Object[]{
                        cmd.getAction(),
                        cmd.getParams(),
                        new WVCallBackContext(webViewHolder.getCoreWebView()) {
                            @Override
                            public void success(String param) {
                                super.success(param);
                                result.add(param);
                                countDownLatch.countDown();
                            }

                            @Override
                            public void error(String param) {
                                super.error(param);
                                result.add(param);
                                countDownLatch.countDown();
                            }
                        }
                });
            } catch (Throwable t) {
                return CommonUtils.getStackTraceString(t);
            }
        }

        // Also reached when the name maps to no object, or to one that is not a WVApiPlugin, since
        // executed then stays false.
        if (!executed) {
            return "no_handler";
        }

        try {
            // Blocks the calling thread until success or error fires; an interrupt ends the wait
            // early and falls through with whatever was collected.
            countDownLatch.await();
        } catch (InterruptedException e) {
        }
        String resultStr;
        // An empty list, as after an early interrupt, yields an empty string rather than null.
        if (result.isEmpty()) {
            resultStr = "";
        } else {
            resultStr = result.get(0);
        }
        Logger.debug("WebView", "Cmd", "execute cmd result: " + resultStr);
        return resultStr;
    }
}
