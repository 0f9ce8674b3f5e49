/*
 * Gathers a snapshot of the device into a statically held instance: build properties and phone
 * identifiers, screen metrics, memory classes, CPU details and storage sizes, each computed by the
 * constructor of its nested class. init must run before getInstance returns anything but null, and
 * each init builds a new snapshot that replaces the old one. Network hardware addresses are filled
 * later by a background task that Os starts, so that map may be empty right after init. The
 * accessors read stored fields, while getDeviceId and isArm query the platform on each call.
 */
package com.taobao.cun.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.network.ThreadPool;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public final class DeviceInfo {
    private final static String TAG = "CunDeviceInfo";
    public static class Os {
        /**
         * Walks all network interfaces on a background thread and records each interface name
         * against its hardware address in the map it was given.
         */
        static class MacAddressRunnable implements Runnable {
            private final HashMap<String, String> inetMacs;

            MacAddressRunnable(HashMap<String, String> inetMacs) {
                this.inetMacs = inetMacs;
            }

            @Override
            public void run() {
                Enumeration<NetworkInterface> interfaceEnumeration;
                try {
                    interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                } catch (final Exception e) {
                    // If the interfaces cannot be listed the map is left as is; failures while
                    // iterating are ignored too, keeping entries added so far.
                    return;
                }
                try {
                    while (interfaceEnumeration.hasMoreElements()) {
                        NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                        String addressStr = bytesToString(networkInterface.getHardwareAddress());
                        String interfaceName = networkInterface.getName();
                        // Interfaces with no hardware address are skipped. Entries are stored in
                        // the map given to this runnable.
                        if (interfaceName != null && addressStr != null) {
                            inetMacs.put(interfaceName, addressStr);
                        }
                    }
                } catch (Throwable e) {
                }
            }

            private String bytesToString(final byte[] bytes) {
                if (bytes == null || bytes.length == 0) {
                    return null;
                }
                final StringBuilder buf = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and the trailing
                    // colon is removed, so bytes 0x0A and 0x1B give "0A:1B". Null or empty input
                    // returns null so the caller skips that interface.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        }

        /**
         * Filled asynchronously by MacAddressRunnable after construction, keyed by interface name.
         */
        public final HashMap<String, String> inetMacs = new HashMap<>();

        public final String model = Build.MODEL;

        public final String brand = Build.BRAND;

        public final String board = Build.BOARD;

        public final String manufacturer = Build.MANUFACTURER;

        public final String radio = Build.getRadioVersion();

        public final String version = Build.VERSION.RELEASE;

        public final String bootloader = Build.BOOTLOADER;

        public final String fingerprint = Build.FINGERPRINT;

        public final String device = Build.DEVICE;

        /**
         * Holds Build.DISPLAY, the user-visible build ID string, not a screen property.
         */
        public final String buildId = Build.DISPLAY;

        public final String id = Build.ID;

        /**
         * Empty when READ_PHONE_STATE is not granted or the manager returns null; otherwise
         * exactly 15 characters.
         */
        public final String imsi;

        /**
         * Same rules as imsi: empty without permission or value, otherwise exactly 15 characters.
         */
        public final String imei;

        public final String product = Build.PRODUCT;

        public final String serial = Build.SERIAL;

        public final String type = Build.TYPE;

        public final int sdk = Build.VERSION.SDK_INT;

        public Os(Context context) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int isPhoneStatePermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (isPhoneStatePermissionGranted == PackageManager.PERMISSION_GRANTED) {
                String imei = tm.getDeviceId();
                // Appending the 15-character padding and taking the first 15 truncates longer
                // values and fills shorter ones; a 12-character value gets the padding's first
                // three characters, "123", appended.
                this.imei = imei == null ? "" : (imei + "123456789012345").substring(0, 15);
                String imsi = tm.getSubscriberId();
                this.imsi = imsi == null ? "" : (imsi + "123456789012345").substring(0, 15);
            } else {
                this.imei = "";
                this.imsi = "";
            }

            //get mac address
            {
                final Runnable fetch = new MacAddressRunnable(inetMacs);
                // The runnable is handed off and not awaited, so the constructor returns before
                // the map is filled.
                ThreadPool.runonBackgroundThread(fetch);
            }
        }
    }

    public static class Display {
        public final int screenWidth;

        public final int screenHeight;

        public final int dpi;

        public Display(Context context) {
            // Width and height are in pixels as reported by the resources' DisplayMetrics; dpi is
            // its densityDpi value.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            dpi = dm.densityDpi;
        }

    }

    public static class Storage {
        /**
         * Total bytes of the data partition.
         */
        public final long rom;

        /**
         * Bytes currently available on external storage, not its total size.
         */
        public final long sdcard;

        public Storage() {
            rom = getRomTotalSize();
            sdcard = getSdSize();
        }

        public long getSdSize() {
            File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            // The block size is widened to long before multiplying, so large volumes do not
            // overflow int; 4096-byte blocks times 1,000,000 available blocks give 4,096,000,000.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return blockSize * availableBlocks;
        }

        public long getRomTotalSize() {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return blockSize * totalBlocks;
        }
    }

    public static class Memory {
        public final long vmHeapSize;

        public final long vmLargeHeapSize;

        public final long totalMemory;

        public Memory(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass and getLargeMemoryClass are per-app heap limits in megabytes, while
            // totalMem is the device's total memory in bytes, so the three fields use different
            // units.
            vmHeapSize = am.getMemoryClass();
            vmLargeHeapSize = am.getLargeMemoryClass();
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            totalMemory = outInfo.totalMem;
        }
    }

    public static class Cpu {
        public final String abis;
        public final String hardware;
        public final int cores;
        public final int maxFreq;
        public final int minFreq;

        public Cpu() {
            // SUPPORTED_ABIS exists from Lollipop on; earlier systems get an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = TextUtils.join(",", Build.SUPPORTED_ABIS);
            } else {
                abis = "";
            }
            hardware = Build.HARDWARE;
            cores = getCores();
            // Both frequencies come from the first line of cpu0's cpufreq files; an unreadable
            // file gives an empty string before parsing.
            maxFreq = StringUtil.parseInt(readCpuFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            minFreq = StringUtil.parseInt(readCpuFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
        }

        private int getCores() {
            int cores = 0;
            try {
                // Get directory containing CPU info
                final File dir = new File("/sys/devices/system/cpu/");
                final File[] files = dir.listFiles(new FilenameFilter() {
                    // The pattern must match the whole name, so cpu0 through cpu7 count as eight
                    // cores while entries such as cpufreq or cpuidle are excluded.
                    Pattern p = Pattern.compile("cpu\\d+");
                    @Override
                    public boolean accept(File dir, String filename) {
                        return p.matcher(filename).matches();
                    }
                });
                cores = files.length;
            } catch (Exception e) {
                // Any failure, including a directory that cannot be listed, reports zero cores.
                cores = 0;
            }
            return cores;
        }

        private String readCpuFile(String path) {
            String content = "";
            try {
                content = new BufferedReader(new FileReader(path)).readLine();
            } catch (IOException e) {
            }
            return content;
        }
    }

    /**
     * Null until init; replaced on every init.
     */
    private static DeviceInfo sInstance;

    public static void init(Context context) {
        sInstance = new DeviceInfo(context);
    }

    public Display display;

    public Os os;

    private DeviceInfo(Context context) {
        os = new Os(context);
        display = new Display(context);
        memory = new Memory(context);
        cpu = new Cpu();
        storage = new Storage();
    }

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public String getIMEI() {
        return os.imei;
    }

    public String getIMSI() {
        return os.imsi;
    }

    public String getModel() {
        return os.model;
    }

    public int getScreenHeight() {
        return display.screenHeight;
    }

    public int getScreenWidth() {
        return display.screenWidth;
    }

    public Memory memory;
    public Cpu cpu;
    public Storage storage;

    public String getDeviceId() {
        // Asks UTDevice on each call with the application context; the value is not cached here.
        return UTDevice.getUtdid(CunAppContext.getApplication());
    }

    public String getDeviceSummary() {
        StringBuffer summary = new StringBuffer();
        // Produces "(Android; version; brand; model)" from the stored build fields.
        summary.append("(Android; ");
        summary.append(getOsVersion() + "; ");
        summary.append(getBrand() + "; ");
        summary.append(getModel() + ")");
        return summary.toString();
    }

    public String getBrand() {
        return os.brand;
    }

    public String getOsVersion() {
        return os.version;
    }

    public String getResoulution() {
        // Height comes first, so a 1080 by 1920 portrait screen gives "1920X1080".
        return getScreenHeight() + "X" + getScreenWidth();
    }

    public static boolean isArm() {
        // Newer systems report all supported ABIs; older ones give only the primary and secondary
        // ABI.
        String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        if (abis == null || abis.length == 0) {
            // With no ABI information the device is taken to be ARM.
            return true;
        }
        boolean hasX86 = false;
        for (String abi : abis) {
            if (StringUtil.isNotBlank(abi)) {
                // An armeabi entry returns true at once, even if x86 is also listed; otherwise the
                // result is false only when an x86 entry was seen, so {"arm64-v8a"} gives true and
                // {"x86_64", "x86"} gives false.
                if (abi.toLowerCase().contains("armeabi")) {
                    return true;
                } else if (abi.toLowerCase().contains("x86")) {
                    hasX86 = true;
                }
            }
        }
        return !hasX86;
    }

    public String getPlatform() {
        return "android";
    }
}
