// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.kit.api.proxy;

import java.util.Map;

public interface IConfigProxy {
    Map<String, String> getConfigsByGroup(String group);
}
