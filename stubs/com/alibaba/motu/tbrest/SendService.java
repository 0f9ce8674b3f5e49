/* Stand-in for the crash/log REST sender. There is no server here; it keeps the app's identity. */
package com.alibaba.motu.tbrest;

import android.content.Context;

public class SendService {
    private static final SendService INSTANCE = new SendService();

    public volatile String userNick;
    public volatile String appKey;
    public volatile String appVersion;
    public volatile String channel;

    public static SendService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, String appVersion, String channel, String userNick) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
    }

    public void initBackgroundSend(Context context) {
    }
}
