/*
 * Stand-in for the web container SDK's plugin-providing service type: a service that names the
 * plugin class for a bridge name (null when it has none).
 */
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {
    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
