// Stand-in for the web container's global settings: the app context and the ttid pages get.
package android.taobao.windvane.config;

import android.app.Application;

public class GlobalConfig {
    public static Application context;
    /** The server environment pages are told of; none until the app sets it. */
    public static EnvEnum env;
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String ttid;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
