/*
 * Holds a safe-mode config with a gray section and a release section, and picks per device which
 * one applies. isGray decides once, from a force flag, a device whitelist, or a hash of the device
 * id compared with a percentage. The interval, enabled, params and paramList getters then read
 * from the chosen section. Static loaders build a config from the saved file in the app's private
 * "sm" directory or from a bundled asset, parsing through SafeModeStreamProcess.
 */
package com.tmall.biz;

import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.SafeWatcher;
import com.tmall.util.SafeModeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SafeModeConfig {

  public GrayConfig grayConfig;
  public ReleaseConfig releaseConfig;
  public long version;

  /**
   * Memo for isGray: once grayChecked is set, grayHit is returned without recomputing.
   */
  private boolean grayChecked;
  private boolean grayHit;

  public SafeModeConfig() {
    this.grayConfig = new GrayConfig();
    this.releaseConfig = new ReleaseConfig();
    this.grayChecked = false;
    this.grayHit = false;
  }

  public boolean isGray() {
    // forceGray is checked on every call and overrides the memo.
    if (SafeWatcher.getInstance().options.forceGray) {
      return true;
    }

    if (grayChecked) {
      return grayHit;
    }

    // An empty percentage means no gray rollout, and that false result is memoized.
    if (TextUtils.isEmpty(grayConfig.percentage)) {
      grayChecked = true;
      return grayHit = false;
    }
    grayChecked = true;

    // calculate gray-ability
    String deviceId = "";
    try {
      TelephonyManager tm = (TelephonyManager) SafeWatcher.getInstance().options.context.getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = tm.getDeviceId();
    } catch (Exception e) {
      Log.e(SafeModeConfig.class.getSimpleName(), "can't get imei");
    }
    // Without a device id, a random number from 0 to 99999 is used, so the decision is random for
    // each config object but then fixed by the memo.
    if (TextUtils.isEmpty(deviceId)) {
      Random r = new Random();
      deviceId = new String("" + r.nextInt(100000));
    }

    // The whitelist must contain the exact device id string.
    if (grayConfig.deviceWhitelist.contains(deviceId)) {
      return grayHit = true;
    }

    String md5Str = "";
    float percentage = 0;
    try {
      md5Str = SafeModeUtils.md5(deviceId);
      percentage = Float.valueOf(grayConfig.percentage);
    } catch (NumberFormatException e) {
      Log.e(SafeModeConfig.class.getSimpleName(), "NumberFormatException");
      // A percentage that is not a number gives false, and that result is memoized.
      return grayHit = false;
    }
    if (!TextUtils.isEmpty(md5Str)) {
      int deviceIdInt;
      int bigNumberInt = md5Str.length();
      String bigNumber = md5Str + md5Str;
      // Doubling the hash lets a 5-character window near the end wrap to the start; offset plus 5
      // must stay within twice the hash length or substring throws.
      String ingSingleBigNumber = bigNumber.substring(grayConfig.offset, grayConfig.offset + 5);
      // Five hex digits give a value from 0 to 1048575.
      deviceIdInt = Integer.valueOf(new String(ingSingleBigNumber.getBytes()), 16);
      // The percentage is read as a percent and scaled to the 0 to 100000 range: "10" gives 10000.
      int range = (int) (percentage * 1000);

      // Example: window "0a3f1" is 41969, and 41969 mod 100000 is 41969, which is above 10000, so
      // the device is not gray; values up to and including range count as gray.
      return grayHit = deviceIdInt % 100000 > range ? false : true;
    } else {
      Random r = new Random();
      int range = (int) (percentage * 1000);
      return grayHit = r.nextInt(100000) > range ? false : true;
    }
  }

  /**
   * Get real enabled SafeModeCheckTime
   */
  public long getInterval() {
    // In ms, as fetchRemoteConfig uses it for the sync wait.
    return isGray() ? grayConfig.interval : releaseConfig.interval;
  }

  /**
   * Get real enabled flag
   */
  public boolean isEnabled() {
    return isGray() ? grayConfig.enabled : releaseConfig.enabled;
  }

  public HashMap<String, String> getParams() {
    return isGray() ? grayConfig.params : releaseConfig.params;
  }

  public ArrayList<HashMap<String, String>> getParamList() {
    return isGray() ? grayConfig.paramList : releaseConfig.paramList;
  }

  /**
   * Load from the app's private "sm" directory.
   */
  public static SafeModeConfig loadFromFile() {
    File f;
    if (SafeWatcher.getInstance().options.release) {
      // Release builds read configFileName and other builds read configFileName + "_pre";
      // readFileAsString uses the same rule.
      f = new File(SafeWatcher.getInstance().options.context.getDir("sm", 0), SafeWatcher.getInstance().options.configFileName);
    } else {
      f = new File(SafeWatcher.getInstance().options.context.getDir("sm", 0), SafeWatcher.getInstance().options.configFileName + "_pre");
    }
    if (!f.exists()) {
      return null;
    }
    SafeModeConfig result = null;
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(f);
      byte[] contains = SafeModeStreamProcess.getInstance()
          .readStream(fileInputStream);
      // Saved files are read with plain readStream, without verification.
      if (null != contains) {
        result = SafeModeStreamProcess.getInstance().parseConfig(contains);
      } else {
        Log.e(SafeModeConfig.class.getSimpleName(),
            "readAndVerify failed!");
      }
    } catch (FileNotFoundException e) {
      Log.e(SafeModeConfig.class.getSimpleName(), "file not found");
    } catch (Exception e) {
      // Any other failure, including a parse error, is logged and the method returns null.
      Log.e(SafeModeConfig.class.getSimpleName(), "exception");
    } finally {
      try {
        if (fileInputStream != null)
          fileInputStream.close();
      } catch (IOException e) {
        Log.e(SafeModeConfig.class.getSimpleName(),
            "close fileInputStream failed!");
      }
    }
    return result;
  }

  public static String readFileAsString() {

    File f;
    if (SafeWatcher.getInstance().options.release) {
      f = new File(SafeWatcher.getInstance().options.context.getDir("sm", 0), SafeWatcher.getInstance().options.configFileName);
    } else {
      f = new File(SafeWatcher.getInstance().options.context.getDir("sm", 0), SafeWatcher.getInstance().options.configFileName + "_pre");
    }
    if (!f.exists()) {
      return null;
    }
    FileInputStream fileInputStream = null;
    String content = "";
    try {
      fileInputStream = new FileInputStream(f);
      byte[] contains = SafeModeStreamProcess.getInstance()
              .readStream(fileInputStream);
      // Decodes the bytes with the platform default charset.
      content = new String(contains);
      return content;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      try {
        if (fileInputStream != null)
          fileInputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Load from assets safemode/config.json
   */
  public static SafeModeConfig loadFromAssets() {
    AssetManager assetManager = SafeWatcher.getInstance().options.context.getAssets();
    try {
      InputStream is = assetManager
          .open("safemode/config.json");
      byte[] contains = SafeModeStreamProcess.getInstance().readStream(is);
      // An IOException returns null; any other exception propagates to the caller.
      return SafeModeStreamProcess.getInstance().parseConfig(contains);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * True pins the config as gray; false clears the memo, so the next isGray call recomputes
   * instead of forcing false.
   */
  public void setGray(boolean val) {
    if (val) {
      this.grayHit = true;
      this.grayChecked = true;
    } else {
      this.grayHit = false;
      this.grayChecked = false;
    }
  }

  /**
   * percentage is a decimal string in percent, offset is the start of the hash window, and
   * deviceWhitelist lists ids that are always gray.
   */
  public final class GrayConfig extends DefaultConfig {
    public String percentage;
    public int offset;
    public ArrayList<String> deviceWhitelist;

    public GrayConfig() {
      super();
      this.deviceWhitelist = new ArrayList<String>();
    }
  }

  public final class ReleaseConfig extends DefaultConfig {

  }

  /**
   * Its private constructor means only the inner subclasses create it, and params and paramList
   * start empty rather than null.
   */
  class DefaultConfig {
    public long interval;
    public boolean enabled;
    private DefaultConfig() {
      this.params = new HashMap<String, String>();
      this.paramList = new ArrayList<HashMap<String, String>>();
    }
    ;

    public HashMap<String, String> params;
    public ArrayList<HashMap<String, String>> paramList;

  }
}
