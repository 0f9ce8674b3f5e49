/*
 * Reads single fields from the Linux /proc/cpuinfo text file. Each public getter asks the private
 * reader for one label and trims the value it returns. A missing label or an unreadable file gives
 * an empty string rather than null.
 */
package com.tmall.ighw.devicesn;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuUtil {

    /**
     * 获取 CPU 的 Hardware
     */
    public static String getCpuHardware() {
        return readCpuInfo("Hardware").trim();
    }

    /**
     * 获取 CPU 的 Serial
     */
    public static String getCpuSerial() {
        return readCpuInfo("Serial").trim();
    }

    /**
     * 读取 /proc/cpuinfo
     *
     * @param name CPU 一级标签名
     */
    private static String readCpuInfo(String name) {
        String result = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = "";
            while ((text = br.readLine()) != null) {
                // Matching is by substring, so the first line that contains the label anywhere is
                // taken. For example, "Hardware\t: abc" splits into "Hardware\t" and " abc", and
                // the getter trims the second part to "abc".
                if (!text.contains(name)) continue;
                String[] array = text.split(":");
                // A line with a second colon is skipped and the search goes on. So is a line with
                // an empty value, because split drops the trailing empty part and leaves one
                // element.
                if (array.length == 2) {
                    result = array[1];
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

}
