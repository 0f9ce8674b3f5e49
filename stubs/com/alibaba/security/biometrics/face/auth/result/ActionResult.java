/*
 * Stand-in for the liveness SDK: one action of the result (its kind and pictures).
 */
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionResult implements Serializable {
    protected int at;
    protected List<ImageResult> is = new ArrayList<ImageResult>();

    public List<ImageResult> getIs() {
        return is;
    }
}
