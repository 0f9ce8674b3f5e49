/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.compat.stat;

public interface NetworkAnalyzer {
    String keyOfResponseCode();

    String keyOfConnectType();

    String keyOfServerRt();

    String keyOfCdnIpPort();

    String keyOfSendBefore();

    String keyOfFirstData();

    String keyOfHitCdnCache();

    boolean isNoNetworkException(Throwable throwable);

    boolean isReadTimeoutException(Throwable throwable);

    boolean isCertificateException(Throwable throwable);

    boolean isInvalidHostException(Throwable throwable);

    boolean isConnectTimeoutException(Throwable throwable);

    boolean isInvalidUrlException(Throwable throwable);

    boolean isIndifferentException(Throwable throwable);
}
