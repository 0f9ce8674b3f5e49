/*
 * Scores the totalMemory field, filled by the caller, in bands from 1 to 10; the argument is not
 * read.
 */
package com.ali.alihadeviceevaluator.old;

public class HardwareTotalMemory implements CalScore{

    public long totalMemory = 0;

    @Override
    public int score(HardWareInfo obj) {
        // Values under 512, zero included, reach the last else and score 8; 3000 falls in the
        // 2*1024 band and scores 5.
        int totalMemScore=8;
        if(totalMemory>=6*1024){
            totalMemScore =  10;
        }
        else if(totalMemory>=4*1024){
            totalMemScore =  9;
        }
        else if(totalMemory>=3*1024){
            totalMemScore =  7;
        }
        else if(totalMemory>=2*1024){
            totalMemScore =  5;
        }
        else if(totalMemory>=1*1024){
            totalMemScore =  3;
        }
        else if(totalMemory>=512){
            totalMemScore =  1;
        }
        else{
            totalMemScore =  8;
        }
        return totalMemScore;
    }
}
