/*
 * Supplies Phenix with one ModuleStrategy per known module name. Each strategy is built on first
 * request and cached in mPriorityMap under the method's lock.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import android.text.TextUtils;

import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.util.HashMap;
import java.util.Map;

public class CunModuleStrategySupplier implements ModuleStrategySupplier {
    private static final String COMMON = "common";
    private static final String HOMEPAGE_ADS = "homepage-ads";
    private static final String BOOT_IMAGE = "boot-image";
    private final Map<String, ModuleStrategy> mPriorityMap = new HashMap<>();

    @Override
    public synchronized ModuleStrategy get(String moduleName) {
        // A null or empty name shares the common strategy.
        if (TextUtils.isEmpty(moduleName)){
            moduleName = COMMON;
        }
        ModuleStrategy strategy = mPriorityMap.get(moduleName);
        if (strategy == null) {
            if (COMMON.equals(moduleName)) {
                // The 0x11, 0x33 and 0x55 arguments are among the priorities CunDiskCacheSupplier
                // serves. The boot-image strategy differs from the other two in its fifth
                // argument.
                strategy = new ModuleStrategy(moduleName, 2, 0x11, 0x11, true, true);
            } else if (HOMEPAGE_ADS.equals(moduleName)){
                strategy = new ModuleStrategy(moduleName, 2, 0x11, 0x33, true, true);
            } else if (BOOT_IMAGE.equals(moduleName)){
                strategy = new ModuleStrategy(moduleName, 2, 0x11, 0x55, false, true);
            }
            else{
                // Unknown names are never cached, so every call for one logs this warning again
                // and returns null.
                UnitedLog.w("Compat", "not found module strategy with name=%s", moduleName);
            }

            if (strategy != null) {
                mPriorityMap.put(moduleName, strategy);
            }
        }
        return strategy;
    }
}
