/*
 * Per-download settings; the defaults are resumable, 6 retries and a retryInterval computed as
 * 6*100*1000 = 600000.
 */
package com.taobao.cun.bundle.foundation.network.download;

public class DownloadOption {
     public boolean resumable = true;
     public boolean onlySupportWifi;
     public boolean highPriority;
     public int retryInterval =6*100*1000;
     public int retryTimes = 6;
     public DownloadCallback callback;
     public String md5;
}
