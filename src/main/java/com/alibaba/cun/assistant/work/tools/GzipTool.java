/*
 * Inflates a gzip byte array in memory into its uncompressed bytes.
 */
package com.alibaba.cun.assistant.work.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipTool {
    /**
     * 分段解压缩,防止过多申请内存
     */
    public static byte[] uncompress(byte[] gzipData) {
        // Null or empty input gives null, not an empty array.
        if(gzipData == null ||gzipData.length == 0){
            return null;
        }
        ByteArrayOutputStream os =  new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(gzipData);
        try {
            GZIPInputStream gunzip = new GZIPInputStream(in);
            // Small reads let the output grow with the real data instead of sizing it up front.
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
        }
        // On an IOException the bytes inflated so far are returned, possibly none.
        return os.toByteArray();
    }

}
