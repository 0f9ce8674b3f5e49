/*
 * Takes a routing configuration from a router message and applies it to either DynamicRouter or
 * LifecycleContext. A config string found under the "config" key is applied at once on the calling
 * thread. Only in debug mode, and only when that key is blank, a "__url" key may name an HTTPS
 * address; its body is downloaded on a background thread and applied if it is not blank. Both
 * public entry points share the same download helper and differ only in which singleton receives
 * the text.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.actions;

import android.support.annotation.Keep;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.dynamicrouter.DynamicRouter;
import com.taobao.cun.bundle.foundation.dynamicrouter.LifecycleContext;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.IoUtil;
import com.taobao.cun.util.StringUtil;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

@Keep
public class ApplyConfigurations {

    @Keep
    public void apply(RouterMessage message, InvokeCallback callback) {
        // A null message ends the call with nothing applied, and the callback is not invoked on
        // any path of this method.
        if (message == null)
            return;

        String config = message.data.get("config");
        if (StringUtil.isNotBlank(config)) {
            DynamicRouter.getInstance().applyConfig(config);
        } else if (CunAppContext.isDebugMode()) {
            // Reached only when the inline config is blank and the app runs in debug mode.
            final String configUrl = message.data.get("__url");
            if (StringUtil.isNotBlank(configUrl)) {
                // The download runs off the calling thread, so apply returns before the remote
                // config takes effect.
                ThreadPool.runonBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        String config = getOnlineConfig(configUrl);
                        if (StringUtil.isNotBlank(config))
                            DynamicRouter.getInstance().applyConfig(config);
                    }
                });
            }
        }
    }

    /**
     * Casts the connection to HttpsURLConnection and reads the whole body as a string; any
     * exception, including a failed cast for a non-HTTPS URL, yields null, which callers treat
     * like a blank config.
     */
    private String getOnlineConfig(String url) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            return IoUtil.readString(connection.getInputStream());
        } catch (Exception e) {
            return null;
        }
    }

    @Keep
    public void hookLifecycle(RouterMessage message, InvokeCallback callback) {
        if (message == null)
            return;

        // Same flow as apply, but the text goes to LifecycleContext.
        String config = message.data.get("config");
        if (StringUtil.isNotBlank(config)) {
            LifecycleContext.getInstance().applyConfig(config);
        } else if (CunAppContext.isDebugMode()) {
            final String configUrl = message.data.get("__url");
            if (StringUtil.isNotBlank(configUrl)) {
                ThreadPool.runonBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        String config = getOnlineConfig(configUrl);
                        if (StringUtil.isNotBlank(config))
                            LifecycleContext.getInstance().applyConfig(config);
                    }
                });
            }
        }
    }
}
