/*
 * Stand-in for the liveness SDK: the liveness detector (an engine, not rebuilt): its action and
 * failure kinds.
 */
package com.alibaba.security.biometrics.liveness.face;

public class LivenessDetector {

    public enum DetectType {
        NONE, AIMLESS, BLINK, BLINK_STILL, MOUTH, MOUTH_STILL, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, YAW_STILL,
        POS_PITCH_UP, POS_PITCH_DOWN, PITCH_STILL
    }

    public enum DetectFailedType {
        ACTIONBLEND(0), NOTVIDEO(1), NOTLIVE(2), TIMEOUT(3), BAD3D(4);

        private final int value;

        DetectFailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
