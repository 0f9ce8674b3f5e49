// Stand-in for the Dinamic template SDK (see README, stand-ins): a module's template cache
// strategy.
package com.taobao.android.dinamic.tempate;

import java.util.HashMap;
import java.util.Map;

public class DTemplateManager {
    private static final Map<String, DTemplateManager> MANAGERS = new HashMap<String, DTemplateManager>();

    public enum CacheStrategy {
        STRATEGY_DEFAULT, STRATEGY_ALLOW_VERSION_DEGRADE
    }

    private CacheStrategy cacheStrategy = CacheStrategy.STRATEGY_DEFAULT;

    public static synchronized DTemplateManager templateManagerWithModule(String module) {
        DTemplateManager manager = MANAGERS.get(module);
        if (manager == null) {
            manager = new DTemplateManager();
            MANAGERS.put(module, manager);
        }
        return manager;
    }

    /**
     * The strategy is only stored, and nothing here reads it; in the Dinamic library it decides
     * whether a template lookup may fall back to a cached lower version.
     */
    public void setCacheStrategy(CacheStrategy strategy) {
        cacheStrategy = strategy;
    }
}
