package com.taobao.cun.pha;

import com.taobao.pha.core.monitor.IMonitorHandler;

/** The app's monitor for the PHA SDK; the SDK's calls on it are the SDK's own, none of the app's. */
public class CunMonitorHandler implements IMonitorHandler {
}
