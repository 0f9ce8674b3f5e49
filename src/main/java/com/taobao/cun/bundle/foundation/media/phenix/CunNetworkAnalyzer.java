/*
 * Tells Phenix's statistics code how to read mtop network results. The keyOf methods return fixed
 * "mtop_extra_" field names for the response code, connection type, server time, CDN address,
 * timing points and CDN cache hit. The is methods classify a failure only by its exception type.
 * The class holds no state.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import com.taobao.phenix.compat.mtop.MtopCertificateException;
import com.taobao.phenix.compat.mtop.MtopConnectTimeoutException;
import com.taobao.phenix.compat.mtop.MtopIndifferentException;
import com.taobao.phenix.compat.mtop.MtopInvalidHostException;
import com.taobao.phenix.compat.mtop.MtopInvalidUrlException;
import com.taobao.phenix.compat.mtop.MtopReadTimeoutException;
import com.taobao.phenix.compat.stat.NetworkAnalyzer;

/**
 * identifies the network exceptions (mtop exceptions) for phenix statistics
 */
final class CunNetworkAnalyzer implements NetworkAnalyzer {
    @Override
    public String keyOfResponseCode() {
        return "mtop_extra_response_code";
    }

    @Override
    public String keyOfConnectType() {
        return "mtop_extra_connect_type";
    }

    @Override
    public String keyOfServerRt() {
        return "mtop_extra_server_rt";
    }

    @Override
    public String keyOfCdnIpPort() {
        return "mtop_extra_ip_port";
    }

    @Override
    public String keyOfSendBefore() {
        return "mtop_extra_send_before";
    }

    @Override
    public String keyOfFirstData() {
        return "mtop_extra_first_data";
    }

    @Override
    public String keyOfHitCdnCache() {
        return "mtop_extra_hit_cdn_cache";
    }

    @Override
    public boolean isNoNetworkException(Throwable throwable) {
        // This check is narrower than isIndifferentException. Only an MtopIndifferentException
        // whose extra code is -200 counts, and such an exception also satisfies that broader
        // check.
        return (throwable instanceof MtopIndifferentException)
            && (((MtopIndifferentException) throwable).getExtraCode() == -200);
    }

    @Override
    public boolean isReadTimeoutException(Throwable throwable) {
        return throwable instanceof MtopReadTimeoutException;
    }

    @Override
    public boolean isCertificateException(Throwable throwable) {
        return throwable instanceof MtopCertificateException;
    }

    @Override
    public boolean isInvalidHostException(Throwable throwable) {
        return throwable instanceof MtopInvalidHostException;
    }

    @Override
    public boolean isConnectTimeoutException(Throwable throwable) {
        return throwable instanceof MtopConnectTimeoutException;
    }

    @Override
    public boolean isInvalidUrlException(Throwable throwable) {
        return throwable instanceof MtopInvalidUrlException;
    }

    @Override
    public boolean isIndifferentException(Throwable throwable) {
        // Matches every MtopIndifferentException, whatever its extra code.
        return throwable instanceof MtopIndifferentException;
    }
}
