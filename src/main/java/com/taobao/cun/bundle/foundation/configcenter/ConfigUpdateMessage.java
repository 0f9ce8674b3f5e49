/*
 * Platform message for one configuration group update. The constructor pulls the fromCache flag
 * and configVersion out of the args map it also keeps.
 */
package com.taobao.cun.bundle.foundation.configcenter;

import com.taobao.cun.bundle.framework.Message;

import java.util.Map;

/**
 * 配置更改广播数据
 *
 */
public class ConfigUpdateMessage implements Message {
    private final String groupName;
    private boolean fromCache;
    private String configVersion;
    Map<String, String> args;

    public ConfigUpdateMessage(String groupName, Map<String, String> args) {
        this.groupName = groupName;
        this.args = args;
        if (args != null) {
            // `parseBoolean` ignores case and maps a missing entry to false. With null args, both
            // extras keep their defaults, false and null.
            fromCache = Boolean.parseBoolean(args.get("fromCache"));
            configVersion = args.get("configVersion");
        }
    }

    public String getConfigUpdateGroupName() {
        return groupName;
    }

    public boolean isConfigUpdateFromCache() {
        return fromCache;
    }

    public String getConfigVersion(){
        return configVersion;
    }

    @Override
    public int getThreadMode() {
        return MODE_POST_THREAD;
    }
}
