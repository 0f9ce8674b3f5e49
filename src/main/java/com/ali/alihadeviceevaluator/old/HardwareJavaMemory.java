/*
 * Scores the appMemory and totalMemory fields, set by the caller, as the integer average of two
 * banded sub-scores; the HardWareInfo argument is not read.
 */
package com.ali.alihadeviceevaluator.old;

public class HardwareJavaMemory implements CalScore{

    public int appMemory = 0;
    public int totalMemory = 0;

    public HardwareJavaMemory(){

    }

    @Override
    public int score(HardWareInfo obj){
        int appMemScore=0;
        if(appMemory> 256){
            appMemScore = 10;
        }
        else if(appMemory>=256){
            appMemScore = 8;
        }
        else if(appMemory>=192){
            appMemScore = 7;
        }
        else if(appMemory>=128){
            appMemScore = 5;
        }
        else if(appMemory>=96){
            appMemScore = 3;
        }
        else{
            appMemScore = 4;
        }

        int totalMemScore=0;
        if(totalMemory>=512){
            totalMemScore =10;
        }
        else if(totalMemory <256){
            if(totalMemory>=128) totalMemScore = 6;
            else totalMemScore = 1;
        }
        else{
            totalMemScore = 8;
        }

        // Integer division drops the half: appMemory 192 gives 7 and totalMemory 200 gives 6, so
        // 13 / 2 returns 6.
        return (appMemScore + totalMemScore) / 2;

    }

}
