/* Stand-in for the scan-code SDK's anti-fake verdict (the SDK is in the tree only in part): genuine, fake, or not known. */
package com.taobao.taobao.scancode.antifake.object;

public enum AntiFakeTrust {
    AUTHENTIC, FAKE, ERROR
}
