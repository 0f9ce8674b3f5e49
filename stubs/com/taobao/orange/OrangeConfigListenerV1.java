/* Stand-in for the config SDK's older listener, told only that a group changed. */
package com.taobao.orange;

public interface OrangeConfigListenerV1 extends OrangeConfigListener {
    void onConfigUpdate(String groupName, boolean isFromLocal);
}
