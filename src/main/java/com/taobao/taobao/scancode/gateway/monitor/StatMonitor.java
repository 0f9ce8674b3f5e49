/*
 * Registers and commits scan-code performance metrics through AppMonitor. register() sets up three
 * stat points under the module "TaoBao_ScanCode": recognitionTime, openPage and decodeUseTs. A
 * static flag guards each point so repeated calls register it only once per process. The commit
 * methods send values to those points, and commitMaDecodeResult reports recognition-rate success
 * or failure as an alarm.
 */
package com.taobao.taobao.scancode.gateway.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.scanui.util.ScanLog;
import com.taobao.taobao.scancode.v2.result.MaResult;

public class StatMonitor {

    private static boolean hasRegisterMaStatMonitor;
    private static boolean hasRegisterOpenPageStatMonitor;
    private static boolean hasRegisterDecodeUseTs;

    /**
     * Meant to run before the commit methods so the points they write to are registered; calling
     * it again is harmless.
     */
    public static void register() {
        registerMaStatMonitor();
        registerOpenPageStatMonitor();
        registerDecodeUseTs();
    }

    /**
     * TaoBao_ScanCode_RecognitionTime
     */
    private static void registerMaStatMonitor() {
        if (hasRegisterMaStatMonitor) {
            return;
        }
        // The flag is set before AppMonitor.register runs, so a call that throws is not retried on
        // the next register().
        hasRegisterMaStatMonitor = true;
        // 自定义监听点
        String monitorPoint = "recognitionTime";
        // 模块名称
        String moduleName = "TaoBao_ScanCode";

        // 自定义指标集合
        MeasureSet recognitionMa = MeasureSet.create()
                .addMeasure("recognitionTime");
        // 自定义维度集合
        DimensionSet dimensions = DimensionSet.create();
        // The maType dimension is declared with "QR" as its second argument, and
        // commitRecognitionTime later fills maType with the caller's value.
        dimensions.addDimension(new Dimension("maType", "QR"));

        AppMonitor.register(moduleName, monitorPoint, recognitionMa, dimensions);
    }

    private static void registerOpenPageStatMonitor() {
        if (hasRegisterOpenPageStatMonitor) {
            return;
        }
        hasRegisterOpenPageStatMonitor = true;

        // 自定义监听点
        String monitorPoint = "openPage";
        // 模块名称
        String moduleName = "TaoBao_ScanCode";

        // 自定义指标集合
        MeasureSet openPageMeasureSet = MeasureSet.create()
                .addMeasure("page_open");
        // 自定义维度集合
        DimensionSet openPageDimensionSet = DimensionSet.create()
                .addDimension("open_page_time");
        // The open_page_time dimension declared here is the one commitPageOpen sets to the
        // constant "1".
        AppMonitor.register(moduleName, monitorPoint, openPageMeasureSet, openPageDimensionSet);
    }


    private static void registerDecodeUseTs() {
        if (hasRegisterDecodeUseTs) {
            return;
        }
        hasRegisterDecodeUseTs = true;
        // 自定义监听点
        String monitorPoint = "decodeUseTs";
        // 模块名称
        String moduleName = "TaoBao_ScanCode";

        // 自定义指标集合
        MeasureSet recognitionMa = MeasureSet.create()
                .addMeasure("album_decode")
                .addMeasure("preview_decode")
                .addMeasure("lottery_decode");

        // 自定义维度集合
        DimensionSet dimensions = DimensionSet.create();
        // maType has no fixed value here; the decode commit methods fill it from the MaResult type
        // name.
        dimensions.addDimension(new Dimension("maType"));

        // Three measures are declared on this point, but each commit method sets only the one for
        // its own decode path.
        AppMonitor.register(moduleName, monitorPoint, recognitionMa, dimensions);
    }

    public static void commitPageOpen(long pageOpenTime) {
        // 自定义监听点
        String monitorPoint = "openPage";
        // 模块名称
        String moduleName = "TaoBao_ScanCode";

        // 自定义数值集合
        MeasureValueSet value = MeasureValueSet.create();
        value.setValue("page_open", pageOpenTime);
        // 自定义业务所需要的维度数据
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        // Always "1", so each commit counts one page open alongside the measured time, as the log
        // line's "+ 1" shows.
        dimensionValues.setValue("open_page_time", "1");


        AppMonitor.Stat.commit(moduleName, monitorPoint, dimensionValues, value);
        ScanLog.i("Monitor:page_open->[page_open]:%s,[open_page_time] + 1", pageOpenTime);
    }

    public static void commitRecognitionTime(String maType, long recognitionTime) {
        // 自定义监听点
        String monitorPoint = "recognitionTime";
        // 模块名称
        String moduleName = "TaoBao_ScanCode";

        // 自定义数值集合
        MeasureValueSet value = MeasureValueSet.create();
        value.setValue("recognitionTime", recognitionTime);

        // 自定义业务所需要的维度数据
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("maType", maType);

        AppMonitor.Stat.commit(moduleName, monitorPoint, dimensionValues, value);
        ScanLog.i("Monitor:recognitionTime->[recognitionTime]:%s,[maType]:%s", recognitionTime, maType);
    }

    public static void commitMaDecodeResult(boolean success) {

        if (success) {
            // Failure reports carry a fixed code and message, so individual failures cannot be
            // told apart by their alarm data.
            AppMonitor.Alarm.commitSuccess("tbscancode", "recognitionRate");
        } else {
            AppMonitor.Alarm.commitFail("tbscancode", "recognitionRate", "decode123", "decode fail");
        }
        ScanLog.i("Monitor:tbscancode.recognitionRate->%s", success);
    }

    public static void commitDecodeAlbumUseTs(long useTs, MaResult maResult) {
        DimensionValueSet dimensionValues = null;
        String maType = null;
        // The type name is the enum constant's name(). With a null result or type, dimensionValues
        // stays null and the commit is sent without a maType dimension.
        if (maResult != null && maResult.getType() != null) {
            maType = maResult.getType().name();
            dimensionValues = DimensionValueSet.create().
                    setValue("maType", maType);
            ScanLog.i("Monitor:decodeUseTs->[type]:%s.", maType);
        }

        // 自定义数值集合
        MeasureValueSet value = MeasureValueSet.create();
        value.setValue("album_decode", useTs);

        AppMonitor.Stat.commit("TaoBao_ScanCode", "decodeUseTs", dimensionValues, value);
        ScanLog.i("Monitor:decodeUseTs->[album_decode]:%s", useTs);
    }

    /**
     * Same flow as commitDecodeAlbumUseTs, but the time is recorded under preview_decode.
     */
    public static void commitDecodePreviewUseTs(long useTs, MaResult maResult) {
        // 自定义数值集合
        MeasureValueSet value = MeasureValueSet.create();

        DimensionValueSet dimensionValues = null;
        String maType = null;
        if (maResult != null && maResult.getType() != null) {
            maType = maResult.getType().name();
            dimensionValues = DimensionValueSet.create()
                    .setValue("maType", maType);
            ScanLog.i("Monitor:decodeUseTs->[type]:%s.", maType);
        }

        value.setValue("preview_decode", useTs);

        AppMonitor.Stat.commit("TaoBao_ScanCode", "decodeUseTs", dimensionValues, value);
        ScanLog.i("Monitor:decodeUseTs->[preview_decode]:%s,", useTs);
    }
}
