/*
 * Stand-in for the web container SDK's plugin registry: plugins are registered by name (a class,
 * made anew for each web view, or one instance), aliases map a name and method to another, and a
 * call is handed to the registered plugin's execute, whose result it returns. A name registered
 * nowhere is asked of the app's plugin services (manifest services that are IJsBridgeService).
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> classes = new ConcurrentHashMap<>();
    private static final Map<String, WVApiPlugin> instances = new ConcurrentHashMap<>();
    private static final Map<String, String[]> aliases = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        registerPlugin(name, cls, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls, boolean forceAlias) {
        if (name != null && cls != null) {
            instances.remove(name);
            classes.put(name, cls);
        }
    }

    public static void registerPlugin(String name, WVApiPlugin plugin) {
        if (name != null && plugin != null) {
            classes.remove(name);
            instances.put(name, plugin);
        }
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            classes.remove(name);
            instances.remove(name);
        }
    }

    public static void registerAlias(String name, String method, String pluginName, String pluginMethod) {
        aliases.put(name + "::" + method, new String[]{pluginName, pluginMethod});
    }

    public static void unregisterAlias(String name, String method) {
        aliases.remove(name + "::" + method);
    }

    /** The plugin name and method an alias stands for, under "name" and "method"; null if none. */
    public static Map<String, String> getOriginalPlugin(String name, String method) {
        String[] target = aliases.get(name + "::" + method);
        if (target == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>(2);
        map.put("name", target[0]);
        map.put("method", target[1]);
        return map;
    }

    /** The plugin registered under name, initialised for this web view; null if none. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        WVApiPlugin plugin = instances.get(name);
        if (plugin == null) {
            Class<? extends WVApiPlugin> cls = classes.get(name);
            if (cls == null) {
                cls = fromPluginServices(name, context);
            }
            if (cls == null) {
                return null;
            }
            try {
                plugin = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create plugin " + name, e);
            }
        }
        plugin.initialize(context, webView, null);
        return plugin;
    }

    /**
     * Hands a page's call of name.method to the plugin (through its alias, if any) and returns
     * what execute returns; false when no plugin has that name.
     */
    public static boolean call(Context context, IWVWebView webView, String name, String method,
                               String params, WVCallBackContext callback) {
        Map<String, String> original = getOriginalPlugin(name, method);
        if (original != null) {
            name = original.get("name");
            method = original.get("method");
        }
        WVApiPlugin plugin = createPlugin(name, context, webView);
        return plugin != null && plugin.execute(method, params, callback);
    }

    private static Class<? extends WVApiPlugin> fromPluginServices(String name, Context context) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_SERVICES);
            for (android.content.pm.ServiceInfo service : info.services == null ? new android.content.pm.ServiceInfo[0] : info.services) {
                Class<?> type = Class.forName(service.name);
                if (IJsBridgeService.class.isAssignableFrom(type)) {
                    Class<? extends WVApiPlugin> cls = ((IJsBridgeService) type.newInstance()).getBridgeClass(name);
                    if (cls != null) {
                        return cls;
                    }
                }
            }
        } catch (Exception e) {
            // no such service or it can't be made: no plugin
        }
        return null;
    }
}
