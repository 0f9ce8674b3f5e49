/* Stand-in for the Dinamic template library's load record (see DTemplateManager): status and timings of one template load. */
package com.taobao.android.dinamic.tempate.manager;

public class TemplatePerfInfo {
    public int loadStatus;
    public long startTime;
    public long parseTime;
    public long renderTime;
}
