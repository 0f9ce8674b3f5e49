/* Stand-in for the network SDK's connectivity watcher: listeners hear each change the platform broadcasts. */
package anet.channel.status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusHelper {
    private static final List<INetworkStatusChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    public enum NetworkStatus {
        NONE, NO, G2, G3, G4, WIFI
    }

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    public static void addStatusChangeListener(INetworkStatusChangeListener listener) {
        LISTENERS.add(listener);
    }

    /** Tells every listener of a new status. */
    public static void notifyStatusChanged(NetworkStatus status) {
        for (INetworkStatusChangeListener listener : LISTENERS) {
            listener.onNetworkStatusChanged(status);
        }
    }
}
