/*
 * Scores the glVersion field, which starts at 2, in bands from 3 to 10; the argument is ignored.
 */
package com.ali.alihadeviceevaluator.old;

public class HardwareOpenGL implements CalScore{

    public float glVersion = 2f;

    public HardwareOpenGL(){

    }

    @Override
    public int score(HardWareInfo obj) {
        // Versions below 2 never match a branch and keep this 8.
        int glScore=8;
        if(glVersion>4) glScore=10;
        else if(glVersion >=4) glScore=9;
        else if(glVersion >=3.2) glScore=8;
        else if(glVersion >=3.1) glScore=7;
        else if(glVersion >=3) glScore=6;
        else if(glVersion >=2) glScore=3;

        return glScore;
    }

}
