/*
 * A bundle whose lifecycle runs only in debug mode. Start reads the name, version and activator
 * class name from the headers, creates the activator by reflection, starts it with a copy of the
 * headers, and then marks the bundle started. Stop and lazyInit reach the activator only while the
 * bundle is started. Each lifecycle method is synchronized on the bundle, so state changes happen
 * one at a time. Outside debug mode all three return without touching state.
 */
package com.alibaba.cun.assistant.bundle;

import android.support.annotation.VisibleForTesting;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.Bundle;
import com.taobao.cun.bundle.framework.BundleActivator;
import com.taobao.cun.bundle.framework.BundleContext;
import com.taobao.cun.bundle.framework.BundleExtFeature;
import com.taobao.cun.bundle.framework.BundleFrameworkException;

import java.util.HashMap;
import java.util.Map;

public class DebugBundle implements Bundle {

    protected volatile int bundleState = 0; // 0, initial, 1 started, 2 stopped

    /**
     * Start sets this from the bundle-activator header. Stop and lazyInit call it only in state 1,
     * which start sets only after it is assigned.
     */
    protected BundleActivator bundleActivator;

    private String bundleName;
    private String bundleVersion;

    @Override
    public synchronized boolean start(BundleContext bundleContext, Map<String, String> headers,
                                      ClassLoader loader) throws BundleFrameworkException {
        // Outside debug mode this bundle does nothing
        if(!CunAppContext.isDebugMode()){
            return true;
        }

        // A second start while already started returns false without re-reading the headers. A
        // stopped bundle (state 2) can be started again.
        if (bundleState == 1) {
            return false;
        }
        initBasicInfo(headers);


        String bundleActivatorVal = headers.get("bundle-activator");


        try {
            bundleActivator = getActivatorInstance(bundleActivatorVal);
            if (bundleActivator != null) {
                // The activator gets a new Object-valued map filled from the headers rather than
                // the caller's map itself.
                HashMap<String,Object> props = new HashMap<String, Object>();
                props.putAll(headers);

                bundleActivator.start(props);
                // State becomes 1 only after activator.start returns. If it throws, the catch-all
                // wraps the error and the state stays as it was.
                bundleState = 1;
            } else {
                throw new BundleFrameworkException("No value for bundle-activator");
            }
        } catch (ClassNotFoundException e) {
          // The error goes to BundleRuntime.throwException. If that call returns, start reports
          // false instead of throwing.
          BundleRuntime.throwException(new BundleFrameworkException("Can't find class " + bundleActivatorVal));
            return false;
        } catch (InstantiationException e) {
            throw new BundleFrameworkException("Can't get new instance of activator:" + bundleActivatorVal);
        } catch (IllegalAccessException e) {
            throw new BundleFrameworkException("Activator constructor can't access:" + bundleActivatorVal);
        } catch (Exception e) {
            throw new BundleFrameworkException("Exception when start bundle", e);
        }
        return true;
    }

    @Override
    public BundleExtFeature<?,?> getExtFeature(String s) {
        return null;
    }

    @Override
    public synchronized void stop() {
        if(!CunAppContext.isDebugMode()){
            return;
        }
        switch (bundleState) {
        // Stopping a bundle that never started, or is already stopped, just records state 2
        // without touching the activator.
        case 0:
        case 2:
            bundleState = 2;
            break;
        case 1:
            doStop();
            bundleState = 2;
            break;
        }
    }

    @Override
    public synchronized void lazyInit() {
        if(!CunAppContext.isDebugMode()){
            return;
        }
        // Lazy initialization is forwarded only to a started activator. Before start or after stop
        // it is ignored.
        if (bundleState == 1) {
            doLazyInit();
        }
    }

    @Override
    public String getName() {
        return bundleName;
    }

    @Override
    public String getVersion() {
        return bundleVersion;
    }

    @Override
    public int getState() {
        return bundleState;
    }

    private BundleActivator getActivatorInstance(String activatorName) throws ClassNotFoundException,
                                                                      InstantiationException,
                                                                      IllegalAccessException {
        // newInstance needs an accessible no-argument constructor. A missing or inaccessible one
        // surfaces as InstantiationException or IllegalAccessException, which start turns into
        // framework exceptions.
        Class clz = Class.forName(activatorName);
        return (BundleActivator) clz.newInstance();
    }

    private void initBasicInfo(Map<String, String> headers) {
        // Missing headers leave the name or version null, and getName and getVersion then return
        // null.
        bundleName = headers.get("bundle-name");
        bundleVersion = headers.get("bundle-version");
    }

    private void doStop() {

            bundleActivator.stop();
        
    }

    protected void doLazyInit() {
        bundleActivator.lazyInit();
    }

    @VisibleForTesting
    BundleActivator getBundleActivator() {
        return bundleActivator;
    }
}
