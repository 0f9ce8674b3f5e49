// Stand-in for the web container SDK's server-sent settings. No settings server is reachable, so
// there is no domain list: only pages served over https count as trusted.
package android.taobao.windvane.config;

import android.net.Uri;

public class WVServerConfig {
    public static boolean isTrustedUrl(String url) {
        return url != null && "https".equalsIgnoreCase(Uri.parse(url).getScheme());
    }
}
