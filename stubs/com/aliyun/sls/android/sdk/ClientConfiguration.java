/*
 * Stand-in for the Aliyun log service (SLS) client SDK. The log service can't be had: the client
 * appends each posted log group, as one JSON line, to files/sls/<project>_<logstore>.log in the
 * app's storage. Member names are the ones the app calls.
 */
package com.aliyun.sls.android.sdk;

/** Connection settings: timeouts, retries and network policy. The local client needs none. */
public class ClientConfiguration {
    public enum NetworkPolicy { WWAN_OR_WIFI, WIFI_ONLY }

    int connectionTimeout;
    int socketTimeout;
    int maxConcurrentRequest;
    int maxErrorRetry;
    boolean cachable;
    NetworkPolicy networkPolicy = NetworkPolicy.WWAN_OR_WIFI;

    public void c(int connectionTimeout) { this.connectionTimeout = connectionTimeout; }

    public void b(int socketTimeout) { this.socketTimeout = socketTimeout; }

    public void a(int maxConcurrentRequest) { this.maxConcurrentRequest = maxConcurrentRequest; }

    public void d(int maxErrorRetry) { this.maxErrorRetry = maxErrorRetry; }

    public void a(boolean cachable) { this.cachable = cachable; }

    public void a(NetworkPolicy networkPolicy) { this.networkPolicy = networkPolicy; }
}
