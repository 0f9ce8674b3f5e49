// Stand-in for the web container's offline package config: reads the package list at a manifest
// URL (JSON, {"apps": {"name": "version", ...}}); a failure reaches the error callback.
package android.taobao.windvane.packageapp;

import android.taobao.windvane.WindvaneException;
import android.taobao.windvane.packageapp.zipapp.data.ZipGlobalConfig;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

public class WVPackageAppService {
    private static final WVPackageAppService INSTANCE = new WVPackageAppService();

    public static WVPackageAppService getWvPackageAppConfig() {
        return INSTANCE;
    }

    public void updateGlobalConfig(boolean force, ValueCallback<ZipGlobalConfig> success,
            ValueCallback<WindvaneException> failure, String version, String manifestUrl) {
        try (InputStream in = new URL(manifestUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject apps = new JSONObject(out.toString("UTF-8")).optJSONObject("apps");
            ZipGlobalConfig fresh = new ZipGlobalConfig();
            if (apps != null) {
                Iterator<String> names = apps.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    fresh.getAppsTable().put(name, apps.optString(name));
                }
            }
            success.onReceiveValue(fresh);
        } catch (Exception e) {
            failure.onReceiveValue(new WindvaneException(String.valueOf(e.getMessage())));
        }
    }
}
