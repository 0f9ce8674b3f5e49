/*
 * Maps HardWareInfo.cpuCount to a score from 2 to 10, and a null info scores 0.
 */
package com.ali.alihadeviceevaluator.old;

public class HardwareCpuCount implements CalScore{

    @Override
    public int score(HardWareInfo obj) {
        if(obj==null) return 0;
        // Counts of 2 or 3 fall through every branch and keep this default of 4.
        int cpuCountScore = 4;
        if (obj.cpuCount >= 16) cpuCountScore = 10;
        else if (obj.cpuCount >= 8) cpuCountScore = 9;
        else if (obj.cpuCount >= 6) cpuCountScore = 8; //六核
        else if (obj.cpuCount >= 4) cpuCountScore = 6; //四核心
        else if (obj.cpuCount < 2) cpuCountScore = 2; //二核以下

        return cpuCountScore;
    }

}
