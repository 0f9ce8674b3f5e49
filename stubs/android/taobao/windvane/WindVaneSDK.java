/*
 * Stand-in for the web container SDK's entry (the web container is not rebuilt). Only the member
 * the Weex URL check calls: the container's own trusted-domain list comes from its remote config,
 * which this build has none of, so no URL is trusted by it.
 */
package android.taobao.windvane;

public final class WindVaneSDK {
    private WindVaneSDK() {
    }

    public static boolean isTrustedUrl(String url) {
        return false;
    }
}
