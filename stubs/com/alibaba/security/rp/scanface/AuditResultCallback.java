// Stand-in for the face verification SDK (see README, stand-ins).
package com.alibaba.security.rp.scanface;

public interface AuditResultCallback {
    void onAuditStatus(int code);
}
