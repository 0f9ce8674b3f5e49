/*
 * Stand-in for the liveness SDK: one thing the detector flagged in a session, by kind (0 action,
 * 1 not continuous, 4 colour, -1 unknown).
 */
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class Mine implements Serializable {
    protected int mt;

    public int getMt() {
        return mt;
    }
}
