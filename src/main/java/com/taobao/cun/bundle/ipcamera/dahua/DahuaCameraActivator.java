/*
 * Bundle activator that supplies its ini configuration file name to IniBundleActivator.
 */
package com.taobao.cun.bundle.ipcamera.dahua;

import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

public class DahuaCameraActivator extends IniBundleActivator {
    @Override
    public String getConfigFilename() {
        return "dahua_camera.ini";
    }
}
