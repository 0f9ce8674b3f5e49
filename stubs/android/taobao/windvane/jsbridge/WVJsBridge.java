// Stand-in for the web container's bridge: parses a page's call "hybrid://Object:token/method?params",
// lets the preprocessors see it, and hands it to the registered plugin (through its alias, if any),
// one plugin object per web view. An unknown object is answered with HY_NO_HANDLER. Each call
// goes as a message (obj: the call's WVCallMethodContext) through the bridge's main-thread handler.
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;

public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();
    private static Handler mHandler;
    private boolean enabled = true;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void callMethod(IWVWebView webview, String url) {
        callMethod(webview, url, null, null);
    }

    private void callMethod(IWVWebView webview, String url, final IJsApiSucceedCallBack succeed, final IJsApiFailedCallBack failed) {
        WVCallMethodContext ctx = parse(url);
        if (ctx == null) {
            return;
        }
        ctx.webview = webview;
        if (succeed != null) {
            succeed.setMethodContext(ctx);
        }
        WVCallBackContext callback = new WVCallBackContext(webview, ctx.token) {
            @Override
            public void success(String result) {
                if (succeed != null) succeed.succeed(result);
                else super.success(result);
            }

            @Override
            public void error(String result) {
                if (failed != null) failed.fail(result);
                else super.error(result);
            }
        };
        ctx.callback = callback;
        synchronized (WVJsBridge.class) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        return INSTANCE.handleMessage(msg);
                    }
                });
            }
        }
        mHandler.obtainMessage(1, ctx).sendToTarget();
    }

    /** Runs the call a message carries. */
    public boolean handleMessage(Message msg) {
        if (!(msg.obj instanceof WVCallMethodContext)) {
            return false;
        }
        WVCallMethodContext ctx = (WVCallMethodContext) msg.obj;
        WVCallBackContext callback = ctx.callback;
        IWVWebView webview = ctx.webview;
        if (!enabled || !WVJsbridgeService.preprocess(ctx)) {
            callback.error(new WVResult("HY_NO_PERMISSION"));
            return true;
        }
        Map<String, String> original = WVPluginManager.getOriginalPlugin(ctx.objectName, ctx.methodName);
        if (original != null) {
            ctx.objectName = original.get("name");
            ctx.methodName = original.get("method");
        }
        WVApiPlugin plugin = pluginFor(webview, ctx.objectName);
        if (plugin == null) {
            callback.error(WVResult.RET_NO_METHOD);
        } else {
            plugin.execute(ctx.methodName, ctx.params, callback);
        }
        return true;
    }

    private WVApiPlugin pluginFor(IWVWebView webview, String name) {
        Object existing = webview.getJsObject(name);
        if (existing instanceof WVApiPlugin) {
            return (WVApiPlugin) existing;
        }
        WVApiPlugin plugin = WVPluginManager.createPlugin(name, webview.getContext(), webview);
        if (plugin != null) {
            webview.addJsObject(name, plugin);
        }
        return plugin;
    }

    static WVCallMethodContext parse(String url) {
        if (url == null || !url.startsWith("hybrid://")) {
            return null;
        }
        String rest = url.substring("hybrid://".length());
        int colon = rest.indexOf(':');
        int slash = rest.indexOf('/', colon + 1);
        if (colon < 0 || slash < 0) {
            return null;
        }
        WVCallMethodContext ctx = new WVCallMethodContext();
        ctx.objectName = rest.substring(0, colon);
        ctx.token = rest.substring(colon + 1, slash);
        String tail = rest.substring(slash + 1);
        int q = tail.indexOf('?');
        ctx.methodName = q < 0 ? tail : tail.substring(0, q);
        ctx.params = q < 0 ? "{}" : tail.substring(q + 1);
        return ctx;
    }
}
