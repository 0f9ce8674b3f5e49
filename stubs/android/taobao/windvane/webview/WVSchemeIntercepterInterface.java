// Stand-in for the web container's URL scheme rewriter.
package android.taobao.windvane.webview;

public interface WVSchemeIntercepterInterface {
    String dealUrlScheme(String url);
}
