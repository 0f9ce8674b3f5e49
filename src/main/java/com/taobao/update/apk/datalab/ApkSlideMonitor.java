/*
 * Reports update telemetry through the Slide SDK, using the cached snapshot result for the main
 * sub-package pod. Download and use outcomes go straight to SlideLoad with a 0 or -1 code.
 * Update-prompt and install-prompt alerts are built into BizStatData records with extra dimensions
 * for status, remind strategy and notify source. Every report is skipped when the snapshot holds
 * no result for that pod, and the two alert methods print and swallow any exception.
 */
package com.taobao.update.apk.datalab;

import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.model.ResultDO;
import com.taobao.slide.stat.BizStatData;
import com.taobao.update.adapter.SlideMonitor;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.slide.PodNameGetter;

public class ApkSlideMonitor implements SlideMonitor {
    /**
     * The alert and install pairs share the same module value and differ only in monitor point.
     */
    private final String module = "DataLab-ResourceUse";
    private final String alertMonitorPoint = "Update-Alert";
    private final String installModule = "DataLab-ResourceUse";
    private final String installAlertMonitorPoint = "Update-Install-Alert";

    @Override
    public void commitNotifyAlert(Object context, boolean success, String message, String status) {
        commitUpdateAlert((ApkUpdateContext) context, success, message, status);
    }

    @Override
    public void commitNotifyInstallAlert(Object context, boolean success, String message, String status) {
        commitInstallAlert((ApkUpdateContext) context, success, message, status);
    }

    @Override
    public void commitDownload(boolean success, String failReason) {
        //下载
        String podName = PodNameGetter.getInstance(UpdateDataSource.packageName).getSubPackageName("main");
        ResultDO rdo = null;
        if (UpdateDataSource.getCache().getSnapshot().getResults().get(podName) != null) {
            rdo = (ResultDO) UpdateDataSource.getCache().getSnapshot().getResults().get(podName);
            if (rdo != null) {
                // Code is 0 on success and -1 on failure, and the digest comes from the first
                // resource of the pod's result.
                SlideLoad.a().a(rdo.statData, rdo.resources.get(0).digest, success ? 0 : -1, failReason);
            }
        }

    }

    @Override
    public void commitUse(boolean success, String failReason) {
        //使用
        String podName = PodNameGetter.getInstance(UpdateDataSource.packageName).getSubPackageName("main");
        ResultDO rdo = null;
        if (UpdateDataSource.getCache().getSnapshot().getResults().get(podName) != null) {
            rdo = (ResultDO) UpdateDataSource.getCache().getSnapshot().getResults().get(podName);
            if (rdo != null) {
                // Mirrors commitDownload, with the same snapshot lookup, digest and 0/-1 code;
                // only the SlideLoad method that receives them differs.
                SlideLoad.a().b(rdo.statData, rdo.resources.get(0).digest, success ? 0 : -1, failReason);
            }
        }
    }

    /**
     * Builds a full BizStatData record so the alert can carry status, strategy and source
     * dimensions. The whole body is inside the try, so a null context ends in an exception that is
     * printed and dropped.
     */
    public void commitUpdateAlert(ApkUpdateContext context, boolean success, String message, String status) {
        try {
            MainUpdateData updateData = context.updateData;
            // Strategy stays -1 when the context has no update data, so the strategy dimension
            // then reads "-1".
            int strategy = -1;
            if (updateData != null) {
                strategy = context.updateData.remindStrategy;
            }
            // Source defaults to UPDATE unless the context was tagged otherwise, as
            // DatalabCheckProcessor does with DATALAB before it starts the next-stage flow.
            ApkUpdateContext.NotifySource source = ApkUpdateContext.NotifySource.UPDATE;
            if (context.notifySource != null) {
                source = context.notifySource;
            }
            String podName = PodNameGetter.getInstance(UpdateDataSource.packageName).getSubPackageName("main");
            ResultDO rdo = null;
            if (UpdateDataSource.getCache().getSnapshot().getResults().get(podName) != null) {
                rdo = (ResultDO) UpdateDataSource.getCache().getSnapshot().getResults().get(podName);
                if (rdo != null) {
                    BizStatData data = new BizStatData();
                    data.module = module;
                    data.monitorPoint = alertMonitorPoint;

                    // Identity and stat fields are copied from the pod result's stat data, and the
                    // digest is taken from its first resource.
                    data.bizId = rdo.statData.bizId;
                    data.etag = rdo.statData.etag;
                    data.podver = rdo.statData.podver;
                    data.appSnapshotVersion = rdo.statData.appSnapshotVersion;
                    data.digest = rdo.resources.get(0).digest;
                    data.code = success ? 0 : -1;
                    data.message = message;
                    data.stat = rdo.statData.stat;

                    data.extDimen.put("status", status);
                    data.extDimen.put("strategy", String.valueOf(strategy));
                    data.extDimen.put("source", String.valueOf(source));
                    // dCount is fixed at 1.0, so each call counts one occurrence.
                    data.extMeasure.put("dCount", 1.0);
                    // Alert records go through the same commitUse entry as other stat data; the
                    // module and monitor point set above are what set them apart.
                    SlideLoad.a().commitUse(data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to commitUpdateAlert except for the install monitor point, so a change to one
     * usually needs mirroring in the other.
     */
    public void commitInstallAlert(ApkUpdateContext context, boolean success, String message, String status) {
        try {
            MainUpdateData updateData = context.updateData;
            int strategy = -1;
            if (updateData != null) {
                strategy = context.updateData.remindStrategy;
            }
            ApkUpdateContext.NotifySource source = ApkUpdateContext.NotifySource.UPDATE;
            if (context.notifySource != null) {
                source = context.notifySource;
            }
            String podName = PodNameGetter.getInstance(UpdateDataSource.packageName).getSubPackageName("main");
            ResultDO rdo = null;
            if (UpdateDataSource.getCache().getSnapshot().getResults().get(podName) != null) {
                rdo = (ResultDO) UpdateDataSource.getCache().getSnapshot().getResults().get(podName);
                if (rdo != null) {
                    BizStatData data = new BizStatData();
                    data.module = installModule;
                    data.monitorPoint = installAlertMonitorPoint;

                    data.bizId = rdo.statData.bizId;
                    data.etag = rdo.statData.etag;
                    data.podver = rdo.statData.podver;
                    data.appSnapshotVersion = rdo.statData.appSnapshotVersion;
                    data.digest = rdo.resources.get(0).digest;
                    data.code = success ? 0 : -1;
                    data.message = message;
                    data.stat = rdo.statData.stat;

                    data.extDimen.put("status", status);
                    data.extDimen.put("strategy", String.valueOf(strategy));
                    data.extDimen.put("source", String.valueOf(source));
                    data.extMeasure.put("dCount", 1.0);
                    SlideLoad.a().commitUse(data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
