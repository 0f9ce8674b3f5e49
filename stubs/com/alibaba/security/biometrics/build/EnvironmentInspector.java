/*
 * Stand-in for the liveness SDK: the check of the device before a session.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

public interface EnvironmentInspector {
    /** Whether a session can run with these settings; if not, getErrorCode() says why. */
    boolean checkEnvironment(Bundle params);

    int getErrorCode();
}
