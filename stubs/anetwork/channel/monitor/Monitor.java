/* Stand-in for the network SDK's quality monitor. The stand-in measures no speed, so listeners are only kept. */
package anetwork.channel.monitor;

import anet.channel.monitor.INetworkQualityChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Monitor {
    private static final List<INetworkQualityChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(INetworkQualityChangeListener listener) {
        LISTENERS.add(listener);
    }
}
