/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex;

import java.util.Map;

public interface IConfigAdapter {
    boolean checkMode(String mode);

    String getConfig(String group, String key, String defaultValue);

    Map<String, String> getConfigs(String group);
}
