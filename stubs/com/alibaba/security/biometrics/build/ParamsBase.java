/*
 * Stand-in for the liveness SDK: the base of its parameter sets, a bundle of settings that the
 * caller's bundle is laid over.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

public class ParamsBase {
    protected Bundle params = new Bundle();

    public Bundle getParams() {
        return params;
    }

    /** One setting as text, or null. */
    public String getParam(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** Takes each setting the caller's bundle holds, over the current ones. */
    public void explainParams(Bundle bundle) {
        params.putAll(bundle);
    }
}
