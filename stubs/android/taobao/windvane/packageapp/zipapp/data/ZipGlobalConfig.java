// Stand-in for the web container's offline package list: app name to version.
package android.taobao.windvane.packageapp.zipapp.data;

import java.util.HashMap;
import java.util.Map;

public class ZipGlobalConfig {
    private final Map<String, String> apps = new HashMap<>();

    public Map<String, String> getAppsTable() {
        return apps;
    }
}
