/*
 * Scores the running device's API level from Build.VERSION.SDK_INT, ignoring the HardWareInfo
 * argument; scores run from 1 below level 16 up to 10 at level 26 or above.
 */
package com.ali.alihadeviceevaluator.old;

import android.os.Build;

public class HardwareOsVersion implements CalScore{

    @Override
    public int score(HardWareInfo obj){
        int osSdkScore=1;
        // Branches test from the highest level down, so the first threshold met wins; level 25
        // stops at the 24 check and scores 9.
        if(Build.VERSION.SDK_INT>=26)
            osSdkScore = 10; //8.0及以上10分
        else if(Build.VERSION.SDK_INT>=24)
            osSdkScore = 9; //7.0-7.1
        else if(Build.VERSION.SDK_INT>=23)
            osSdkScore = 8; //6.0及以上8分
        else if(Build.VERSION.SDK_INT>=21)
            osSdkScore = 7; //5.0-5.1
        else if(Build.VERSION.SDK_INT>=19)
            osSdkScore = 5; //4.4
        else if(Build.VERSION.SDK_INT>=18)
            osSdkScore = 4; //4.3
        else if(Build.VERSION.SDK_INT>=17)
            osSdkScore = 3; //4.2
        else if(Build.VERSION.SDK_INT>=16)
            osSdkScore = 2; //4.1
        else
            osSdkScore = 1;

        return osSdkScore;
    }

}
