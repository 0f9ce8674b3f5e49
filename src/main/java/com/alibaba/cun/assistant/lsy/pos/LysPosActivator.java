/*
 * Bundle activator for this module; start and stop only defer to IniBundleActivator, which gets
 * "module_lys_pos.ini" as its configuration file.
 */
package com.alibaba.cun.assistant.lsy.pos;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

@BundleActivator
public class LysPosActivator extends IniBundleActivator {
    @Override
    public void selfStart(Map<String, Object> params) {
        super.selfStart(params);

    }

    @Override
    public void selfStop() {
        super.selfStop();
    }

    @Override
    public String getConfigFilename() {
        return "module_lys_pos.ini";
    }
}
