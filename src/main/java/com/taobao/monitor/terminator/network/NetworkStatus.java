/*
 * Process-wide holder of a weak-network flag, created lazily through the nested Holder class and
 * written by the network quality listener.
 */
package com.taobao.monitor.terminator.network;

public class NetworkStatus {

    private boolean isWeakNet = false;

    public static NetworkStatus instance() {
        return NetworkStatus.Holder.INSTANCE;
    }

    public boolean isWeakNet() {
        return isWeakNet;
    }

    public void setWeakNet(boolean weakNet) {
        isWeakNet = weakNet;
    }

    static final class Holder {

        private static final NetworkStatus INSTANCE = new NetworkStatus();

        private Holder() {
        }

    }

}
