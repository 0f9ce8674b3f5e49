// Stand-in for the web container's config update callback.
package android.taobao.windvane.config;

public abstract class WVConfigUpdateCallback {
    public enum CONFIG_UPDATE_STATUS {
        SUCCESS, NO_VERSION, UNKNOWN_ERROR
    }

    public abstract void updateStatus(CONFIG_UPDATE_STATUS status, int total);

    public void updateError(String errorCode, String errorMsg) {
    }
}
