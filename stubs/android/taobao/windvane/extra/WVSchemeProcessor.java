// Stand-in for the web container's scheme rewriter: a scheme-relative URL ("//host/path") gets
// "http:"; other URLs stay as they are.
package android.taobao.windvane.extra;

import android.taobao.windvane.webview.WVSchemeIntercepterInterface;

public class WVSchemeProcessor implements WVSchemeIntercepterInterface {
    @Override
    public String dealUrlScheme(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : url;
    }
}
