/* Stand-in for the config SDK's listener told the values of a group when they change. */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener extends OrangeConfigListener {
    void onConfigUpdate(String groupName, Map<String, String> args);
}
