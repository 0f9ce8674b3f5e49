/*
 * Holds per-run state for an app update task on top of TaskContext, and turns the update data's
 * remindStrategy code plus the current network type into four yes/no reminder decisions. Each
 * decision reads updateData, so updateData must be set before any should method is called.
 */
package com.taobao.update.apk;

import com.taobao.update.framework.TaskContext;
import com.taobao.update.utils.UpdateUtils;

public class ApkUpdateContext extends TaskContext {
    public boolean wifiOnly;
    public String updateVersion;
    public boolean hasShownDialog;
    public MainUpdateData updateData;
    public boolean hasNotified;
    public NotifyPolicy notifyPolicy = NotifyPolicy.DEFAULT;
    public Boolean skipRemind = false;
    public NotifySource notifySource = NotifySource.UPDATE;

    // Network type 2 is wifi; remindStrategy values are codes sent with the update data.
    public boolean shouldRemindImmediately() {
        if (2 == updateData.remindStrategy) {
            return true;
        } else if ((2 == UpdateUtils.getNetworkType()) && 3 == updateData.remindStrategy) {
            return true;
        }
        return false;
    }

    public boolean shouldRemindOnDownload() {
        if (6 == updateData.remindStrategy) {
            return true;
        } else if ((2 == UpdateUtils.getNetworkType()) && (4 == updateData.remindStrategy
                || 5 == updateData.remindStrategy)) {
            return true;
        }
        return false;
    }

    /**
     * Strategies 3 and 5 count here only off wifi; on wifi, 3 makes shouldRemindImmediately true
     * instead and 5 makes shouldRemindOnDownload true.
     */
    public boolean shouldRemindOnMobile() {
        if ((2 != UpdateUtils.getNetworkType()) && (3 == updateData.remindStrategy
                || 5 == updateData.remindStrategy)) {
            return true;
        } else if ((2 == UpdateUtils.getNetworkType()) && 8 == updateData.remindStrategy) {
            return true;
        }
        return false;
    }

    /**
     * Strategy 4 gives a later reminder off wifi but a download-time one on wifi, while 8 gives a
     * later reminder off wifi and a mobile one on wifi.
     */
    public boolean shouldRemindLater() {
        if (7 == updateData.remindStrategy) {
            return true;
        } else if ((2 != UpdateUtils.getNetworkType())
                && (4 == updateData.remindStrategy || 8 == updateData.remindStrategy)) {
            return true;
        }
        return false;
    }

    public enum NotifySource {
        DATALAB,
        UPDATE;
    }


    enum NotifyPolicy{
        DEFAULT,
        SCENCE;
    }
}
