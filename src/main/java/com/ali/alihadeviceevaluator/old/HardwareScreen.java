/*
 * Scores the screen as the rounded mean of a density band and a pixel-count band, each from 1 to
 * 10.
 */
package com.ali.alihadeviceevaluator.old;

public class HardwareScreen implements CalScore{

    @Override
    public int score(HardWareInfo obj) {
        if(obj==null) return 0;
        // A zero width or height yields a middle score of 5 rather than scoring a pixel count of
        // 0.
        if (obj.screenWidth == 0 || obj.screenHeight == 0) {
            return 5;
        }
        //屏幕密度评分
        float density = 1f;
        if (obj.screenDensity <= 1.4f) {
            density = 1f;
        } else if (obj.screenDensity <= 1.5f) {
            density = 2f;
        } else if (obj.screenDensity <= 2f) {
            density = 4f;
        } else if (obj.screenDensity <= 2.5f) {
            density = 6f;
        } else if (obj.screenDensity <= 3f) {
            density = 8f;
        } else if (obj.screenDensity <= 3.5f) {
            density = 9f;
        } else {
            density = 10f;
        }

        //屏幕分辨率评估
        int rp = obj.screenWidth * obj.screenHeight;
        float rpScore = 0f;
        if (rp >= 8847360) {
            rpScore = 10f;
        } else if (rp >= 3686400) {
            rpScore = 9f;
        } else if (rp > 2073600) {
            rpScore = 8f;
        } else if (rp == 2073600) {
            rpScore = 7f;
        } else if (rp > 921600) {
            rpScore = 6f;
        } else if (rp >= 921600) {
            rpScore = 4f;
        } else if (rp >= 786432) {
            rpScore = 3f;
        } else if (rp >= 614400) {
            rpScore = 2f;
        } else {
            rpScore = 1f;
        }

        // For density 2.75 (band 8) and 1080×2340 pixels, rp is 2527200 and also scores 8, so the
        // result is 8; exactly 921600 pixels score 4, while one pixel more scores 6.
        float sb = ((density + rpScore) / 2f);


        return Math.round(sb);
    }

}
