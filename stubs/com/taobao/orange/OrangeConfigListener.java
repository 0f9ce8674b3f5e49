/* Stand-in for the config SDK's listener marker. */
package com.taobao.orange;

public interface OrangeConfigListener {
}
