/*
 * Provides two memory-diagnostic bridge actions that write a dump file under external storage and
 * report its path back to the page. execute routes each action to its handler. Both handlers call
 * buildTarget to pick and prepare the output file. They then reply through the callback context
 * with a JsResult payload: success once the file is written, or error with the exception message
 * on any failure.
 */
package com.tmall.ighw.wc.plugins;

import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.common.utility.DateUtils;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.wc.annotations.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@Version(1)
public class DebugPlugin extends WVApiPlugin {

  private static final String DUMP_SMAPS = "dumpSMaps";
  private static final String DUMP_HPROF = "dumpHprof";

  /**
   * Returns false for any action other than dumpHprof or dumpSMaps, so the bridge treats it as
   * unhandled.
   */
  @Override
  public boolean execute(String action, String params, WVCallBackContext callBackContext) {
    switch (action){
      case DUMP_HPROF:
        dumpHprof(params, callBackContext);
        return true;
      case DUMP_SMAPS:
        dumpSMaps(params, callBackContext);
        return true;
    }
    return false;
  }


  private File buildTarget(String params, String ext, Context context) throws Throwable {

    File target = null;

    // Any failure here, such as unparsable params or a missing path key, leaves target null so the
    // default name below is used.
    try {
      JSONObject filter = JSON.parseObject(params);
      String path = filter.getString("path");
      target = new File(path);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    if (target != null) {
      File dumpDir = new File(Environment.getExternalStorageDirectory(), "dump");
      // Relative paths resolve under <external storage>/dump; for example, path a/b.smaps becomes
      // dump/a/b.smaps. Absolute paths are kept as given.
      if (!target.isAbsolute()) {
        target = new File(dumpDir, target.getPath());
      }
      // Comparing canonical paths with a trailing separator rejects ../ escapes, absolute paths
      // elsewhere and a sibling folder such as dump2. The exception reaches the caller's catch and
      // is reported as a failed dump.
      String basePath = dumpDir.getCanonicalPath() + File.separator;
      if (!target.getCanonicalPath().startsWith(basePath)) {
        throw new IllegalArgumentException("path must be inside " + dumpDir.getPath());
      }
    }

    // Default example: dump/smaps/<package>_<pid>_<yyyyMMdd_HHmmss>.smaps, with ext used both as
    // the folder name and as the file extension.
    if (target == null) {
      target = new File(Environment.getExternalStorageDirectory(), String.format("dump/%s/%s_%s_%s.%s",
          ext, context.getPackageName(), String.valueOf(android.os.Process.myPid()), DateUtils
              .formatNow("yyyyMMdd_HHmmss"), ext));
    }

    if (!target.getParentFile().exists()) {
      target.getParentFile().mkdirs();
    }

    // An existing file is deleted first so the dump is not written over an old file at the same
    // path.
    if (target.exists()) {
      target.delete();
    }
    return target;
  }

  /**
   * 收集内存信息
   */
  private void dumpSMaps(String params, WVCallBackContext callBackContext) {
    WVResult result = new WVResult();
    FileInputStream in = null;
    FileOutputStream out = null;
    try {
      File target = buildTarget(params, "smaps", callBackContext.getWebview().getContext());
      in = new FileInputStream("/proc/self/smaps");
      out = new FileOutputStream(target);
      IOUtils.copy(in, out);

      JSONObject json = new JSONObject();
      json.put("path", target.getPath());

      result.addData("data", new JsResult(true, json, "success").getJSON());
      callBackContext.success(result);

    } catch (Throwable e) {
      result.addData("data", new JsResult(false, null, "dump failed: " + e.getMessage()).getJSON());
      callBackContext.error(result);
    } finally {
      // Both streams are closed whether the copy succeeded or threw.
      IOUtils.closeQuietly(in);
      IOUtils.closeQuietly(out);
    }
  }

  /**
   * 收集内存信息
   */
  private void dumpHprof(String params, WVCallBackContext callBackContext) {
    WVResult result = new WVResult();
    try {
      File target = buildTarget(params, "hprof", callBackContext.getWebview().getContext());
      // Writes a heap dump of this process to the chosen path on the calling thread before the
      // success reply is sent.
      Debug.dumpHprofData(target.getPath());
      JSONObject json = new JSONObject();
      json.put("path", target.getPath());
      result.addData("data", new JsResult(true, json, "success").getJSON());
      callBackContext.success(result);
    } catch (Throwable e) {
      result.addData("data", new JsResult(false, null, "dump failed: " + e.getMessage()).getJSON());
      callBackContext.error(result);
    }
  }
}
