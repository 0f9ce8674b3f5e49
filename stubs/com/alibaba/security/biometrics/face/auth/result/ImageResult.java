/*
 * Stand-in for the liveness SDK: one picture of the result (its file path).
 */
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class ImageResult implements Serializable {
    protected String p;
}
