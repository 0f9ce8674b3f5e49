/*
 * Stand-in for the liveness SDK: one picture of the result (its file path).
 */
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class ImageResult implements Serializable {
    protected String p;

    public String getP() {
        return p;
    }

    public void setP(String path) {
        this.p = path;
    }
}
