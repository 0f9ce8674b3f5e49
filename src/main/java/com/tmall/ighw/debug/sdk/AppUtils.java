/*
 * Static helpers for the settings SDK. checkSignature hashes the first signing certificate of an
 * installed package with SHA-1 and compares the result, formatted by bytesToHex, with an expected
 * fingerprint string. getProcessName finds the name of the calling process, and dpToPx converts dp
 * to pixels for the current display.
 */
package com.tmall.ighw.debug.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

class AppUtils {

    /**
     * Returns false when the package is not installed (getPackageInfo throws), when parsing or
     * hashing throws, or when the fingerprints differ. Only the first entry of the signatures
     * array is examined.
     */
    public static boolean checkSignature(Context ctx, String pkgName, String appSignature) {
        PackageInfo pi;
        try {
            pi = ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return false;
        }
        if (pi == null) return false;
        Signature[] ss = pi.signatures;
        byte[] sb = ss[0].toByteArray();
        InputStream is = new ByteArrayInputStream(sb);

        try {
            CertificateFactory factory = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate) factory.generateCertificate(is);
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] sha1sum = digest.digest(cert.getEncoded());
            String hex = bytesToHex(sha1sum);
            // The comparison is exact and case-sensitive, so the expected value must be uppercase
            // hex pairs joined by colons, exactly as bytesToHex builds them. A null expected value
            // never matches.
            return TextUtils.equals(hex, appSignature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Worked example: byte 10 becomes "a" and is padded to "0A". Byte -91 becomes "ffffffa5" and
     * is cut to "A5". An empty array gives "".
     */
    private static String bytesToHex(byte[] rawData) {
        StringBuilder builder = new StringBuilder(rawData.length * 2);
        for (int x = 0; x < rawData.length; x++) {
            // toHexString sign-extends a negative byte to a full int, which gives eight
            // characters, so the two branches below normalize every byte to exactly two digits.
            String str = Integer.toHexString(rawData[x]);
            int strLen = str.length();
            if (strLen == 1) {
                str = "0" + str;
            }
            // strLen is measured before padding, so a padded one-digit string never reaches this
            // branch.
            if (strLen > 2) {
                str = str.substring(strLen - 2, strLen);
            }
            builder.append(str.toUpperCase());
            // No colon follows the last pair, so a 20-byte SHA-1 digest yields 59 characters (40
            // hex digits and 19 colons).
            if (x < rawData.length - 1) {
                builder.append(':');
            }
        }
        return builder.toString();
    }

    /**
     * 获取进程名.
     */
    public static String getProcessName(Context context) {
        // Falls through to "" when the ActivityManager or its process list is null, or when no
        // entry has this pid.
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo next = iterator.next();
                    if (next.pid == myPid) {
                        return next.processName;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 像素转换
     * @param context 上下文
     * @param dp      单位 dp
     * @return        像素 px
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero. For example, 30dp at density 2.75 gives 82.5, which
        // becomes 82.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
