// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the chat SDK: its entry; one kit per chat user and app key, the latest the current one. */
public class YWAPI {
    private static final Map<String, YWIMKit> kits = new HashMap<>();
    private static YWIMKit current;

    public static void aliInit(Application application, int appId, String appKey, String prefix) {
        SysUtil.setApplication(application);
        YWChannel.appId = appId;
    }

    private static final YWAPI INSTANCE = new YWAPI();

    public static YWAPI getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appKey) {
        SysUtil.setApplication(application);
        YWChannel.appKey = appKey;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "/" + appKey;
        YWIMKit kit = kits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId);
            kits.put(key, kit);
        }
        current = kit;
        return kit;
    }

    /** The kit of this chat user, under whichever app key it was made; a new one if there is none. */
    public static synchronized YWIMKit getIMKitInstance(String userId) {
        for (Map.Entry<String, YWIMKit> entry : kits.entrySet()) {
            if (entry.getKey().startsWith(userId + "/")) {
                return entry.getValue();
            }
        }
        return getIMKitInstance(userId, null);
    }

    /** The kit the chat pages show. */
    public static synchronized YWIMKit currentKit() {
        return current;
    }
}
