/*
 * Static helpers with no shared state. They check the current user profile from AccountCAService,
 * read network state through ConnectivityManager, and compare dotted version strings. Others scale
 * weex template sizes to screen pixels, draw, open, share or store images, format message times
 * and test time ranges. Most methods stand alone; getNetworkType relies on isActiveNetworkMetered
 * and parseTime4Msg on isToday. Several methods catch failures and fall back to a default value, a
 * toast or a log line instead of throwing, so callers must check what comes back rather than
 * expect an exception.
 */
package com.alibaba.cun.assistant.work.tools;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.net.ConnectivityManagerCompat;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.CunLog;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {
    public static boolean isTaoHelper() {
        AccountProfile profile = BundlePlatform.getService(AccountCAService.class)
                .getUserProfile();
        // True only when a profile is present and its userType equals 2; a missing profile gives
        // false.
        if (profile != null && profile.userType == 2) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the clipboard content with the given text through the older text-only
     * android.text.ClipboardManager, which is why the system service is cast to that type.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
            .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    public static boolean isNetWorkAvailable(Context context) {
        // Starts at true, so if the lookup throws the method still reports the network as
        // available; otherwise it is true only when an active network exists and reports
        // isAvailable.
        boolean isAvailable = true;
        try {
            ConnectivityManager mgr
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            isAvailable = (info != null && info.isAvailable());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Maps the active connection to a code: 0 when there is no ConnectivityManager or no active
     * network, 2 for ethernet or unmetered Wi-Fi, 1 for metered Wi-Fi, 3 for every other type, and
     * 2 if reading the type throws.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connMgr
            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return netType;
        }
        NetworkInfo network = connMgr.getActiveNetworkInfo();
        if (network == null) {
            return netType;
        }
        try {
            if (network.getType() == ConnectivityManager.TYPE_ETHERNET) {
                netType = 2;
            } else if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                // isActiveNetworkMetered returns false on any error, so Wi-Fi then falls to 2 as
                // well.
                if (isActiveNetworkMetered(connMgr)) {
                    netType = 1;
                } else {
                    //流量不计费认为是Wifi
                    netType = 2;
                }
            } else {
                netType = 3;
            }
        } catch (Throwable e) {
            netType = 2;
        }
        return netType;
    }

    @TargetApi(16)
    private static boolean isActiveNetworkMetered(ConnectivityManager connMgr) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // < 16
                return ConnectivityManagerCompat.isActiveNetworkMetered(connMgr);
            } else {
                return connMgr.isActiveNetworkMetered();
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 判断版本  所给字符串的版本不高于当前版本  true
     */
    public static boolean isLessThanOrEqualCurrentVersionName(String targetVSersionName) {
        // Blank input gives false before the current version is read, and identical strings give
        // true without parsing.
        if (StringUtil.isBlank(targetVSersionName)) {
            return false;
        }
        String currentVersionName = CunAppContext.getVersionName();
        if (currentVersionName.equals(targetVSersionName)) {
            return true;
        }
        String[] currentVersionNumString = currentVersionName.split("\\.");
        String[] targetVersionNumString = targetVSersionName.split("\\.");

        try {
            for (int i = 0; i < currentVersionNumString.length; i++) {
                if (i < targetVersionNumString.length && targetVersionNumString[i] != null) {
                    int v1Num = Integer.parseInt(currentVersionNumString[i]);
                    int v2Num = Integer.parseInt(targetVersionNumString[i]);

                    if (v2Num < v1Num) {
                        return true;
                    } else if (v2Num > v1Num) {
                        return false;
                    }
                } else {
                    if (currentVersionNumString[i] != null) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric segment in either string makes parseInt throw, which reports false.
            e.printStackTrace();
            return false;
        }
        // Reached when every current segment matched and the target has at least as many segments,
        // e.g. current 1.2 with target 1.2.0 or 1.02, so numerically equal but differently written
        // versions give false.
        return false;
    }

    /**
     * 比较Android 应用商店的版本号大小
     * @return version1 > version2  返回1
     * version1 < version2 返回-1
     * version1 == version2 返回0
     * 其他 返回-2
     */
    public static int compareAppVersion(String version1, String version2) {
        // Returns -2 for blank input, for a segment that is not an integer, and when the loop ends
        // with equal shared segments and version1 has at least as many segments, e.g. 1.02 against
        // 1.2.
        if (StringUtil.isBlank(version1) || StringUtil.isBlank(version2)) {
            return -2;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        // Only version1's segments drive the loop; when version2 has more segments and the shared
        // ones match, as in "1.2" against "1.2.3" or "1.2.0", the result is -1.
        String[] v1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] v2 = version2.split("\\.");
        try {
            // Comparison is numeric per segment, so 1.10 against 1.9 returns 1 at index 1, and
            // 1.2.1 against 1.2 returns 1 once version2 runs out of segments.
            for (int i = 0; i < v1.length; i++) {
                if (i < v2.length && v2[i] != null) {
                    int v1Num = Integer.parseInt(v1[i]);
                    int v2Num = Integer.parseInt(v2[i]);

                    if (v2Num < v1Num) {
                        return 1;
                    } else if (v2Num > v1Num) {
                        return -1;
                    }
                } else {
                    if (v1[i] != null) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
        if (v1.length < v2.length) {
            return -1;
        }
        return -2;
    }

    /**
     * 将weex的template宽度转换为Android的宽度
     * @param weexPx weex 1px
     */
    public static int convertWeexWidth(Context context, int weexPx) {
        // The template is treated as 750 units wide: units divided by 750, times the screen width,
        // truncated by the int cast. Worked: 375 on a 1080-pixel-wide screen gives 540.
        return (int)(weexPx / 750.0f * UIHelper.getScreenWidth(context));
    }

    /**
     * 将weex的template高度转换为Android的高度
     * @param weexPx weex 1px
     */
    public static int convertWeexHeight(Context context, int weexPx) {
        // The template height is taken as screenHeight * 750 / screenWidth units, so the screen
        // height cancels and the result equals weexPx * screenWidth / 750, the same as
        // convertWeexWidth apart from float rounding before truncation.
        return (int)(weexPx / (UIHelper.getScreenHeight(context) * 750.0f / UIHelper
            .getScreenWidth(context)) * UIHelper.getScreenHeight(context));
    }

    /**
     * Draws a filled disc of radius r on a 2r by 2r ARGB_8888 bitmap; the arc uses its centre and
     * sweeps all 360 degrees, leaving the corners transparent. r must be positive, since
     * createBitmap rejects a zero or negative size.
     */
    public static Bitmap drawCircle(int r, int color) {
        Bitmap bitmap = Bitmap.createBitmap(2 * r, 2 * r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RectF rectF = new RectF(0, 0, 2 * r, 2 * r);
        paint.setColor(color);
        canvas.drawArc(rectF, 0, 360, true, paint);
        return bitmap;
    }

    /**
     * @param timestamp 生成消息时间
     * @return 需要显示的时间格式 xxxx-xx-xx or xx:xx:xx
     */
    public static String parseTime4Msg(Long timestamp) {
        // Null or non-positive timestamps give an empty string. For four-digit years the pattern
        // yields 19 characters with the space at index 10: today's messages show characters 11
        // onward (HH:mm:ss), older ones the first ten (yyyy-MM-dd). Formatting uses the default
        // time zone.
        if (timestamp != null && timestamp > 0) {
            String displayTime = "";
            Date date = new Date(timestamp);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format1.format(date);
            if (isToday(date)) {
                //xx:xx:xx
                displayTime = time.substring(11, time.length());
            } else {
                displayTime = time.substring(0, 10);
            }
            return displayTime;
        } else {
            return "";
        }
    }

    /**
     * Same day means equal YEAR and DAY_OF_YEAR in default-zone Calendars for now and for the
     * date; comparing DAY_OF_YEAR alone would also match that day in other years.
     */
    private static boolean isToday(Date date) {
        Calendar pre = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (pre.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)
            && pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    public static void openImgInAlbum(Context mContext, String path) {
        try {
            Intent openAlbumIntent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".provider", new File(path));
            } else {
                data = Uri.fromFile(new File(path));
            }
            openAlbumIntent.setDataAndType(data, "image/*");
            // NEW_TASK is needed when an activity is started from a non-activity context, and the
            // read grant lets the viewer open the content URI.
            openAlbumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openAlbumIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            IntentUtils.startOtherActivity(mContext, openAlbumIntent);
        } catch (Exception e) {
            Toast.makeText(mContext, "打开相册失败,请手动打开相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 0 when the package is not installed, since NameNotFoundException is caught and the
     * initial value kept.
     */
    public static int getOtherAppVersionCode(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = pm.getPackageInfo(appPackageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns null when the package is not installed, otherwise the installed versionName.
     */
    public static String getOtherAppVersionName(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionCodeName = null;
        try {
            packageInfo = pm.getPackageInfo(appPackageName, 0);
            versionCodeName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCodeName;
    }

    /**
     * False when there is no profile or no roles collection; otherwise the result of
     * roles.contains for the given name.
     */
    public static boolean hasInlucdeRole(String roleName) {

        AccountProfile profile = BundlePlatform.getService(AccountCAService.class)
                .getUserProfile();

        if (profile != null && profile.roles != null) {
            if (profile.roles.contains(roleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Its FileProvider authority ends in ".media.FileProvider", unlike the ".provider" used by
     * openImgInAlbum, so each must be declared for its method to work from Android N on. Any
     * failure is only logged and the caller gets no signal.
     */
    public static void startShareImg(String path, Context context) {
         /* 普通分享图片 */
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            File f = new File(path);
            Uri u;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                u = FileProvider.getUriForFile(context, context.getPackageName()+".media.FileProvider", f);
            } else {
                u = Uri.fromFile(f);
            }
            intent.putExtra(Intent.EXTRA_STREAM, u);
            context.startActivity(Intent.createChooser(intent, "请选择"));
        } catch (Exception ex) {
            CunLog.e("CunException", "CunException", ex);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under a timestamped name, registers it in
     * MediaStore, triggers a media scan and returns the absolute path. Returns null when the write
     * fails or the MediaStore insert throws; in the second case the JPEG already on disk is kept.
     */
    public static String saveBitmapToPath(Bitmap bitmap, File path, Context mContext) {
        Logger.d("MediaStoreUtil", "saveBitmapToPath path: "+path.getAbsolutePath());
        // mkdir creates only the last directory level; if a parent is missing, opening the output
        // stream fails and null is returned.
        if(!path.exists()) {
            path.mkdir();
        }

        // dateSeconds holds milliseconds until it is divided by 1000 further down; dateMillis
        // keeps the millisecond copy.
        long dateSeconds = System.currentTimeMillis();
        long dateMillis = dateSeconds;
        // The clock is read again here, so the name may differ by a few milliseconds from
        // dateMillis.
        String fileName = "tb_image_share_" + System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger.d("MediaStoreUtil", "saveBitmapToPath write to file failed: "+e.toString());
            return null;
        }

        dateSeconds /= 1000L;
        try {
            ContentValues values = new ContentValues();
            ContentResolver resolver = mContext.getContentResolver();
            // Raw column names are used; MediaStore takes datetaken in milliseconds but date_added
            // and date_modified in seconds, which is why two time values exist.
            values.put("_data", file.getAbsolutePath());
            values.put("title", fileName);
            values.put("_display_name", fileName);
            values.put("datetaken", dateMillis);
            values.put("date_added", dateSeconds);
            values.put("date_modified", dateSeconds);
            values.put("mime_type", "image/jpeg");
            values.put("width", 750);
            values.put("height", 1334);
            values.put("_size", file.length());
            // The returned URI is only logged; a null result from insert does not stop the method.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Logger.d("Screenshot", "file.length=" + file.length() + "  uri=" + uri);
        } catch (Exception e) {
            Logger.d("MediaStoreUtil", "saveBitmapToPath to Mediastore failed: "+e.toString());
            return null;
        }


        String absolutePath = file.getAbsolutePath();
        Logger.d("Screenshot", "saveBitmapToPath absolutePath="+absolutePath);
        mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + absolutePath)));
        return absolutePath;
    }

    /**
     * A bound that is zero or negative counts as absent, and bounds that are present are
     * inclusive. Worked: from 0 to 100 accepts 100 and rejects 101; from 50 with to 0 accepts any
     * time from 50 on; both unset accept everything.
     */
    public static boolean isInScopeTime(long currentTime, long fromTime, long toTime) {
        if (fromTime <= 0 && toTime <= 0) {
            return true;
        } else if (fromTime > 0 && toTime > 0) {
            if (currentTime < fromTime || currentTime > toTime) {
                return false;
            }
            return true;
        } else if (fromTime <= 0 && toTime > 0) {
            if (currentTime > toTime) {
                return false;
            }
            return true;
        } else if (fromTime > 0 && toTime <= 0) {
            if (currentTime < fromTime) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
}
