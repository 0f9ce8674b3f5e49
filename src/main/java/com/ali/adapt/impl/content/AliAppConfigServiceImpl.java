/*
 * Reports whether the app is debuggable, using DebugUtil's cached check.
 */
package com.ali.adapt.impl.content;

import com.ali.adapt.api.content.AliAppConfigService;

public class AliAppConfigServiceImpl implements AliAppConfigService {
    @Override
    public boolean isDebuggable() {
        return DebugUtil.isDebuggable();
    }
}
