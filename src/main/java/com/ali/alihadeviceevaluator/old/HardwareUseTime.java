/*
 * Scores how long ago the /sdcard/Android/ directory was last modified, counted in 30-day blocks.
 */
package com.ali.alihadeviceevaluator.old;

import java.io.File;

public class HardwareUseTime implements CalScore{

    @Override
    public int score(HardWareInfo obj) {
        float timeScore = 7f;
        try {
            File f = new File("/sdcard/Android/");
            if(f.exists()) {
                long diff = f.lastModified();
                // Math.abs keeps a future timestamp from giving negative blocks; 20 blocks score
                // round(10 - 4) = 6.
                long days = Math.abs(System.currentTimeMillis() - diff) / (86400000l * 30l);
                if (days > 100l) {
                    timeScore = 5f;
                } else if (days > 50l) {
                    timeScore = 0f;
                } else {
                    timeScore = Math.round(10f - (days * 0.2f));
                }
            } else {
                timeScore = 7f;
            }
        } catch (Throwable t) {}

        // Any exception in the try, or a missing directory, leaves the default of 7.
        return (timeScore < 0f) ? (int)(5f) : (int)(timeScore);
    }

}
