/*
 * Process-wide registry of scan-result intercepts, created lazily with double-checked locking.
 */
package com.taobao.cun.service.qrcode;

import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;

import java.util.ArrayList;
import java.util.List;

/**
 * Qrcode Handle Intercept
 * Register Intercept
 *
 */
public class QrcodeInterceptManager {

    /**
     * A plain ArrayList, kept in registration order.
     */
    private List<QrcodeResultIntercept> interceptList = new ArrayList<>();
    /**
     * Marked volatile so that the double-checked lazy creation publishes a fully built instance.
     */
    private static volatile QrcodeInterceptManager manager;

    private QrcodeInterceptManager() {
    }

    public static QrcodeInterceptManager getQrcodeInterceptManager() {
        if(manager==null){
            synchronized (QrcodeInterceptManager.class){
                if(manager==null){
                    manager = new QrcodeInterceptManager();
                }
            }
        }
        return manager;
    }

    public void registerIntercept(QrcodeResultIntercept intercept){
        // Null entries and entries already present, judged by equals, are ignored, so each
        // intercept appears at most once.
        if(intercept == null || interceptList.contains(intercept))
            return;
        interceptList.add(intercept);
    }

    public void unRegisterIntercept(QrcodeResultIntercept intercept){
        if(intercept == null)
            return;
        interceptList.remove(intercept);
    }

    public List<QrcodeResultIntercept> getInterceptList(){
        // Returns the live list, so callers see later registrations, and any changes they make
        // affect the registry.
        return this.interceptList;
    }

}
