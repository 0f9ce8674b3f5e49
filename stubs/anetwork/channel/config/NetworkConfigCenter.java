/* Stand-in for the network SDK's switches. */
package anetwork.channel.config;

/**
 * Only stored here: nothing reads these switches, unlike the network SDK, which applies them when
 * it opens connections.
 */
public class NetworkConfigCenter {
    private static volatile boolean spdyEnabled = true;
    private static volatile boolean sslEnabled = true;
    private static volatile boolean httpsValidationEnabled = true;

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
    }

    public static void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static void setHttpsValidationEnabled(boolean enabled) {
        httpsValidationEnabled = enabled;
    }

}
