/*
 * Stand-in for the Aliyun log service (SLS) client SDK's address lookup. No outside address
 * service is asked: the answer is this machine's own first non-loopback address.
 */
package com.aliyun.sls.android.sdk.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Tells this device's address; the URL of the address service the app names is not called. */
public class IPService {
    private static final IPService instance = new IPService();

    public static IPService a() {
        return instance;
    }

    public String a(String url) throws Exception {
        for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(network.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                    return address.getHostAddress();
                }
            }
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
