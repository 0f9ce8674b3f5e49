/*
 * Scores the totalStorage and freeStorage fields as the integer average of a size band and a band
 * for the free share in percent; the argument is not read.
 */
package com.ali.alihadeviceevaluator.old;

public class HardwareStorage implements CalScore{

    public int totalStorage = 48;
    public int freeStorage = 48;

    @Override
    public int score(HardWareInfo obj) {
        // Non-positive values are replaced in the fields themselves, so the defaults persist for
        // later calls, and the division below never sees a zero total.
        if(totalStorage<=0) totalStorage=48;
        if(freeStorage<=0) freeStorage=24;

        int totalStorageScore=6;
        if(totalStorage>=220) totalStorageScore=10;
        else if(totalStorage>=100) totalStorageScore=9;
        else if(totalStorage>=80) totalStorageScore=8;
        else if(totalStorage>=48) totalStorageScore=6;
        else if(totalStorage>=24) totalStorageScore=5;
        else if(totalStorage>=10) totalStorageScore=2;
        else if(totalStorage>=5) totalStorageScore=1;
        else totalStorageScore=8;

        int freeStorageScore=6;
        // Integer percent: total 128 and free 40 give 4000 / 128 = 31, which scores 5; total 128
        // scores 9, so the result is (9 + 5) / 2 = 7.
        int freeStoragePer = freeStorage * 100 / totalStorage;
        if(freeStoragePer>=80) freeStorageScore=10;
        else if(freeStoragePer>=70) freeStorageScore=9;
        else if(freeStoragePer>=60) freeStorageScore=8;
        else if(freeStoragePer>=50) freeStorageScore=7;
        else if(freeStoragePer>=40) freeStorageScore=6;
        else if(freeStoragePer>=30) freeStorageScore=5;
        else if(freeStoragePer>=20) freeStorageScore=4;
        else if(freeStoragePer>=10) freeStorageScore=3;
        else if(freeStoragePer>=5) freeStorageScore=2;
        else if(freeStoragePer>=1) freeStorageScore=1;
        else freeStorageScore=0;

        return ((totalStorageScore + freeStorageScore) / 2);
    }

}
