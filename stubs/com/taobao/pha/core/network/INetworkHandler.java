// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.network;

import java.util.Map;

/** Stand-in for the PHA container SDK: fetches manifests and resources over HTTP. */
public interface INetworkHandler {
    String getStringSync(String url, Map<String, String> headers);

    INetworkResponse requestSync(String url, String method, Map<String, String> headers);

    /** Used when the app sets no handler: the plain container has no network of its own. */
    class DefaultNetworkHandler implements INetworkHandler {
        @Override
        public String getStringSync(String url, Map<String, String> headers) {
            return null;
        }

        @Override
        public INetworkResponse requestSync(String url, String method, Map<String, String> headers) {
            return null;
        }
    }
}
