/*
 * String constraint for the update states returned by CrmUpdateService.getUpdateType.
 */
package com.taobao.cun.bundle.compat.update.enumeration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * manualUpdate(提醒升级)
 * forceUpdate(强制升级)
 * needUpdate(有可用升级)
 * noUpdate(无升级)
 */
@StringDef({
        UpdateType.NO_UPDATE,
        UpdateType.NEED_UPDATE,
        UpdateType.FORCE_UPDATE,
        UpdateType.MANUAL_UPDATE
})
@Retention(RetentionPolicy.SOURCE)
public @interface UpdateType {
    // Must stay equal to the DefStringValue default declared on CrmUpdateService.getUpdateType.
    String NO_UPDATE = "noUpdate";
    String NEED_UPDATE = "needUpdate";
    String FORCE_UPDATE = "forceUpdate";
    String MANUAL_UPDATE = "manualUpdate";
}
