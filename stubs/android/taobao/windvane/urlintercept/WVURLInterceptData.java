// Stand-in for the web container's URL intercept data: what a URL was recognised as.
package android.taobao.windvane.urlintercept;

public class WVURLInterceptData {
    public static class URLInfo {
        public int code;
        public String url;
    }
}
