// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.network;

import java.util.List;
import java.util.Map;

/** Stand-in for the PHA container SDK: an HTTP answer. */
public interface INetworkResponse {
    int getStatusCode();

    byte[] getByteData();

    Map<String, List<String>> getHeaders();
}
